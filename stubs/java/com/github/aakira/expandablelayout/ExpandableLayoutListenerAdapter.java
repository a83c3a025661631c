package com.github.aakira.expandablelayout;

/**
 * Stand-in for expandable-layout's ExpandableLayoutListenerAdapter (library not available here):
 * told just before the layout opens or closes; both do nothing unless overridden.
 */
public abstract class ExpandableLayoutListenerAdapter {

    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
