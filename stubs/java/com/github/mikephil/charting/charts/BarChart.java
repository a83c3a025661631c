package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's BarChart (library not available here): keeps the data, legend,
 * description and x axis it is handed (see Chart). It draws each entry at its x slot, the data
 * sets side by side and an entry's values stacked, in the data set's colours by stack index,
 * scaled to the largest stack, with the x axis labels below. The drawing flags, notify and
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

    @Override
    protected void onDraw(Canvas canvas) {
        BarData data = getData();
        if (data == null) {
            return;
        }
        float max = 0;
        int slots = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (BarEntry entry : ((BarDataSet) data.getDataSetByIndex(s)).getValues()) {
                float stack = 0;
                for (float value : entry.getYVals()) {
                    stack += value;
                }
                max = Math.max(max, stack);
                slots = Math.max(slots, (int) entry.getX() + 1);
            }
        }
        String[] labels = xAxis.getValueFormatter() == null ? new String[0] : xAxis.getValueFormatter().getValues();
        slots = Math.max(slots, labels.length);
        if (slots == 0) {
            return;
        }
        Paint label = labelPaint(Color.WHITE);
        float slot = getWidth() / (float) slots;
        float base = getHeight() - label.getTextSize() * 1.5f;
        float barWidth = slot * 0.8f / data.getDataSetCount();
        Paint bar = new Paint();
        for (int s = 0; max > 0 && s < data.getDataSetCount(); s++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(s);
            for (BarEntry entry : set.getValues()) {
                float left = entry.getX() * slot + slot * 0.1f + s * barWidth;
                float bottom = base;
                for (int k = 0; k < entry.getYVals().length; k++) {
                    float top = bottom - entry.getYVals()[k] / max * base;
                    bar.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColor(k));
                    canvas.drawRect(left, top, left + barWidth, bottom, bar);
                    bottom = top;
                }
            }
        }
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], (i + 0.5f) * slot, getHeight() - label.getTextSize() * 0.4f, label);
        }
    }
}
