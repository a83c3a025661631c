/*
 * Holds an exam timetable notice as three strings: heading, details and attachment. Jackson maps
 * them through the getters and setters and drops unknown JSON fields instead of failing the read.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamTimeTable {
    public String getAttachment() {
        return attachment;
    }

    private String details;
    private String attachment;
    private String heading;

    public String getDetails() {
        return details;
    }

    public String getHeading() {
        return heading;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
