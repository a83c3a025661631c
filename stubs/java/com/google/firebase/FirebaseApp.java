package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stand-in for Firebase's FirebaseApp (Google's services not available here): keeps the
 * application context that the app's start hands it, and starts the instance id, which issues this
 * install's token if it has none.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        FirebaseInstanceId.getInstance().getToken();
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
