/*
 * Reports priority 2 and, through zza, builds a zzh from the context, looper, settings and both
 * callbacks, with a zzn made from the settings and the Plus.PlusOptions passed in.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;
import com.google.android.gms.common.util.zzv;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc
  extends Api.zza<zzh, Plus.PlusOptions>
{
  @Override
  public final int getPriority()
  {
    return 2;
  }
  
  public final Api.zze zza(Context context, Looper looper, zzr settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    Plus.PlusOptions plusOptions = (Plus.PlusOptions)options;
    // Null options fall back to a fresh Plus.PlusOptions, so a caller may pass none.
    if (plusOptions == null) {
      plusOptions = new Plus.PlusOptions();
    }
    // The options' a entries become a String array, and the package name fills two slots of the
    // zzn.
    return new zzh(context, looper, settings, new zzn(settings.zzamd().name, zzv.zzc(settings.zzamg()), plusOptions.a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, connectionFailedListener);
  }
}
