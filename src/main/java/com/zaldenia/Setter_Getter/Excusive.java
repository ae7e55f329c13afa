/*
 * Holds one headline as text fields set one by one through setters; every value, the publish date
 * and time included, is a String returned exactly as stored.
 */
package com.zaldenia.Setter_Getter;

/**
 * One exclusive headline of the lists.
 */
public class Excusive {
    /**
     * All fields start null, so a getter called before its setter returns null.
     */
    private String HeadlineId;
    private String Title;
    private String Content;
    /**
     * Kept as the plain path or URL string; nothing here loads or checks it.
     */
    private String ImagePath;
    private String PublishDate;
    private String PublishTime;

    public String getHeadlineId() {
        return this.HeadlineId;
    }

    public void setHeadlineId(String headlineId) {
        this.HeadlineId = headlineId;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getImagePath() {
        return this.ImagePath;
    }

    public void setImagePath(String imagePath) {
        this.ImagePath = imagePath;
    }

    public String getPublishDate() {
        return this.PublishDate;
    }

    public void setPublishDate(String publishDate) {
        this.PublishDate = publishDate;
    }

    public String getPublishTime() {
        return this.PublishTime;
    }

    public void setPublishTime(String publishTime) {
        this.PublishTime = publishTime;
    }
}
