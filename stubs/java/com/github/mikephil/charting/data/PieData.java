package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieData (library not available here): keeps its data set and
 * whether slice values are drawn.
 */
public class PieData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
