package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A course. The id is a String because every screen reads it back with getString(COURSE_ID);
 * image is the absolute URL of its icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Course {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
