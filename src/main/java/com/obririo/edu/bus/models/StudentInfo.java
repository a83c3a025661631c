/*
 * Holds one student's profile as read from JSON: contact fields, names, an image path and logo,
 * role and status text, an integer id, a pgmId and a nested StudentHelthInfo object. Users keeps a
 * list of these in its studentList, so one user record carries its students. Each field is read
 * and written only through its matching getter and setter pair, with no checks or conversions.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON properties with no matching field are skipped instead of failing the read, so extra keys in
 * a payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentInfo {
    private String coNumber;
    private String email;
    private StudentHelthInfo extraInfo;
    private String firstName;
    /**
     * Boxed, so an id absent from the JSON stays null rather than becoming 0.
     */
    private Integer id;
    private String imgpath;
    private String lastName;
    private String logo;
    /**
     * A primitive, so it reads 0 when the JSON leaves it out and can never be null.
     */
    private int pgmId;
    private String roleName;
    private String standardDiv;
    private String status;

    public String getCoNumber() {
        return this.coNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public StudentHelthInfo getExtraInfo() {
        return this.extraInfo;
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

    public int getPgmId() {
        return this.pgmId;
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

    public void setCoNumber(String coNumber) {
        this.coNumber = coNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraInfo(StudentHelthInfo extraInfo) {
        this.extraInfo = extraInfo;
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

    public void setPgmId(int pgmId) {
        this.pgmId = pgmId;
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
}
