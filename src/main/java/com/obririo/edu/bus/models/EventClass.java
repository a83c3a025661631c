/*
 * Holds an array of date strings; the setter keeps the caller's array without copying it.
 */
package com.obririo.edu.bus.models;

public class EventClass {
    String eventDates[];

    public String[] getEventDate() {
        return eventDates;
    }

    public void setEventDate(String[] eventDates) {
        this.eventDates = eventDates;
    }
}
