package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The keys of the submitted assessments still to be uploaded. keys starts empty, so "{}" reads as
 * an empty set; a set, because a re-submit adds the same key again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineAssessment {
    private Set<String> keys = new LinkedHashSet<>();

    public Set<String> getKeys() {
        return keys;
    }

    public void setKeys(Set<String> keys) {
        this.keys = keys;
    }
}
