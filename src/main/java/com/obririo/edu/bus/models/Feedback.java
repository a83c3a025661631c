/*
 * Gathers one feedback submission: the teacher, student, course and feedback ids, plus a list of
 * per-question answers as FeedbackQuestion objects. Jackson fills it through the setters and
 * ignores JSON fields it does not map.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feedback {

    /**
     * The int ids stay 0 when the JSON leaves them out, so a 0 cannot be told apart from a missing
     * value.
     */
    private int teacherId;
    private int feedbackId;
    private int studentId;
    private int courseId;
    private List<FeedbackQuestion> questions;

    public int getCourseId() {
        return courseId;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public List<FeedbackQuestion> getQuestions() {
        return questions;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setQuestions(List<FeedbackQuestion> questions) {
        this.questions = questions;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Prints every field; the questions list is rendered through each FeedbackQuestion's own
     * toString.
     */
    @Override
    public String toString() {
        return "Feedback{" +
                "teacherId=" + teacherId +
                ", feedbackId=" + feedbackId +
                ", studentId=" + studentId +
                ", courseId=" + courseId +
                ", questions=" + questions +
                '}';
    }
}
