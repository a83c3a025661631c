package com.obririo.edu.bus.vo;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * How a marked date is drawn: the background colour of its cell.
 */
public class MarkStyle {

    public static Drawable todayBackground = new ColorDrawable(0xFFE0E0E0);

    private int color;

    public MarkStyle(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
