/*
 * Carries a password change request: the user id with the old and new password. The fields are
 * filled through setters or by Jackson, which skips JSON fields it does not know.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Changepassword implements Serializable {
    private String oldpassword;

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public int getUserId() {
        return userId;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private String newPassword;
    private int userId;
    /**
     * The text names only newPassword and userId, so oldpassword is left out of it.
     */
    @Override
    public String toString() {
        return "ChangePassword{" +
                "newPassword='" + newPassword + '\'' +
                ", userId=" + userId +
                '}';
    }

}
