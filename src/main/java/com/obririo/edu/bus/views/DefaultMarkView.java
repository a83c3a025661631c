/*
 * Draws a marked calendar cell as a centred label holding the day number in the cell's text
 * colour, on the background colour of the date's MarkStyle.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.obririo.edu.bus.vo.DayData;

/**
 * A marked cell: the day number on the colour of the date's MarkStyle.
 */
public class DefaultMarkView extends BaseMarkView {

    private TextView textView;

    public DefaultMarkView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setPadding(0, 16, 0, 16);
        addView(textView);
    }

    @Override
    public void setDisplayText(DayData day) {
        textView.setText(day.getText());
        textView.setTextColor(day.getTextColor());
        // The cell's date must carry a MarkStyle, since its colour becomes the background.
        setBackgroundColor(day.getDate().getMarkStyle().getColor());
    }
}
