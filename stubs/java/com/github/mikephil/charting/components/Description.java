package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart Description (library not available here): keeps only
 * whether it is enabled.
 */
public class Description {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
