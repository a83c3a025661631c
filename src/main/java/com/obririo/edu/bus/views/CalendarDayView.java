/*
 * Shows one day as a centred number, bold when it is today. It keeps the Calendar it was built
 * with so that a click can report that day.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A day cell of CalendarMonthView: shows the day number, today in bold.
 */
public class CalendarDayView extends TextView {

    /**
     * This object is not copied here, so the caller must pass one that it will not change later.
     * CalendarMonthView passes a clone.
     */
    private Calendar date;

    public CalendarDayView(Context context, Calendar date) {
        super(context);
        this.date = date;
        setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        setGravity(Gravity.CENTER);
        // Padding is in pixels, 16 above and below the number.
        setPadding(0, 16, 0, 16);
        Calendar today = Calendar.getInstance();
        // The check compares both the year and the day of the year, so the same calendar day in
        // another year is not made bold.
        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public Calendar getDate() {
        return date;
    }
}
