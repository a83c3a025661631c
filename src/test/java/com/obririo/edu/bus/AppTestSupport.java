package com.obririo.edu.bus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.obririo.edu.bus.activity.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server for the tests, points the app's settings at it, and drives screens. */
public final class AppTestSupport {

    private static SchoolServer server;

    private AppTestSupport() {
    }

    /**
     * One stand-in server, on a free port, with the app's settings pointing at it. Each Robolectric
     * sandbox loads this class anew and so starts its own: the settings are set again on every call.
     */
    public static synchronized SchoolServer server() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
        }
        System.setProperty("app.api.base", server.apiBase());
        System.setProperty("app.file.uri", server.filesBase());
        System.setProperty("app.probe.host", "127.0.0.1");
        System.setProperty("app.probe.port", String.valueOf(server.port()));
        // FileProvider keeps its roots for the JVM, but each test has a new external cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Idles the main looper until the condition holds; the app's tasks run on real threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next activity started by this one, or through the application context (dashboard, drawer);
     * a permission request is passed over.
     */
    public static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity, then starts it. */
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted(from);
                return next[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return start(type, next[0]);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through the login screen and returns the login screen (its next activity is the dashboard). */
    public static UserLoginActivity login(String user, String password) throws Exception {
        server();
        UserLoginActivity login = start(UserLoginActivity.class);
        type(login, R.id.email_edt, user);
        type(login, R.id.password_edt, password);
        click(login, R.id.login_btn);
        return login;
    }
}
