package com.obririo.edu.bus.vo;

/**
 * One grid cell: its date, the label (the day number) and the label colour.
 */
public class DayData {

    private DateData date;
    private int textColor;

    public DayData(DateData date, int textColor) {
        this.date = date;
        this.textColor = textColor;
    }

    public DateData getDate() {
        return date;
    }

    public String getText() {
        return String.valueOf(date.getDay());
    }

    public int getTextColor() {
        return textColor;
    }
}
