package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (Google's instance-id service not available here):
 * issues this install's token once, a random UUID kept in a store of its own, and returns it. On
 * issuing it starts the service that the app's manifest declares for the action
 * com.google.firebase.INSTANCE_ID_EVENT, whose onTokenRefresh then runs, as the library does.
 */
public class FirebaseInstanceId {

    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final String STORE = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String token = store.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString(KEY_TOKEN, token).commit();
            context.startService(new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
        }
        return token;
    }
}
