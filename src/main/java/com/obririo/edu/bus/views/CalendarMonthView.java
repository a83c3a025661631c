/*
 * Fills itself with one month's grid each time setMonth is called: a header row of short weekday
 * names, then Sunday-first week rows of seven equal-width cells. It works from a clone of the
 * given month, pads the first row with blanks up to the weekday of the 1st, adds one clickable
 * CalendarDayView per day, and pads the last row to seven cells. Each day click goes to the
 * listener passed to setMonth.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.listeners.OnDayViewClickListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month grid: a row of weekday names, then Sunday-first week rows of seven cells. Days of the month
 * are CalendarDayViews; the cells before the 1st and after the last day are empty TextViews (a bare
 * View would take the whole height).
 */
public class CalendarMonthView extends LinearLayout {

    public CalendarMonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setMonth(Calendar month, final OnDayViewClickListener listener) {
        // Clears the previous month's rows so that repeated calls replace the grid instead of
        // adding to it.
        removeAllViews();
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY is 1 through SATURDAY
        // is 7, and index 0 is unused. That is why the loop below runs over those constants.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = addRow();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView name = new TextView(getContext());
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            addCell(row, name);
        }
        // Cloned so that setting the day here does not change the caller's Calendar.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        row = addRow();
        // Adds one blank cell for each weekday before the 1st. For example, a month that starts on
        // a Wednesday (DAY_OF_WEEK 4) gets three blanks, for Sunday through Tuesday.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            addCell(row, new TextView(getContext()));
        }
        int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            // Starts a new row once the current one holds seven cells, so every week row stays
            // exactly seven wide.
            if (row.getChildCount() == 7) {
                row = addRow();
            }
            day.set(Calendar.DAY_OF_MONTH, d);
            // Each day view gets its own clone. Without it, every view would share the one
            // Calendar that this loop keeps changing.
            CalendarDayView dayView = new CalendarDayView(getContext(), (Calendar) day.clone());
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDayViewClick((CalendarDayView) v);
                }
            });
            addCell(row, dayView);
        }
        // Pads the last week row to seven cells. For a 30-day month that starts on a Wednesday, 3
        // blanks plus 30 days make 33 cells, so the last row holds 5 and gets 2 blanks.
        while (row.getChildCount() < 7) {
            addCell(row, new TextView(getContext()));
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addCell(LinearLayout row, View cell) {
        // Zero width with weight 1 gives every cell in a row the same width.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
