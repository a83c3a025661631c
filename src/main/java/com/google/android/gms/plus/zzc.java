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
  
  public final Api.zze zza(Context paramContext, Looper paramLooper, zzr paramSettings, Object paramObject, GoogleApiClient.ConnectionCallbacks paramConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener paramOnConnectionFailedListener)
  {
    // The options arrive untyped. A null value is replaced by a default PlusOptions, so reading
    // its field a below cannot throw.
    Plus.PlusOptions localPlusOptions = (Plus.PlusOptions)paramObject;
    if (localPlusOptions == null) {
      localPlusOptions = new Plus.PlusOptions();
    }
    // The context's package name fills both package-name slots. The fourth array argument is
    // always empty; only the option's collection a becomes a String array.
    return new zzh(paramContext, paramLooper, paramSettings, new zzn(paramSettings.zzamd().name, zzv.zzc(paramSettings.zzamg()), localPlusOptions.a.toArray(new String[0]), new String[0], paramContext.getPackageName(), paramContext.getPackageName(), null, new PlusCommonExtras()), paramConnectionCallbacks, paramOnConnectionFailedListener);
  }
}
