package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData (library not available here): keeps its data sets and
 * value text colour; notifyDataChanged is a no-op.
 */
public class BarData {

    private final List<IBarDataSet> dataSets;
    private int valueTextColor;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void notifyDataChanged() {
    }
}
