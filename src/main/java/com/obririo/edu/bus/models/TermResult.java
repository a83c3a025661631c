/*
 * Holds one exam result row: exam name, grade text, subject and std strings, and integer internal,
 * written, total and out-of marks. It only stores values; nothing here derives totalMark from the
 * other marks or checks it against outofMark.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermResult {
    private String examName;
    private String grade;
    /**
     * Marks are int, unlike TermResultBean, which keeps the same kinds of marks as double; a mark
     * absent from the JSON reads as 0.
     */
    private int internalMarks;
    private int outofMark;
    private String std;
    private String subject;
    private int totalMark;
    private int writtenMarks;

    public String getExamName() {
        return this.examName;
    }

    public String getGrade() {
        return this.grade;
    }

    public int getInternalMarks() {
        return this.internalMarks;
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

    public int getTotalMark() {
        return this.totalMark;
    }

    public int getWrittenMarks() {
        return this.writtenMarks;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setInternalMarks(int internalMarks) {
        this.internalMarks = internalMarks;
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

    public void setTotalMark(int totalMark) {
        this.totalMark = totalMark;
    }

    public void setWrittenMarks(int writtenMarks) {
        this.writtenMarks = writtenMarks;
    }
}
