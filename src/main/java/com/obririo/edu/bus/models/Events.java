package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A gallery post: its description and the URL of its zip of pictures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Events {
    private String description;
    private String attachment;

    public String getAttachment() {
        return attachment;
    }

    public String getDescription() {
        return description;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
