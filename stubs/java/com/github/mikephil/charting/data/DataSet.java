package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's data set base (library not available here): keeps the entries,
 * label and colours it is handed. Colours repeat by index modulo their count (getColor).
 */
public abstract class DataSet<T> {

    private List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }
}
