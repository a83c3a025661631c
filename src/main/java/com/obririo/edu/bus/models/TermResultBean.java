/*
 * Describes one course's marks in a term: course id and name, out-of, written, internal and total
 * marks as doubles, and attendance as text. TermExamMap groups lists of these under integer keys.
 * The no-argument constructor leaves numbers at 0 and text at null for JSON binding, and the full
 * constructor fills every field at once.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermResultBean {
    private int courseId;
    private String courseName;
    private double outOfMarks;
    private double writtenMarks;
    private double internalMarks;
    private double totalMarks;
    private String attendance;

    public TermResultBean() {
    }

    /**
     * Arguments go in the order courseId, courseName, outOfMarks, writtenMarks, internalMarks,
     * totalMarks, attendance; each is stored as given, and totalMarks is not computed from the
     * written and internal parts, so passing 40, 10 and 45 keeps 45.
     */
    public TermResultBean(int courseId, String courseName, double outOfMarks, double writtenMarks, double internalMarks, double totalMarks, String attendance) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.outOfMarks = outOfMarks;
        this.writtenMarks = writtenMarks;
        this.internalMarks = internalMarks;
        this.totalMarks = totalMarks;
        this.attendance = attendance;
    }

    public String getAttendance() {
        return attendance;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getInternalMarks() {
        return internalMarks;
    }

    public double getOutOfMarks() {
        return outOfMarks;
    }

    public double getTotalMarks() {
        return totalMarks;
    }

    public double getWrittenMarks() {
        return writtenMarks;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setInternalMarks(double internalMarks) {
        this.internalMarks = internalMarks;
    }

    public void setOutOfMarks(double outOfMarks) {
        this.outOfMarks = outOfMarks;
    }

    public void setTotalMarks(double totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setWrittenMarks(double writtenMarks) {
        this.writtenMarks = writtenMarks;
    }
}
