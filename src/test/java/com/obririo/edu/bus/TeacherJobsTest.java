package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obririo.edu.bus.activity.HomeActivity;
import com.obririo.edu.bus.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import static com.obririo.edu.bus.AppTestSupport.click;
import static com.obririo.edu.bus.AppTestSupport.follow;
import static com.obririo.edu.bus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's attendance, remarks, homework and notices, from the login screen to what the parent or student sees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the calendars leave room for their lists
public class TeacherJobsTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void attendanceShowsOnParentsCalendar() throws Exception {
        Activity bsa = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_attendance);
        TableLayout subBatches = rows(bsa, R.id.subBatchTable, 2);
        pickDate(bsa, R.id.attenDate, 2025, 5, 2);
        pickTime(bsa, R.id.starttime, 14, 5);
        pickTime(bsa, R.id.endtime, 14, 50);
        tick(subBatches, 0);
        click(bsa, R.id.submit);
        Activity taa = follow(bsa);
        tick(rows(taa, R.id.studentTable, 1), 0);
        assertTrue(texts(taa.findViewById(R.id.studentTable)).contains("Asha Rao"));
        click(taa, R.id.submit);
        waitUntil(() -> "Attendance Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        Activity attendance = tile(home("parent@school.test", "parent123", 0), R.string.attendance);
        pickDay(attendance, 2025, 5, 2);
        waitUntil(() -> texts(attendance.findViewById(R.id.list)).contains("Mathematics - Lecture|Present|"));
    }

    // ---- helpers

    /** Logs in (a parent picks child number `child`) and returns the dashboard. */
    private static Activity home(String user, String password, int child) throws Exception {
        UserLoginActivity login = AppTestSupport.login(user, password);
        shadowOf(login).getNextStartedActivity(); // the login screen's permission request
        if (child >= 0) {
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(child);
        }
        return follow(login);
    }

    /** Clicks the dashboard tile with that title and returns the screen it opens. */
    private static Activity tile(Activity home, int title) throws Exception {
        ((View) find(home.findViewById(R.id.list), home.getString(title)).getParent()).performClick();
        return follow(home);
    }

    private static TableLayout rows(Activity activity, int id, int count) throws Exception {
        TableLayout table = activity.findViewById(id);
        waitUntil(() -> table.getChildCount() == count);
        return table;
    }

    private static void tick(TableLayout table, int row) {
        ((TableRow) table.getChildAt(row)).getChildAt(2).performClick();
    }

    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Goes back month by month on the screen's calendar, then taps the day. */
    private static void pickDay(Activity activity, int year, int month, int day) {
        View calendar = activity.findViewById(R.id.activity_main_view_custom_calendar);
        String title = new SimpleDateFormat("MMMM yyyy").format(new GregorianCalendar(year, month, 1).getTime());
        while (!texts(calendar).contains(title)) {
            find(calendar, "<").performClick();
        }
        find(calendar, String.valueOf(day)).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown under the view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
