/*
 * Represents a user record with academy details, contact and name fields, role and status text, a
 * pwdStatus flag and a list of StudentInfo entries. Many fields share names with StudentInfo,
 * while the academy fields, board, pwdStatus and studentList exist only here. Values pass through
 * the getter and setter pairs unchanged.
 */
package com.obririo.edu.bus.models;

import java.util.List;

/**
 * Unlike the other models here it carries no ignoreUnknown annotation, so under Jackson's default
 * settings an unexpected JSON key makes the read fail.
 */
public class Users {
    private int academyId;
    private String academyName;
    private String board;
    private String coNumber;
    private String email;
    private String firstName;
    /**
     * Boxed, so it may be null, whereas academyId is a primitive that defaults to 0.
     */
    private Integer id;
    private String imgpath;
    private String lastName;
    private String logo;
    private boolean pwdStatus;
    private String roleName;
    private String standardDiv;
    private String status;
    private List<StudentInfo> studentList;

    public int getAcademyId() {
        return this.academyId;
    }

    public String getAcademyName() {
        return this.academyName;
    }

    public String getBoard() {
        return this.board;
    }

    public String getCoNumber() {
        return this.coNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Integer getId() {
        return this.id;
    }

    public String getImgpath() {
        return this.imgpath;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getStandardDiv() {
        return this.standardDiv;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Returns the stored list itself, so edits through it change this user's students.
     */
    public List<StudentInfo> getStudentList() {
        return this.studentList;
    }

    /**
     * Uses the is prefix that bean rules allow for a boolean, so the property is named pwdStatus,
     * and it reads false when never set.
     */
    public boolean isPwdStatus() {
        return this.pwdStatus;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setAcademyName(String academyName) {
        this.academyName = academyName;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setCoNumber(String coNumber) {
        this.coNumber = coNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPwdStatus(boolean pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setStandardDiv(String standardDiv) {
        this.standardDiv = standardDiv;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentList(List<StudentInfo> studentList) {
        this.studentList = studentList;
    }
}
