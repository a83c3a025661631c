/*
 * Holds a calendar day and an optional mark style. Equality and hashing use only year, month and
 * day, so a date without a style still finds its entry in the MarkedDates map.
 */
package com.obririo.edu.bus.vo;

/**
 * A day of the calendar (month 1..12). Equal when year, month and day are equal.
 */
public class DateData {

    private int year;
    private int month;
    private int day;
    private MarkStyle markStyle;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public MarkStyle getMarkStyle() {
        return markStyle;
    }

    public void setMarkStyle(MarkStyle markStyle) {
        this.markStyle = markStyle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) {
            return false;
        }
        DateData other = (DateData) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal dates hash alike; year 1, month 2, day 3 gives
        // (12 + 2) * 31 + 3 = 437.
        return (year * 12 + month) * 31 + day;
    }
}
