package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzr;

/**
 * Stand-in for Google Play services' Api (not available here): only the client builder type and
 * client type that com.google.android.gms.plus.zzc uses.
 */
public final class Api {

    public interface zze {
    }

    public abstract static class zza<T extends zze, O> {

        public int getPriority() {
            return Integer.MAX_VALUE;
        }

        // The options are declared as Object, the erasure of O, as the subclass's override takes them.
        public abstract zze zza(Context context, Looper looper, zzr settings, Object options,
                                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
