package com.github.aakira.expandablelayout;

/**
 * Stand-in for expandable-layout's ExpandableLayout interface (library not available here).
 */
public interface ExpandableLayout {

    void toggle();
}
