/*
 * Adds no behaviour to BaseCellView. Concrete subclasses still have to implement setDisplayText.
 */
package com.obririo.edu.bus.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A cell for a marked date.
 */
public abstract class BaseMarkView extends BaseCellView {

    public BaseMarkView(Context context) {
        super(context);
    }

    public BaseMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
