package com.obririo.edu.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obririo.edu.bus.activity.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /**
     * Logs in and returns the dashboard; a parent picks child number child (other roles: -1) in the child picker.
     * What was started before, by the login screen (its permission request) and by the dashboard is dropped.
     */
    public static Activity home(String user, String password, int child) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UserLoginActivity login = login(user, password);
        if (child >= 0) shadowOf(picker()).clickOnItem(child);
        Activity home = follow(login);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Waits for the login's "Select Student..." picker: the shown alert with a list (no progress, date or time dialog). */
    public static AlertDialog picker() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the dashboard tile with this title and starts what it opens. */
    public static Activity tile(Activity home, int title) throws Exception {
        ListView tiles = home.findViewById(R.id.list);
        String text = home.getString(title);
        waitUntil(() -> find(tiles, text) != null);
        tap(find(tiles, text));
        return follow(home);
    }

    /** The first TextView under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown TextViews under root, joined by spaces. */
    public static String texts(View root) {
        if (root instanceof TextView) return root.isShown() ? ((TextView) root).getText().toString() : "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String t = texts(((ViewGroup) root).getChildAt(i));
            if (!t.isEmpty()) out.append(out.length() > 0 ? " " : "").append(t);
        }
        return out.toString();
    }

    /** Clicks the view, or the nearest parent that listens for clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** On the screen's views.CustomCalendarView: "<" or ">" until it shows the day's month, then taps the day. */
    public static void pickDay(Activity screen, int calendarId, Calendar day) throws Exception {
        ViewGroup calendar = screen.findViewById(calendarId);
        TextView title = (TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(1); // header: <, title, >
        Date month = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1).getTime();
        for (int c; (c = month.compareTo(new SimpleDateFormat("MMMM yyyy").parse(title.getText().toString()))) != 0; ) {
            tap(find(calendar, c < 0 ? "<" : ">"));
        }
        tap(find(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
    }

    /** With no PDF app, taps View: the screen offers the online viewer, and Yes opens the file's URL there. */
    public static void offersOnline(final Activity screen, View view, String url) throws Exception {
        view.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing() && find(offer.getWindow().getDecorView(), screen.getString(R.string.pdf_show_online_dialog_question)) != null);
        offer.findViewById(android.R.id.button1).performClick();
        final Intent[] online = new Intent[1];
        waitUntil(() -> (online[0] = nextStarted(screen)) != null);
        assertEquals(Intent.ACTION_VIEW, online[0].getAction());
        assertEquals("http://drive.google.com/viewer?url=" + url, online[0].getData().toString());
    }

    /** The device's DownloadManager, with the requests the app made. */
    public static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Plays the device's download: fetches the request's URL into its destination, returns what landed. */
    public static byte[] fetch(DownloadManager.Request request) throws Exception {
        File to = new File(shadowOf(request).getDestination().getPath());
        to.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Files.readAllBytes(to.toPath());
    }
}
