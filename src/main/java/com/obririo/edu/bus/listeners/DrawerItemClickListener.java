/*
 * Handles taps on navigation drawer entries. It reads the tapped item's title, looks up the
 * activity class for that title, launches that activity and finishes the current one. "Sign Out"
 * first clears the default shared preferences before opening the login screen. "JEE Assessments"
 * opens the same screen as "My Assessments" but adds an extra that sets the test type.
 */
package com.obririo.edu.bus.listeners;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.obririo.edu.bus.activity.AssessmentActivity;
import com.obririo.edu.bus.activity.AttendanceActivity;
import com.obririo.edu.bus.activity.BatchSelectionActivity;
import com.obririo.edu.bus.activity.BusRouteActivity;
import com.obririo.edu.bus.activity.ExpMainActivity;
import com.obririo.edu.bus.activity.FeedbackActivity;
import com.obririo.edu.bus.activity.GalleryActivity;
import com.obririo.edu.bus.activity.HomeActivity;
import com.obririo.edu.bus.activity.HomeWorkActivity;
import com.obririo.edu.bus.activity.LeaveApplicationActivity;
import com.obririo.edu.bus.activity.MyNotesActivity;
import com.obririo.edu.bus.activity.MyNoticeActivity;
import com.obririo.edu.bus.activity.MyResultActivity;
import com.obririo.edu.bus.activity.MyVideoLectureActivity;
import com.obririo.edu.bus.activity.PayFeesActivity;
import com.obririo.edu.bus.activity.PerformaceActivity;
import com.obririo.edu.bus.activity.PrivacyPolicyActivity;
import com.obririo.edu.bus.activity.RemarksActivity;
import com.obririo.edu.bus.activity.ProfileActivity;
import com.obririo.edu.bus.activity.SendNoticesTeacherActivity;
import com.obririo.edu.bus.activity.SettingsActivity;
import com.obririo.edu.bus.activity.TeacherHomeWorkActivity;
import com.obririo.edu.bus.activity.TeacherRemarkActivity;
import com.obririo.edu.bus.activity.TimeTableActivity;
import com.obririo.edu.bus.activity.UserLoginActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

  private Activity activity;
  /**
   * Table from title to activity, filled once at construction and wrapped read-only so that no
   * later code can change it.
   */
  private Map<String, Class> classes;

  public DrawerItemClickListener(Activity activity) {
    this.activity = activity;
    // Double-brace initialization fills an anonymous HashMap subclass in its instance initializer;
    // that subclass keeps a reference to this listener.
    this.classes = Collections.unmodifiableMap(new HashMap<String, Class>() {
      {
        put("Home", HomeActivity.class);
        put("Profile", ProfileActivity.class);
        put("My Notes", MyNotesActivity.class);
        put("My Assessments", AssessmentActivity.class);
        // Both assessment titles map to AssessmentActivity; onItemClick tells them apart only by
        // the extra it adds for this title.
        put("JEE Assessments", AssessmentActivity.class);
        put("My Video Lectures", MyVideoLectureActivity.class);
        put("My Attendance", AttendanceActivity.class);
        put("My Result", MyResultActivity.class);
        put("My HomeWork", HomeWorkActivity.class);
        put("Feedback", FeedbackActivity.class);
        put("My Notice", MyNoticeActivity.class);
        put("Time Table", TimeTableActivity.class);
        put("Bus Route Details", BusRouteActivity.class);
        put("Pay Fees", PayFeesActivity.class);
        put("Gallery", GalleryActivity.class);
        put("Leave Application", LeaveApplicationActivity.class);
        put("Event", ExpMainActivity.class);
        put("Performance", PerformaceActivity.class);
        put("Privacy Policy", PrivacyPolicyActivity.class);
        put("Settings", SettingsActivity.class);
        put("Sign Out", UserLoginActivity.class);
        put("Student Remarks", RemarksActivity.class);

        // These short titles are keys separate from the "My ..." titles above, so "Attendance" and
        // "My Attendance" open different activities.
        put("Attendance", BatchSelectionActivity.class);
        put("Remarks", TeacherRemarkActivity.class);
        put("HomeWork", TeacherHomeWorkActivity.class);
        put("Notice", SendNoticesTeacherActivity.class);
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter's items must be Strings; any other item type throws ClassCastException here.
    String selDrawerMenuTitle = (String) parent.getAdapter().getItem(position);
    // Preferences are cleared before the login activity starts, so no stored values carry over
    // into it.
    if ("Sign Out".equals(selDrawerMenuTitle)) {
      doLogout();
    }
    // The title must exactly match a key in classes, including case and spacing.
    Intent intent = new Intent(activity, classes.get(selDrawerMenuTitle));
    if ("JEE Assessments".equals(selDrawerMenuTitle)) {
      intent.putExtra(EduAppConstants.TEST_TYPE, EduAppConstants.ADVANCE_TEST_TYPE);
    }
    // Android requires this flag when an activity is started from a non-activity context such as
    // the application context used below.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    App.getAppContext().startActivity(intent);
    // The current activity is finished after every selection, so pressing back does not return to
    // it.
    activity.finish();
  }

  private void doLogout() {
    // commit writes synchronously on the calling thread and removes every key in the default
    // preferences file.
    PreferenceManager.getDefaultSharedPreferences(App.getAppContext())
        .edit().clear().commit();
  }
}
