package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One video of a chapter: its name and the full URL of the video.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDetail {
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
