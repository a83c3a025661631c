package com.obririo.edu.bus.applications;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;

/**
 * The application: holds the application context for the screens, adapters and tasks, the one
 * video cache proxy, and starts Fresco for the SimpleDraweeView layouts and Firebase for the push
 * token.
 */
public class App extends Application {

    private static Context appContext;
    private static HttpProxyCacheServer proxy;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * One shared proxy, made on first use: VideoActivity registers its cache listener on one call's
     * result and removes it on another's.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else: adapters read it in their field initialisers.
        appContext = getApplicationContext();
        // This host (a JVM) can load none of Fresco's Android native libraries, and its
        // application has no nativeLibraryDir. SoLoader's no-op source, set first, is kept by the
        // SoLoader.init that Fresco.initialize calls, so no source reads that directory.
        SoLoader.setInTestMode();
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
