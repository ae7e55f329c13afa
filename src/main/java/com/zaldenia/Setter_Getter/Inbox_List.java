/*
 * Plain data holder for one inbox message, with its id, title, content, publish date and time, a
 * donation link and three flags. Every value is a string with a matching getter and setter.
 */
package com.zaldenia.Setter_Getter;

public class Inbox_List {
    /**
     * Each field stays null until its setter runs, and the setters store any value, including
     * null, without checks.
     */
    private String Content;
    private String DonateURL;
    private String IsDonate;
    /**
     * The flags are kept as text rather than booleans, so callers compare string values. Nothing
     * here limits what those values are.
     */
    private String IsOpen;
    private String IsUpdated;
    private String MessageId;
    /**
     * Date and time are stored as separate, unparsed strings.
     */
    private String PublishedDate;
    private String PublishedTime;
    private String Title;

    public String getDonateURL() {
        return this.DonateURL;
    }

    public void setDonateURL(String donateURL) {
        this.DonateURL = donateURL;
    }

    public String getIsUpdated() {
        return this.IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public String getIsOpen() {
        return this.IsOpen;
    }

    public void setIsOpen(String isOpen) {
        this.IsOpen = isOpen;
    }

    public String getMessageId() {
        return this.MessageId;
    }

    public void setMessageId(String messageId) {
        this.MessageId = messageId;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return this.Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getPublishedDate() {
        return this.PublishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.PublishedDate = publishedDate;
    }

    public String getPublishedTime() {
        return this.PublishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.PublishedTime = publishedTime;
    }

    public String getIsDonate() {
        return this.IsDonate;
    }

    public void setIsDonate(String isDonate) {
        this.IsDonate = isDonate;
    }
}
