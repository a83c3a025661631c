/*
 * Checks, for each role, what the dashboard tiles and the drawer items start, by clicking each one
 * in turn. The clicks build a string of "title=ActivitySimpleName," entries (drawer entries also
 * carry the icon's resource name), which is compared whole with the expected listing. tiles walks
 * both dashboard lists after they are fully laid out. items builds every drawer row through the
 * adapter and clicks it. The parent's drawer ends with Sign Out, so its check also sees the login
 * cleared. drawer is package-visible so other tests can open a screen by its drawer title.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obririo.edu.bus.util.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obririo.edu.bus.AppTestSupport.follow;
import static com.obririo.edu.bus.AppTestSupport.home;
import static com.obririo.edu.bus.AppTestSupport.nextStarted;
import static com.obririo.edu.bus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each role's dashboard tiles and drawer items open their screens; Sign Out clears the login. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDrawerTest {

    /**
     * Covers the student, parent and teacher dashboards; the teacher's tiles are checked before
     * and after storage is granted.
     */
    @Test
    public void eachRolesTilesOpenTheirScreensAndTheTeachersGrowOnceStorageIsGranted() throws Exception {
        assertEquals("My Notes=MyNotesActivity,My Assessments=AssessmentActivity,Time Table=TimeTableActivity,"
                + "My HomeWork=HomeWorkActivity,My Video Lectures=MyVideoLectureActivity,",
                tiles(home("asha@school.test", "student123", -1)));
        assertEquals("My Notes=MyNotesActivity,My Notice=MyNoticeActivity,My Assessments=AssessmentActivity,"
                + "My Video Lectures=MyVideoLectureActivity,Time Table=TimeTableActivity,My HomeWork=HomeWorkActivity,"
                + "Performance=PerformaceActivity,My Result=MyResultActivity,Gallery=GalleryActivity,Event=ExpMainActivity,"
                + "Attendance=AttendanceActivity,Leave Application=LeaveApplicationActivity,Remarks=RemarksActivity,"
                + "Feedback=FeedbackActivity,", tiles(home("parent@school.test", "parent123", 0)));

        Activity home = home("teacher@school.test", "teach123", -1);
        assertEquals("Attendance=BatchSelectionActivity,Remarks=TeacherRemarkActivity,", tiles(home));
        // The user grants the storage permission that the dashboard asked for.
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // The dashboard's last permission request must list the read-storage permission first.
        assertEquals(read, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        // Answers request code 1 with two grants; the teacher's dashboard then also shows the
        // Notice and HomeWork tiles.
        home.onRequestPermissionsResult(1, new String[]{read, read}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Attendance=BatchSelectionActivity,Remarks=TeacherRemarkActivity,"
                + "Notice=SendNoticesTeacherActivity,HomeWork=TeacherHomeWorkActivity,", tiles(home));
    }

    @Test
    public void eachRolesDrawerItemsOpenTheirScreensBesideTheirIconsAndSignOutClearsTheLogin() throws Exception {
        // The teacher's drawer lists Settings before Privacy Policy, so the shared common string
        // is used only for the student and the parent.
        String common = "Privacy Policy=PrivacyPolicyActivity:privacy_edu,Settings=SettingsActivity:setting_edu,";
        String signOut = "Sign Out=UserLoginActivity:signout_edu,";
        assertEquals("Home=HomeActivity:home_edu,Profile=ProfileActivity:students_edu,My Notes=MyNotesActivity:notes_edu,"
                + "My Assessments=AssessmentActivity:assessment_edu,JEE Assessments=AssessmentActivity:assessment_edu,"
                + "My HomeWork=HomeWorkActivity:homework_edu,"
                + "Time Table=TimeTableActivity:timetable_edu,My Video Lectures=MyVideoLectureActivity:video_edu,"
                + common + signOut, items(home("asha@school.test", "student123", -1)));
        assertEquals("Home=HomeActivity:home_edu,Profile=ProfileActivity:students_edu,"
                + "Attendance=BatchSelectionActivity:attendance_edu,Remarks=TeacherRemarkActivity:remark_edu,"
                + "HomeWork=TeacherHomeWorkActivity:homework_edu,Notice=SendNoticesTeacherActivity:notice_edu,"
                + "Settings=SettingsActivity:setting_edu,Privacy Policy=PrivacyPolicyActivity:privacy_edu," + signOut,
                items(home("teacher@school.test", "teach123", -1)));
        Activity home = home("parent@school.test", "parent123", 0);
        assertEquals("Home=HomeActivity:home_edu,Profile=ProfileActivity:students_edu,My Notes=MyNotesActivity:notes_edu,"
                + "My Notice=MyNoticeActivity:notice_edu,My Assessments=AssessmentActivity:assessment_edu,"
                + "JEE Assessments=AssessmentActivity:assessment_edu,My Video Lectures=MyVideoLectureActivity:video_edu,My HomeWork=HomeWorkActivity:homework_edu,"
                + "Time Table=TimeTableActivity:timetable_edu,My Result=MyResultActivity:result_edu,"
                + "Performance=PerformaceActivity:performance_edu,My Attendance=AttendanceActivity:attendance_edu,"
                + "Leave Application=LeaveApplicationActivity:leave_application_edu,Event=ExpMainActivity:event_edu,"
                + "Gallery=GalleryActivity:gallery_edu,Student Remarks=RemarksActivity:remark_edu,"
                + "Feedback=FeedbackActivity:feedback_edu," + common + signOut, items(home));
        // Sign Out is the last item clicked by items, so these reads happen after logout: all
        // three values are empty strings, giving "||".
        assertEquals("||", PreferenceStorage.getUserId(home) + "|" + PreferenceStorage.getRole(home) + "|" + PreferenceStorage.getStudentId(home));
        assertTrue(home.isFinishing());
    }

    /** Clicks each drawer item in turn: "title=started screen:icon,". */
    private static String items(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.nav_drawer_options_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // getView(i, null, list) builds a fresh row for each index, so items that are not on
            // screen are clicked too.
            View row = list.getAdapter().getView(i, null, list);
            // The icon's resource id comes from the drawable's shadow and is turned into its entry
            // name below.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.nav_Drawer_image)).getDrawable()).getCreatedFromResId();
            // Each click must start an activity, since started reads the next started intent
            // without checking it for null.
            list.performItemClick(row, i, i);
            b.append(((TextView) row.findViewById(R.id.nav_Drawer_textItem)).getText()).append('=').append(started(home))
                    .append(':').append(home.getResources().getResourceEntryName(icon)).append(',');
        }
        return b.toString();
    }

    /** Clicks each tile the dashboard shows: "title=started screen,". */
    private static String tiles(Activity home) throws Exception {
        StringBuilder b = new StringBuilder();
        // Each dashboard row can hold up to three tiles; the activityLayout2 tile takes its title
        // from activity1Text.
        int[][] tiles = {{R.id.activity1Layout, R.id.activity1Text}, {R.id.activity2Layout, R.id.activity2Text},
                {R.id.activityLayout2, R.id.activity1Text}};
        for (int id : new int[]{R.id.list, R.id.list2}) {
            final ListView list = (ListView) home.findViewById(id);
            // Waits until every adapter row is a laid-out child, because only children are
            // clicked.
            waitUntil(() -> list.getChildCount() == list.getAdapter().getCount());
            for (int r = 0; r < list.getChildCount(); r++) {
                for (int[] t : tiles) {
                    View tile = list.getChildAt(r).findViewById(t[0]);
                    // A row without this tile layout is skipped.
                    if (tile == null) continue;
                    tile.performClick();
                    b.append(((TextView) list.getChildAt(r).findViewById(t[1])).getText()).append('=').append(started(home)).append(',');
                }
            }
        }
        return b.toString();
    }

    private static String started(Activity from) {
        String name = nextStarted(from).getComponent().getClassName();
        // Keeps the simple class name after the last dot, e.g. "x.y.HomeActivity" gives
        // "HomeActivity".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Clicks the drawer item with this title and starts the screen it opens. */
    static Activity drawer(Activity home, String title) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.nav_drawer_options_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matching with getItemAtPosition means the drawer adapter's items are the title
            // strings themselves.
            if (title.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return follow(home);
            }
        }
        // No item with this title fails the test with the title as its message.
        throw new AssertionError(title);
    }
}
