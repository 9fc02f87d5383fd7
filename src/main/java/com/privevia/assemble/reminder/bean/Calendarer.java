package com.privevia.assemble.reminder.bean;

import java.io.Serializable;

/** A reminder as the app keeps it beside the calendar event it added. */
public class Calendarer implements Serializable {
    private String eventTitle;
    private String description;
    private String startTime;
    private long startTimeLong;
    private int eventId;
    private int heavy;
    private String rruel;

    public String getEventTitle() { return eventTitle; }
    public void setEventTitle(String eventTitle) { this.eventTitle = eventTitle; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public long getStartTimeLong() { return startTimeLong; }
    public void setStartTimeLong(long startTimeLong) { this.startTimeLong = startTimeLong; }
    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    /** Importance, 0 when none was given. */
    public int getHeavy() { return heavy; }
    public void setHeavy(int heavy) { this.heavy = heavy; }
    /** The repeat rule, null for a one-off reminder. */
    public String getRruel() { return rruel; }
    public void setRruel(String rruel) { this.rruel = rruel; }
}
