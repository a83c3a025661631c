/*
 * Holds one class test result: the test name, subject and std text, a mark and the mark it is out
 * of.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResult {
    private String classExamName;
    /**
     * Kept as text while outofMark is an int, so working out a ratio of the two needs the mark
     * parsed first.
     */
    private String mark;
    /**
     * Reads 0 when the JSON leaves it out.
     */
    private int outofMark;
    private String std;
    private String subject;

    public String getClassExamName() {
        return this.classExamName;
    }

    public String getMark() {
        return this.mark;
    }

    public int getOutofMark() {
        return this.outofMark;
    }

    public String getStd() {
        return this.std;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setClassExamName(String classExamName) {
        this.classExamName = classExamName;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOutofMark(int outofMark) {
        this.outofMark = outofMark;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
