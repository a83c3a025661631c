package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;

/**
 * Stand-in for Google Play services' plus client (not available here): no service behind it; it
 * keeps what com.google.android.gms.plus.zzc builds it with.
 */
public class zzh implements Api.zze {

    public final Context context;
    public final Looper looper;
    public final zzr settings;
    public final zzn session;
    public final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    public final GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

    public zzh(Context context, Looper looper, zzr settings, zzn session,
               GoogleApiClient.ConnectionCallbacks connectionCallbacks,
               GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.session = session;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }
}
