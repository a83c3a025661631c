/*
 * An unmarked day cell: a single padded TextView inside the cell, plus setters that give the cell
 * a today, normal or chosen background.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.obririo.edu.bus.vo.DayData;
import com.obririo.edu.bus.vo.MarkStyle;

/**
 * An unmarked cell: the day number, with a background for today, normal or chosen.
 */
public class DefaultCellView extends BaseCellView {

    private TextView textView;

    public DefaultCellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        // Padding is in pixels, 16 above and below the text.
        textView.setPadding(0, 16, 0, 16);
        addView(textView);
    }

    @Override
    public void setDisplayText(DayData day) {
        // Shows the day's text in the colour the DayData carries, for example grey for days of a
        // neighbouring month.
        setTextColor(day.getText(), day.getTextColor());
    }

    public void setTextColor(String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    public void setDateToday() {
        // Each of these three state setters replaces the whole background, so only the last one
        // called is visible.
        setBackground(MarkStyle.todayBackground);
    }

    public void setDateNormal() {
        // Null removes any today or chosen background.
        setBackground(null);
    }

    public void setDateChoose() {
        // The same light grey that CustomCalendarView uses to mark its chosen day.
        setBackgroundColor(Color.LTGRAY);
    }
}
