package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (library not available here): the type BarData holds;
 * BarDataSet is the one implementation.
 */
public interface IBarDataSet {
}
