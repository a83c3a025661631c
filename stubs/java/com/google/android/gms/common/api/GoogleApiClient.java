package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' GoogleApiClient (not available here): only its two callback
 * types, which com.google.android.gms.plus.zzc passes on.
 */
public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
