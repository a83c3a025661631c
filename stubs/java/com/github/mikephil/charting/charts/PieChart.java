package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Stand-in for MPAndroidChart's PieChart (library not available here): keeps the data, legend and
 * touch flag it is handed (see Chart); draws nothing, animation is a no-op.
 */
public class PieChart extends Chart<PieData> {

    private boolean touchEnabled = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void animateXY(int durationX, int durationY) {
    }
}
