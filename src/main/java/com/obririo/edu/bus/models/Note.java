package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One note of a chapter: its name and the full URL of its PDF.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
