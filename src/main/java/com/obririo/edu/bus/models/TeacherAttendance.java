/*
 * Carries one attendance entry as JSON data: a date, start and end times, ids for course, creator,
 * department and standard, status, subject and type text, and the list of Student objects it
 * covers. Dates and times stay as strings here, so any parsing or format check happens in the
 * caller. The class only stores values through its getters and setters and defines no toString, so
 * printing it gives the default Object form.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherAttendance {
    private String attandanceDate;
    /**
     * These ids are primitives, so a key absent from the JSON leaves each one at 0 rather than
     * null.
     */
    private int courseId;
    private int createrId;
    private int departmentId;
    private String endTime;
    private int standardId;
    private String startTime;
    private String status;
    /**
     * Stored and returned by reference, so changes made through the returned list show up in this
     * object.
     */
    private List<Student> students;
    private String subject;
    private String type;




    public String getAttandanceDate() {
        return this.attandanceDate;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getCreaterId() {
        return this.createrId;
    }

    public int getDepartmentId() {
        return this.departmentId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getStandardId() {
        return this.standardId;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public List<Student> getStudents() {
        return this.students;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getType() {
        return this.type;
    }


    public void setAttandanceDate(String attandanceDate) {
        this.attandanceDate = attandanceDate;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }
}
