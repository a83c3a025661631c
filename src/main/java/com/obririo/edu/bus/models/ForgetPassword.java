/*
 * Carries a password reset request: the contact number, the one-time code, the user id and the new
 * password. Jackson reads and writes it through the getters and setters and skips JSON fields it
 * does not know.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgetPassword {
    private String otp;

    public String getContactNo() {
        return contactNo;
    }

    public String getOtp() {
        return otp;
    }

    public int getUserId() {
        return userId;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The new password, sent in the body; kept out of toString, which is logged.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String contactNo;
    private String password;
    /**
     * userId is a primitive int, so a request that leaves it out carries 0.
     */
    private int userId;

    @Override
    public String toString() {
        return "ForgetPassword{" +
                "contactNo='" + contactNo + '\'' + ", otp='" + otp + '\'' +
                ", userId=" + userId +
                '}';
    }
}
