package com.obririo.edu.bus.models;

/**
 * Holds a String array under the accessor name eventDate.
 */
public class EventClass {
    String dateName[];

    public String[] getEventDate() {
        return dateName;
    }

    /**
     * Keeps the caller's array itself, so later edits to it show through the getter.
     */
    public void setEventDate(String[] dateName) {
        this.dateName = dateName;
    }
}
