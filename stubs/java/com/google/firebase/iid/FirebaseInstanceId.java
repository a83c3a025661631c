package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (Google's instance-id service not available here):
 * issues this install's token once, a random UUID kept in the app's default SharedPreferences
 * under KEY_TOKEN, and returns it. On issuing it sets the app's "token refreshed" flag, as the app's
 * token-refresh callback would on a device, so HomeActivity registers the new token once.
 */
public class FirebaseInstanceId {

    public static final String KEY_TOKEN = "firebase_instance_id_token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
            PreferenceStorage.tokenRefreshed(App.getAppContext(), true);
        }
        return token;
    }
}
