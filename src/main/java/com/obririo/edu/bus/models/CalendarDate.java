package com.obririo.edu.bus.models;

import java.util.Calendar;

/**
 * The day picked in CustomCalendarView, handed to OnDateSelectedListener.
 */
public class CalendarDate {
    private final Calendar calender;

    public CalendarDate(Calendar calender) {
        this.calender = calender;
    }

    public Calendar getCalender() {
        return calender;
    }
}
