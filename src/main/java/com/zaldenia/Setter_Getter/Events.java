/*
 * Holds one event as text only: every value, dates and the days-left count included, is a String
 * stored and returned as given, with no parsing or checks.
 */
package com.zaldenia.Setter_Getter;

/**
 * One campaign event.
 */
public class Events {
    /**
     * With no constructor taking values, each field stays null until its setter runs, and its
     * getter returns null before then.
     */
    private String EventId;
    private String Title;
    private String Content;
    private String Location;
    /**
     * Date and time are held apart, so each getter returns only its own part and a full moment
     * needs both.
     */
    private String EventDate;
    private String EventTime;
    private String InvitationType;
    /**
     * A String, not a number, so a value such as "3" must be parsed by whoever needs to compute
     * with it.
     */
    private String EventDayLeft;

    public void setEventId(String eventId) {
        this.EventId = eventId;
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

    public String getLocation() {
        return this.Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getEventDate() {
        return this.EventDate;
    }

    public void setEventDate(String eventDate) {
        this.EventDate = eventDate;
    }

    public String getEventTime() {
        return this.EventTime;
    }

    public void setEventTime(String eventTime) {
        this.EventTime = eventTime;
    }

    public String getInvitationType() {
        return this.InvitationType;
    }

    public void setInvitationType(String invitationType) {
        this.InvitationType = invitationType;
    }

    public String getEventDayLeft() {
        return this.EventDayLeft;
    }

    public void setEventDayLeft(String eventDayLeft) {
        this.EventDayLeft = eventDayLeft;
    }
}
