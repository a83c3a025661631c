/*
 * Holds one calendar entry that Jackson fills through its setters. Unknown JSON keys are skipped,
 * and any key that is absent leaves its field null.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * An event or holiday. type "holiday" hides the time; tTime is free text; fdate is the day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventBean {
    private String type;
    /**
     * The accessors are named gettTime and settTime, which is what binds this field to the JSON
     * key tTime. Renaming them changes the key.
     */
    private String tTime;
    /**
     * Jackson turns the JSON value into a Date with its default date handling, so the server must
     * send a form that handling accepts.
     */
    private Date fdate;
    private String description;
    private String name;

    public String getDescription() {
        return description;
    }

    public Date getFdate() {
        return fdate;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String gettTime() {
        return tTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFdate(Date fdate) {
        this.fdate = fdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void settTime(String tTime) {
        this.tTime = tTime;
    }
}
