/*
 * Holds one period's subject and its start and end times, filled from JSON.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One period of a day's timetable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeTable {
    private String subject;
    /**
     * The times are plain Strings, shown as received and never parsed, so their order and format
     * are whatever the server sends.
     */
    private String startTime;
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
