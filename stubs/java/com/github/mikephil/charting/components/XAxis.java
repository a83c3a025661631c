package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's XAxis (library not available here): keeps the position, label
 * formatter, granularity and label centring it is handed; the other settings are no-ops.
 */
public class XAxis {

    public enum XAxisPosition { BOTTOM }

    /**
     * Position starts as null and granularity at zero in this stub, whereas MPAndroidChart's x
     * axis defaults to the top and a granularity of 1.
     */
    private XAxisPosition position;
    private IndexAxisValueFormatter valueFormatter;
    private float granularity;
    private boolean centerAxisLabels;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
