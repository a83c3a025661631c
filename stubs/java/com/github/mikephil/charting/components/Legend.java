package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (library not available here): keeps the custom entries,
 * form, position and orientation it is handed; sizes, colours, spacing and alignment are no-ops.
 */
public class Legend {

    public enum LegendForm { DEFAULT, SQUARE }

    public enum LegendPosition { BELOW_CHART_LEFT }

    public enum LegendVerticalAlignment { CENTER }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    private LegendEntry[] customEntries;
    /**
     * Form, position and orientation start as null in this stub, whereas MPAndroidChart's legend
     * starts with defaults such as a square form.
     */
    private LegendForm form;
    private LegendPosition position;
    private LegendOrientation orientation;

    public LegendEntry[] getEntries() {
        return customEntries;
    }

    public void setCustom(LegendEntry[] entries) {
        customEntries = entries;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setDrawInside(boolean enabled) {
    }
}
