/*
 * Holds transport details read from JSON. A drop side and a pickup side each have an Integer id, a
 * location name and a route name. It also holds the strings no and regNo, attendentName and
 * attendentMobNo, driverName and driverMobNo, a first and last name, and two Integer location
 * references. It is a plain bean with accessors only and no toString, so printing it shows only
 * the class name and hash. Jackson maps it by accessor names and skips JSON keys it does not know.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusRoute {

    /**
     * Boxed Integer, so a missing id stays null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer dropId;
    private String dropLocationName;
    private String dropRouteName;
    private Integer pickId;
    private String pickLocationName;
    private String pickupRouteName;
    private String no;
    private String regNo;
    /**
     * Mobile numbers are stored as strings, so a leading zero or plus sign survives; nothing
     * checks their format.
     */
    private String attendentMobNo;
    private String attendentName;
    private String driverName;
    private String driverMobNo;
    /**
     * Kept as two fields; nothing here joins them into one display name.
     */
    private String firstName;
    private String lastName;
    /**
     * Two Integer references separate from dropId and pickId; nothing here checks that they agree
     * with those ids.
     */
    private Integer locationByDropLocation;
    private Integer locationByPickupLocation;

    public String getAttendentMobNo() {
        return attendentMobNo;
    }

    public String getAttendentName() {
        return attendentName;
    }

    public String getDriverMobNo() {
        return driverMobNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public Integer getDropId() {
        return dropId;
    }

    public String getDropLocationName() {
        return dropLocationName;
    }

    public String getDropRouteName() {
        return dropRouteName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getLocationByDropLocation() {
        return locationByDropLocation;
    }

    public Integer getLocationByPickupLocation() {
        return locationByPickupLocation;
    }

    public String getNo() {
        return no;
    }

    public Integer getPickId() {
        return pickId;
    }

    public String getPickLocationName() {
        return pickLocationName;
    }

    public String getPickupRouteName() {
        return pickupRouteName;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setAttendentMobNo(String attendentMobNo) {
        this.attendentMobNo = attendentMobNo;
    }

    public void setAttendentName(String attendentName) {
        this.attendentName = attendentName;
    }

    public void setDriverMobNo(String driverMobNo) {
        this.driverMobNo = driverMobNo;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDropId(Integer dropId) {
        this.dropId = dropId;
    }

    public void setDropLocationName(String dropLocationName) {
        this.dropLocationName = dropLocationName;
    }

    public void setDropRouteName(String dropRouteName) {
        this.dropRouteName = dropRouteName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationByDropLocation(Integer locationByDropLocation) {
        this.locationByDropLocation = locationByDropLocation;
    }

    public void setLocationByPickupLocation(Integer locationByPickupLocation) {
        this.locationByPickupLocation = locationByPickupLocation;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPickId(Integer pickId) {
        this.pickId = pickId;
    }

    public void setPickLocationName(String pickLocationName) {
        this.pickLocationName = pickLocationName;
    }

    public void setPickupRouteName(String pickupRouteName) {
        this.pickupRouteName = pickupRouteName;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

}
