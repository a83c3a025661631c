/*
 * Holds one notice that Jackson fills through its setters. Unknown JSON keys are skipped.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A notice for the student: heading, details and an optional attachment URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notice {
    private String heading;
    private String details;
    /**
     * Stays null when the JSON has no attachment key, so callers must check it before using it as
     * a URL.
     */
    private String attachment;

    public String getAttachment() {
        return attachment;
    }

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
