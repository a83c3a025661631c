package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Stand-in for Google Play services' client settings (not available here): the account and
 * scopes that com.google.android.gms.plus.zzc reads.
 */
public class zzr {

    private final Account account;
    private final Set<Scope> scopes;

    public zzr(Account account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    public Account zzamd() {
        return account;
    }

    public Set<Scope> zzamg() {
        return scopes;
    }
}
