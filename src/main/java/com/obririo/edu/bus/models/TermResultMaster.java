/*
 * Holds one term exam read from JSON. examId is a primitive int that stays 0 if the key is absent.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A term exam; examId picks its results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TermResultMaster {
    private int examId;
    private String examName;

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
