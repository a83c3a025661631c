package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (library not available here): an x value and its stacked
 * values.
 */
public class BarEntry {

    private final float x;
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this.x = x;
        this.yVals = yVals;
    }

    public float getX() {
        return x;
    }

    public float[] getYVals() {
        return yVals;
    }
}
