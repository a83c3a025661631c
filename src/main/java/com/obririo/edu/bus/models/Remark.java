/*
 * Holds a remark's title and description, filled from JSON. Unknown keys are skipped.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A teacher's remark about the student.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Remark {
    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
