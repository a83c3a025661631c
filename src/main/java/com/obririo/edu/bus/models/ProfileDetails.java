/*
 * Holds a teacher's contact number, blood group, qualification and emergency contact, as filled
 * from JSON. Unknown keys are skipped, and any absent key leaves its field null.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A teacher's profile details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileDetails {
    /**
     * Kept as a String, so the number is shown exactly as sent, including any leading zeros or
     * symbols.
     */
    private String contactNumber;
    private String bloodGroup;
    private String qualification;
    /**
     * The JSON keys come from the accessor names as spelled here, such as emergancyContactPerson.
     * Renaming a getter or setter changes which key fills the field.
     */
    private String emergancyContactPerson;
    private String emergancyContactNo;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmergancyContactNo() {
        return emergancyContactNo;
    }

    public String getEmergancyContactPerson() {
        return emergancyContactPerson;
    }

    public String getQualification() {
        return qualification;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setEmergancyContactNo(String emergancyContactNo) {
        this.emergancyContactNo = emergancyContactNo;
    }

    public void setEmergancyContactPerson(String emergancyContactPerson) {
        this.emergancyContactPerson = emergancyContactPerson;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }
}
