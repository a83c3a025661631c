package com.google.android.gms.plus.internal;

/**
 * Stand-in for Google Play services' plus session settings (not available here): keeps the
 * values com.google.android.gms.plus.zzc builds it with.
 */
public class zzn {

    public final String accountName;
    public final String[] scopes;
    public final String[] options;
    public final String[] others;
    public final String packageName;
    public final String callingPackageName;
    public final String applicationName;
    public final PlusCommonExtras extras;

    public zzn(String accountName, String[] scopes, String[] options, String[] others, String packageName,
               String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.options = options;
        this.others = others;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
