package com.google.android.gms.plus.internal;

/**
 * Stand-in for Google Play services' PlusCommonExtras (not available here): an empty holder.
 */
public class PlusCommonExtras {
}
