/*
 * Holds one news item as String fields set through setters, plus a Zoom flag; values are stored
 * and returned unchanged, with no parsing of the date or time.
 */
package com.zaldenia.Setter_Getter;

/**
 * One news item of the lists.
 */
public class News {
    /**
     * Each String field is null until its setter runs.
     */
    private String NewsId;
    private String Title;
    private String ImagePath;
    private String PublishDate;
    /**
     * Kept apart from PublishDate, so a full timestamp needs both getters.
     */
    private String PublishTime;
    private String Content;
    /**
     * A boolean field, so it starts false until setZoom changes it.
     */
    private boolean Zoom;

    public String getNewsId() {
        return this.NewsId;
    }

    public void setNewsId(String newsId) {
        this.NewsId = newsId;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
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

    public String getContent() {
        return this.Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setZoom(boolean zoom) {
        this.Zoom = zoom;
    }
}
