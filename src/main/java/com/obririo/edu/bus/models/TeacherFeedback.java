/*
 * Holds one row of the teacher feedback list: who the teacher is, which course it is for, and
 * whether feedback was already sent. It is read from JSON, and unknown keys are skipped.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A teacher to give feedback on, for one course. status true means already given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherFeedback {
    /**
     * A primitive int, so it is 0 when the key is missing, and the same goes for courseId.
     */
    private int id;
    private String teacherName;
    private int courseId;
    private String courseName;
    /**
     * Stays false when the key is missing, so the row is then treated as feedback not yet given.
     */
    private boolean status;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
