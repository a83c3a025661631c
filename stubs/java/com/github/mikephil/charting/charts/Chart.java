package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

/**
 * Stand-in for MPAndroidChart's chart base (library not available here): a plain View that keeps
 * the data and legend it is handed and draws nothing.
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
    }

    public Legend getLegend() {
        return legend;
    }
}
