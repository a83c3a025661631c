/*
 * Pairs a user id with a registration id, both kept as strings, and ignores any other JSON fields.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration {
    private String userId;
    private String regId;

    public Registration(String userId, String regId) {
        this.userId = userId;
        this.regId = regId;
    }
    /**
     * The no-argument constructor lets Jackson build the object before calling the setters; the
     * two-argument one serves direct construction in code.
     */
    public Registration(){}

    public String getRegId() {
        return regId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Registration{" +
                "userId='" + userId + '\'' +
                ", regId='" + regId + '\'' +
                '}';
    }
}
