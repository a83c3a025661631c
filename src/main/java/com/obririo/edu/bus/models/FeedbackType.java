/*
 * Holds one feedback category read from JSON. Unknown keys are skipped.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A feedback category. id 1 is the teacher category; typeStatus true means already given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackType {
    /**
     * A primitive int, so it stays 0 when the key is missing and never matches the teacher
     * category id 1.
     */
    private int id;
    private String name;
    private int feedbackId;
    /**
     * A primitive boolean, so a missing key reads as false, which means not yet given.
     */
    private boolean typeStatus;

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isTypeStatus() {
        return typeStatus;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeStatus(boolean typeStatus) {
        this.typeStatus = typeStatus;
    }
}
