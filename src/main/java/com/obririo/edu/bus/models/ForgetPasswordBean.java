/*
 * Holds the fields of a forgotten-password flow: contact number, email, two code fields, an
 * updated password, the student id and an invalid flag. It has no logic and no toString; callers
 * set and read each field directly.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgetPasswordBean {

    private String contactno;
    private String emailId;
    /**
     * Kept as a char array, while studentOtp is a String. Jackson writes a char array as a single
     * JSON string and reads it back from one.
     */
    private char[] otp;
    private String studupdatepasswd;
    /**
     * An Integer, so it is null rather than 0 when never set, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer studentId;
    private String studentOtp;
    private boolean invalid;


    public String getContactno() {
        return contactno;
    }

    public String getEmailId() {
        return emailId;
    }

    public char[] getOtp() {
        return otp;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public String getStudentOtp() {
        return studentOtp;
    }

    public String getStudupdatepasswd() {
        return studupdatepasswd;
    }

    /**
     * Jackson takes the property name invalid from this is-getter.
     */
    public boolean isInvalid() {
        return invalid;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setOtp(char[] otp) {
        this.otp = otp;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public void setStudentOtp(String studentOtp) {
        this.studentOtp = studentOtp;
    }

    public void setStudupdatepasswd(String studupdatepasswd) {
        this.studupdatepasswd = studupdatepasswd;
    }
}
