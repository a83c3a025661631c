package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One attendance row of a day: subject, type (e.g. Lecture) and status ("Absent" is shown red).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attendance {
    private String subject;
    private String type;
    private String status;

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }
}
