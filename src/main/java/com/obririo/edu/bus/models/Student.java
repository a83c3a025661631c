/*
 * Holds one student row: first and last name, a status flag, the student id and the teacher's
 * name.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Student {
    private String firstName;
    private String lastName;
    private boolean status;
    private int studentId;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the status field. The boolean argument is not read, so any value gives the same
     * result as isStatus.
     */
    public boolean getStatus(boolean b) {
        return status;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTeachersName() {
        return teachersName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Stores the flag and hands the same value back, so a caller can set and test it in one
     * expression.
     */
    public boolean setStatus(boolean status) {
        this.status = status;
        return status;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTeachersName(String teachersName) {
        this.teachersName = teachersName;
    }

    private String teachersName;

    /**
     * Builds a brace-wrapped, comma-separated text of four fields; teachersName is not included.
     */
    @Override
    public String toString() {
        return "{" +
                "firstName='" + firstName + '\'' +
                "," +
                "lastName='" + lastName + '\'' +
                "," +
                "status=" + status +
                "," +
                "studentId=" + studentId +
                '}';
    }
}
