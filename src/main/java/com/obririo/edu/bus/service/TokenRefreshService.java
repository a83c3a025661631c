package com.obririo.edu.bus.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obririo.edu.bus.util.PreferenceStorage;

/**
 * Receives a new push token: stores it and sets the flag on which HomeActivity sends it to the
 * server.
 */
public class TokenRefreshService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        PreferenceStorage.saveToken(this, FirebaseInstanceId.getInstance().getToken());
        PreferenceStorage.tokenRefreshed(this, true);
    }
}
