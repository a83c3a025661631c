/*
 * Draws a month calendar with a header holding previous and next buttons around the month title,
 * and a CalendarMonthView below it. The month field holds the month on show, and showMonth moves
 * it and redraws both the title and the grid. The view registers itself as the grid's day-click
 * listener, so onDayViewClick moves the grey highlight to the tapped day and passes that day's
 * Calendar to the OnDateSelectedListener, if one is set.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.listeners.OnDateSelectedListener;
import com.obririo.edu.bus.listeners.OnDayViewClickListener;
import com.obririo.edu.bus.models.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A month calendar: a header (previous button, month title, next button) above a CalendarMonthView.
 * Tapping a day marks it chosen and reports it to the OnDateSelectedListener.
 */
public class CustomCalendarView extends LinearLayout implements OnDayViewClickListener {

    /**
     * Starts at the current time and is changed in place by showMonth.
     */
    private Calendar month = Calendar.getInstance();
    private TextView title;
    private CalendarMonthView monthView;
    /**
     * The view that currently has the highlight. After a month change it still points to a view
     * that setMonth has removed, so the new month starts with nothing highlighted.
     */
    private View chosen;
    private OnDateSelectedListener listener;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(-1);
            }
        });
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(1);
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        monthView = new CalendarMonthView(context);
        addView(monthView);
        // Pinning the day to the 1st keeps the day field the same however many months are later
        // added.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // An offset of 0 draws the current month without moving it.
        showMonth(0);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void showMonth(int offset) {
        // Called with -1, 0 or 1, which moves the stored month in place before anything is
        // redrawn.
        month.add(Calendar.MONTH, offset);
        // Uses the default locale: the full month name, then the four-digit year.
        title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        // Passes this view as the listener, so day taps come back to onDayViewClick.
        monthView.setMonth(month, this);
    }

    @Override
    public void onDayViewClick(CalendarDayView dayView) {
        // Clears the old highlight first, so only one day is grey at a time.
        if (chosen != null) {
            chosen.setBackgroundColor(Color.TRANSPARENT);
        }
        chosen = dayView;
        dayView.setBackgroundColor(Color.LTGRAY);
        // Without a listener, a tap only moves the highlight.
        if (listener != null) {
            // Hands on the same Calendar object that the day view holds, so changing it would also
            // change the view's date.
            listener.onDateSelected(new CalendarDate(dayView.getDate()));
        }
    }
}
