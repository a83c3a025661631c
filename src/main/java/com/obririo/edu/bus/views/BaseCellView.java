/*
 * Base for the cells of the marked-date calendar. It keeps the cell's date and turns a tap into a
 * call to OnDateClickListener. Subclasses choose how a day looks by implementing setDisplayText,
 * and setDate is a separate call that sets which date a click reports.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obririo.edu.bus.listeners.OnDateClickListener;
import com.obririo.edu.bus.vo.DateData;
import com.obririo.edu.bus.vo.DayData;

/**
 * A cell of the marked-date calendar. A click reports the cell itself and the date given to setDate.
 */
public abstract class BaseCellView extends LinearLayout {

    /**
     * Null until setDate is called, and a click before that reports null.
     */
    private DateData date;

    public BaseCellView(Context context) {
        super(context);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setDisplayText(DayData day);

    public void setDate(DateData date) {
        this.date = date;
    }

    /**
     * The listener reads the date field when the click happens, not when it is registered, so a
     * later setDate still changes what gets reported. Calling this again replaces the previous
     * listener, because a view holds a single click listener.
     */
    public void setOnDateClickListener(final OnDateClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateClick(BaseCellView.this, date);
            }
        });
    }
}
