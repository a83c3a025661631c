package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for expandable-layout's Utils (library not available here): the interpolator for a
 * type number, 6 = fast-out-linear-in, anything else (the callers use 8) = linear.
 */
public class Utils {

    public static TimeInterpolator createInterpolator(int type) {
        return type == 6 ? new FastOutLinearInInterpolator() : new LinearInterpolator();
    }
}
