package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for expandable-layout's ExpandableLinearLayout (library not available here): a
 * LinearLayout shown when expanded and gone when collapsed, without animation. toggle() tells the
 * listener first (onPreOpen/onPreClose); setExpanded does not.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private boolean expanded = true;
    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        if (listener != null) {
            if (expanded) {
                listener.onPreClose();
            } else {
                listener.onPreOpen();
            }
        }
        setExpanded(!expanded);
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setInRecyclerView(boolean inRecyclerView) {
    }

    public void setInterpolator(TimeInterpolator interpolator) {
    }
}
