package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (library not available here): entries, label and
 * colours (see DataSet) plus the stack labels; setDrawIcons is a no-op.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public void setDrawIcons(boolean enabled) {
    }
}
