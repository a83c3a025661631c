package com.github.mikephil.charting.formatter;

import java.util.Collection;

/**
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (library not available here): keeps the
 * labels; label i belongs to x value i.
 */
public class IndexAxisValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    public String[] getValues() {
        return values;
    }
}
