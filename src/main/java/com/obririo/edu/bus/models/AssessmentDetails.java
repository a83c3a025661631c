/*
 * Carries one user's attempt at an assessment: the user and assessment ids, the total time, a
 * completed flag, a test type string, and the question list with each question's answer and time.
 * Jackson fills and reads it through its getters and setters and ignores JSON keys it does not
 * know.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentDetails {
    /**
     * These primitive ids default to 0 when the JSON omits them, so a 0 here cannot be told apart
     * from a missing value.
     */
    private int userId;
    private int assessmentId;
    private long totalTime;
    private boolean completed;
    private String testType;
    private List<AssessmentQuestions> assessmentQuestions;

    public int getAssessmentId() {
        return assessmentId;
    }

    public List<AssessmentQuestions> getAssessmentQuestions() {
        return assessmentQuestions;
    }

    public String getTestType() {
        return testType;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The boolean getter is named isCompleted, so Jackson exposes the property as "completed".
     */
    public boolean isCompleted() {
        return completed;
    }

    public void setAssessmentId(int assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setAssessmentQuestions(List<AssessmentQuestions> assessmentQuestions) {
        this.assessmentQuestions = assessmentQuestions;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Leaves out completed, and wraps userId in quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "AssessmentDetails{" +
                "userId='" + userId + '\'' +
                ", assessmentId=" + assessmentId +
                ", totalTime=" + totalTime +
                ", testType=" + testType  +
                ", assessmentQuestions=" + assessmentQuestions +
                '}';
    }
}
