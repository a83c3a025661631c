/*
 * Holds one answer choice, an id and its description text, as read into Question's option list.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Option {
    private int id;

    /**
     * Jackson derives the JSON key discription from this getter and setter name.
     */
    public String getDiscription() {
        return discription;
    }

    public int getId() {
        return id;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String discription;

    @Override
    public String toString() {
        return "Option{" +
                "id=" + id +
                ", discription='" + discription + '\'' +
                '}';
    }
}
