/*
 * Holds one homework entry: message text, an attachment string, given and submission dates kept as
 * strings, a subject name, and integer teacher and batch ids. It only stores values, and its
 * toString gives a one-line summary for logs.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherHomeWork {
    private String attachement;
    /**
     * Primitive ints, so JSON without these keys leaves them at 0.
     */
    private int batchId;
    private String givenDate;
    private String message;
    private String subjectName;
    private String submissionDate;
    private int teacherId;

    public String getAttachement() {
        return attachement;
    }

    public int getBatchId() {
        return batchId;
    }

    public String getGivenDate() {
        return givenDate;
    }

    public String getMessage() {
        return message;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setAttachement(String attachement) {
        this.attachement = attachement;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public void setGivenDate(String givenDate) {
        this.givenDate = givenDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        // Labels the output HomeWork and quotes only the text fields; both dates print bare, and a
        // null field prints as null, so a null message gives message='null'.
        return "HomeWork{" +
                "message='" + message + '\'' +
                ", attachement='" + attachement + '\'' +
                ", submissionDate=" + submissionDate +
                ", givenDate=" + givenDate +
                ", teacherId=" + teacherId +
                ", batchId=" + batchId +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }
}
