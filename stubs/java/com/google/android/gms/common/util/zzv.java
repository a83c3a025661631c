package com.google.android.gms.common.util;

import java.util.Collection;

/**
 * Stand-in for a Google Play services helper (not available here): the elements of a collection
 * as strings.
 */
public final class zzv {

    public static String[] zzc(Collection<?> items) {
        String[] result = new String[items.size()];
        int i = 0;
        for (Object item : items) {
            result[i++] = String.valueOf(item);
        }
        return result;
    }
}
