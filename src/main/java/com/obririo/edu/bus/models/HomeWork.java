/*
 * Holds one homework entry: name, message, attachment and two Date values. Field order does not
 * matter to Jackson, which maps the fields through the getter and setter names.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeWork {
    public String getAttachment() {
        return attachment;
    }

    /**
     * With Jackson's default settings, these Date fields accept an epoch-millisecond number or an
     * ISO-8601 style string, and are written back out as epoch milliseconds.
     */
    private Date date;
    private Date givenDate;

    public Date getDate() {
        return date;
    }

    public Date getGivenDate() {
        return givenDate;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setGivenDate(Date givenDate) {
        this.givenDate = givenDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String message;
    private String name;
    private String attachment;
}
