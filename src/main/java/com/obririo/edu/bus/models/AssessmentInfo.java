/*
 * Describes one assessment for display. Ids and mark and question counts are ints, test duration
 * is a long and marks obtained is a double. Name, course, chapters, date and time are stored as
 * strings. Next to the data it holds an Android TimeInterpolator. All members are plain accessors.
 * Jackson fills the bean by property name and skips JSON keys it does not know.
 */
package com.obririo.edu.bus.models;

import android.animation.TimeInterpolator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentInfo {
    /**
     * Four int properties declared together; each defaults to 0 when the JSON omits it.
     */
    private int id,totalMarks,totalQuestions,negativeMarking;
    private  long testDuration;
    /**
     * A double, so a fractional result such as 42.5 is kept, while totalMarks stays an int.
     */
    private double marksObtained;
    /**
     * Date and time arrive as separate strings and are stored as given; nothing here parses them
     * or checks their format.
     */
    private String assessmentName,courseName,chapters,assessmentDate,assessmentTime;
    /**
     * Not a data value but an android.animation.TimeInterpolator object held by reference. It has
     * a public getter and setter, so Jackson still treats it as a property named interpolator.
     */
    private TimeInterpolator interpolator;

    public String getAssessmentDate() {
        return assessmentDate;
    }

    public String getAssessmentName() {
        return assessmentName;
    }

    public String getAssessmentTime() {
        return assessmentTime;
    }

    public String getChapters() {
        return chapters;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getId() {
        return id;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public double getMarksObtained() {
        return marksObtained;
    }

    public int getNegativeMarking() {
        return negativeMarking;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setAssessmentDate(String assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public void setAssessmentName(String assessmentName) {
        this.assessmentName = assessmentName;
    }

    public void setAssessmentTime(String assessmentTime) {
        this.assessmentTime = assessmentTime;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setMarksObtained(double marksObtained) {
        this.marksObtained = marksObtained;
    }

    public void setNegativeMarking(int negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    /**
     * Lists every field except interpolator.
     */
    @Override
    public String toString() {
        return "AssessmentInfo{" +
                "id=" + id +
                ", assessmentName='" + assessmentName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", chapters='" + chapters + '\'' +
                ", assessmentDate='" + assessmentDate + '\'' +
                ", assessmentTime='" + assessmentTime + '\'' +
                ", totalMarks=" + totalMarks +
                ", totalQuestions=" + totalQuestions +
                ", negativeMarking=" + negativeMarking +
                ", testDuration=" + testDuration +
                ", marksObtained=" + marksObtained +
                '}';
    }
}
