package com.google.android.gms.plus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Google Play services' Plus (not available here): only its options type, whose
 * collection a com.google.android.gms.plus.zzc reads.
 */
public final class Plus {

    public static final class PlusOptions {

        final Collection<String> a = new ArrayList<>();

        PlusOptions() {
        }
    }
}
