package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * Stand-in for MPAndroidChart's BarChart (library not available here): keeps the data, legend,
 * description and x axis it is handed (see Chart); draws nothing. The drawing flags, notify and
 * animation calls are no-ops.
 */
public class BarChart extends Chart<BarData> {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void notifyDataSetChanged() {
    }

    public void animateY(int durationMillis) {
    }
}
