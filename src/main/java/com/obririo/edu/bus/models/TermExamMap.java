/*
 * Wraps a map from integer keys to lists of TermResultBean, kept in insertion order by
 * LinkedHashMap.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermExamMap {

    private LinkedHashMap<Integer, List<TermResultBean>> exams;

    public TermExamMap() {
    }

    /**
     * Stores the given map itself, not a copy, so later changes to it show through getExams.
     */
    public TermExamMap(LinkedHashMap<Integer, List<TermResultBean>> exams) {
        this.exams = exams;
    }

    public LinkedHashMap<Integer, List<TermResultBean>> getExams() {
        return exams;
    }

    public void setExams(LinkedHashMap<Integer, List<TermResultBean>> exams) {
        this.exams = exams;
    }
}
