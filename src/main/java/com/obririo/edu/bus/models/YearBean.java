/*
 * Holds the list of exam years read from JSON.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The exam years to choose from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YearBean {
    /**
     * Has no initializer, so it stays null when the key is absent, and callers must check it
     * before iterating.
     */
    private List<String> years;

    public List<String> getYears() {
        return years;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }
}
