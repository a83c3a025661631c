/*
 * Holds the result summary of one assessment attempt. Marks obtained and total marks are doubles.
 * Attempted, skipped, correct, incorrect, unsolved, visited and unvisited counts, rank and
 * negative marking are ints. Time spent and test duration are longs, accuracy is a float, and
 * percentile and speed are strings. It derives no values: every count and ratio arrives already
 * computed, and nothing checks that the counts add up to totalQuestions. It has no toString, so
 * printing it shows only the class name and hash.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentReport {
    /**
     * Doubles, so fractional marks such as 67.25 are kept, while the counts below are ints that
     * default to 0.
     */
    private double marksObtained,assessmentTotalMarks;
    private int attempted;
    private int skipped;
    private int correct;
    private int incorrect;
    /**
     * The field is spelled Rank, but Jackson takes the property name from getRank and setRank, so
     * the JSON key is rank.
     */
    private int totalQuestions,id,Rank,unSolved,negativeMarking,unvisited,visited;
    /**
     * Percentile and speed are kept as strings, shown as sent; they must be parsed before any
     * arithmetic.
     */
    private String assessmentName,assessmentDate,percentile,speed;
    private long timeSpend,testDuration;
    /**
     * A float, unlike the double marks, so it carries fewer significant digits.
     */
    private float accuracy;

    public float getAccuracy() {
        return accuracy;
    }

    public String getAssessmentDate() {
        return assessmentDate;
    }

    public String getAssessmentName() {
        return assessmentName;
    }

    public double getAssessmentTotalMarks() {
        return assessmentTotalMarks;
    }

    public int getAttempted() {
        return attempted;
    }

    public int getCorrect() {
        return correct;
    }

    public int getId() {
        return id;
    }

    public int getIncorrect() {
        return incorrect;
    }

    public double getMarksObtained() {
        return marksObtained;
    }

    public int getNegativeMarking() {
        return negativeMarking;
    }

    public String getPercentile() {
        return percentile;
    }

    public int getRank() {
        return Rank;
    }

    public int getSkipped() {
        return skipped;
    }

    public String getSpeed() {
        return speed;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public long getTimeSpend() {
        return timeSpend;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public int getUnSolved() {
        return unSolved;
    }

    public int getUnvisited() {
        return unvisited;
    }

    public int getVisited() {
        return visited;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAssessmentDate(String assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public void setAssessmentName(String assessmentName) {
        this.assessmentName = assessmentName;
    }

    public void setAssessmentTotalMarks(double assessmentTotalMarks) {
        this.assessmentTotalMarks = assessmentTotalMarks;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncorrect(int incorrect) {
        this.incorrect = incorrect;
    }

    public void setMarksObtained(double marksObtained) {
        this.marksObtained = marksObtained;
    }

    public void setNegativeMarking(int negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    /**
     * Assigns the capitalised field directly; no parameter or local shares its name, so no this
     * qualifier is needed.
     */
    public void setRank(int rank) {
        Rank = rank;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public void setTimeSpend(long timeSpend) {
        this.timeSpend = timeSpend;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public void setUnSolved(int unSolved) {
        this.unSolved = unSolved;
    }

    public void setUnvisited(int unvisited) {
        this.unvisited = unvisited;
    }

    public void setVisited(int visited) {
        this.visited = visited;
    }
}
