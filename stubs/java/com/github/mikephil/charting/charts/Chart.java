package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

/**
 * Stand-in for MPAndroidChart's chart base (library not available here): a plain View that keeps
 * the data and legend it is handed; the charts draw the data plainly, with no legend.
 */
public abstract class Chart<T> extends View {

    private T data;
    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** A paint for labels, 12sp, centred, in black or white, whichever reads on the background. */
    Paint labelPaint(int background) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        int light = Color.red(background) * 299 + Color.green(background) * 587 + Color.blue(background) * 114;
        paint.setColor(light > 150000 ? Color.BLACK : Color.WHITE);
        return paint;
    }
}
