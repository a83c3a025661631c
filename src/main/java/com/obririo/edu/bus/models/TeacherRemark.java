/*
 * Holds a remark from a teacher, with a title and description, addressed to a list of integer
 * student entries.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherRemark {
    private String description;
    /**
     * Returned by reference, so edits through getStudents reach this object.
     */
    private List<Integer> students;
    private int teacherId;
    private String title;

    public String getDescription() {
        return this.description;
    }

    public List<Integer> getStudents() {
        return this.students;
    }

    public int getTeacherId() {
        return this.teacherId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStudents(List<Integer> students) {
        this.students = students;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides Object.toString even without the annotation; for students [1, 2], teacherId 5,
     * description D and title T it yields Remark{students=[1,
     * 2],teacherId=5,description='D'title='T'}.
     */
    public String toString() {
        return "Remark{students=" + this.students + ",teacherId=" + this.teacherId + ",description='" + this.description + "'title='" + this.title + '\'' + '}';
    }
}
