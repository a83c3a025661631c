/*
 * Builds the home dashboard from the role stored in PreferenceStorage and registers the device's
 * push token. createCustomLayout fills the first list with rows in which one tile carries a
 * partner tile. createCustomLayout2 fills the second list with single tiles, and every tile names
 * the activity class it opens. For a teacher, the notice and homework row depends on the
 * external-storage read permission: it is added while building if already granted, otherwise a
 * request is made and onRequestPermissionsResult appends the row to the shared tiles list and
 * refreshes adapter. onCreate posts the token when the refreshed flag is set, and onSaveResponse
 * clears it; Back at the root needs two presses within two seconds before the home screen is
 * launched.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.DashboardAdapter;
import com.obririo.edu.bus.adapter.DashboardAdapter2;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.CustomLayout;
import com.obririo.edu.bus.models.Registration;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements IPostServiceListener<Registration> {
    /**
     * Request code passed to requestPermissions in createCustomLayout and matched in
     * onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ = 1;
    private ProgressDialogHelper progressDialogHelper;
    private DashboardAdapter adapter;
    /**
     * Kept as a field, not only handed to the adapter, so the permission callback can append the
     * teacher row to this same list and then notify the adapter.
     */
    private List<CustomLayout> tiles;
    private DashboardAdapter2 adapter2;
    /**
     * Set by the first Back press at the root and reset by a delayed task after 2000 ms; a second
     * press while it is true leaves for the home screen.
     */
    boolean backPressedOnce = false;

    /**
     * Rows come out in the order they are added, and the role check ignores case. A student gets 2
     * rows, a parent 6, and a teacher 1 or 2 depending on the read permission. A role matching
     * none of the constants, or a null role, gives an empty list, because equalsIgnoreCase returns
     * false for both.
     */
    private List<CustomLayout> createCustomLayout() {
        List<CustomLayout> rows = new ArrayList<>();
        // roles
        String authorizationRole = PreferenceStorage.getRole(this);
        if (EduAppConstants.STUDENT_ROLE.equalsIgnoreCase(authorizationRole)) {

            CustomLayout notesTile = createLayout(MyNotesActivity.class, R.drawable.mynotes, R.string.my_notes, R.color.white);
            CustomLayout assessmentTile = createLayout(AssessmentActivity.class, R.drawable.myassessments, R.string.my_assignment, R.color.white);
            // Only the first tile of a pair goes into rows; its partner travels inside it, so each
            // row holds two tiles.
            notesTile.setPartner(assessmentTile);
            rows.add(notesTile);

            CustomLayout timeTableTile = createLayout(TimeTableActivity.class, R.drawable.timetable, R.string.timeTable, R.color.white);
            CustomLayout homeWorkTile = createLayout(HomeWorkActivity.class, R.drawable.homework, R.string.my_homework, R.color.white);
            timeTableTile.setPartner(homeWorkTile);
            rows.add(timeTableTile);
        }
        if (!EduAppConstants.PARENT_ROLE.equalsIgnoreCase(authorizationRole)) {
        }
        if (EduAppConstants.STUDENT_ROLE.equalsIgnoreCase(authorizationRole)) {
        }

        if (EduAppConstants.PARENT_ROLE.equalsIgnoreCase(authorizationRole)) {
            CustomLayout notesTile = createLayout(MyNotesActivity.class, R.drawable.mynotes, R.string.my_notes, R.color.white);
            CustomLayout noticeTile = createLayout(MyNoticeActivity.class, R.drawable.mynotice, R.string.my_notice, R.color.white);
            notesTile.setPartner(noticeTile);
            rows.add(notesTile);

            CustomLayout assessmentTile = createLayout(AssessmentActivity.class, R.drawable.myassessments, R.string.my_assignment, R.color.white);
            CustomLayout videoLectureTile = createLayout(MyVideoLectureActivity.class, R.drawable.icon_lecture, R.string.my_video_lectures, R.color.white);
            assessmentTile.setPartner(videoLectureTile);
            rows.add(assessmentTile);

            CustomLayout timeTableTile = createLayout(TimeTableActivity.class, R.drawable.timetable, R.string.timeTable, R.color.white);
            CustomLayout homeWorkTile = createLayout(HomeWorkActivity.class, R.drawable.homework, R.string.my_homework, R.color.white);
            timeTableTile.setPartner(homeWorkTile);
            rows.add(timeTableTile);

            CustomLayout performanceTile = createLayout(PerformaceActivity.class, R.drawable.performance, R.string.performance, R.color.white);
            CustomLayout resultsTile = createLayout(MyResultActivity.class, R.drawable.results, R.string.my_results, R.color.white);
            performanceTile.setPartner(resultsTile);
            rows.add(performanceTile);

            // Rows display in the order they are added, so the gallery row sits above attendance.
            CustomLayout galleryTile = createLayout(GalleryActivity.class, R.drawable.gallary, R.string.gallery, R.color.white);
            CustomLayout eventTile = createLayout(ExpMainActivity.class, R.drawable.event, R.string.event, R.color.white);
            galleryTile.setPartner(eventTile);
            rows.add(galleryTile);

            CustomLayout attendanceTile = createLayout(AttendanceActivity.class, R.drawable.attendance, R.string.attendance, R.color.white);
            CustomLayout leaveApplicationTile = createLayout(LeaveApplicationActivity.class, R.drawable.leave_application, R.string.leave_application, R.color.white);
            attendanceTile.setPartner(leaveApplicationTile);
            rows.add(attendanceTile);

            CustomLayout remarksTile = createLayout(RemarksActivity.class, R.drawable.remarks, R.string.remarks, R.color.white);
            CustomLayout feedbackTile = createLayout(FeedbackActivity.class, R.drawable.myfeedback, R.string.feedback, R.color.white);
            remarksTile.setPartner(feedbackTile);
            rows.add(remarksTile);
        }

        if (EduAppConstants.TEACHER_ROLE.equalsIgnoreCase(authorizationRole)) {
            CustomLayout attendanceTile = createLayout(BatchSelectionActivity.class, R.drawable.attendance, R.string.teacher_attendance, R.color.white);
            CustomLayout remarksTile = createLayout(TeacherRemarkActivity.class, R.drawable.remarks, R.string.teacher_remarks, R.color.white);
            attendanceTile.setPartner(remarksTile);
            rows.add(attendanceTile);

            // requestPermissions returns at once and the answer arrives later in
            // onRequestPermissionsResult. In this branch the list is therefore returned with just
            // the attendance row, and the callback adds the notice row after it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ);
            } else {
                CustomLayout noticeTile = createLayout(SendNoticesTeacherActivity.class, R.drawable.mynotice, R.string.teacher_notice, R.color.white);
                CustomLayout homeWorkTile = createLayout(TeacherHomeWorkActivity.class, R.drawable.homework, R.string.teacher_homework, R.color.white);
                noticeTile.setPartner(homeWorkTile);
                rows.add(noticeTile);
            }


        }
        return rows;
    }

    /**
     * Feeds the second list. Only a student gets a tile here, the video lecture tile with no
     * partner; every other role gets an empty list.
     */
    private List<CustomLayout> createCustomLayout2() {
        List<CustomLayout> rows = new ArrayList<>();
        String authorizationRole = PreferenceStorage.getRole(this);

        if (EduAppConstants.STUDENT_ROLE.equalsIgnoreCase(authorizationRole)) {
            CustomLayout videoLectureTile = createLayout(MyVideoLectureActivity.class, R.drawable.icon_lecture, R.string.my_video_lectures, R.color.white);
            rows.add(videoLectureTile);
        }

        return rows;
    }

    /**
     * Fills one tile from an activity class and three resource ids (icon, title string, colour).
     * No partner is set here, so callers pair tiles themselves with setPartner.
     */
    private CustomLayout createLayout(Class clazz, int imageResourceId, int nameId, int color) {
        CustomLayout customTabLayout = new CustomLayout();
        customTabLayout.setClazz(clazz);
        customTabLayout.setBackgroundColor(color);
        customTabLayout.setImageResource(imageResourceId);
        customTabLayout.setTitleText(nameId);
        return customTabLayout;
    }


    /**
     * The adapters are built before the token check, so the dashboard is filled even when the
     * registration post is skipped or the device is offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_home, R.color.myassessmentscolor, R.string.app_name, R.mipmap.ic_launcher);
        NonScrollListView listView = (NonScrollListView) findViewById(R.id.list);
        NonScrollListView listView2 = (NonScrollListView) findViewById(R.id.list2);
        // Both adapters are filled once here. A later change of role does not rebuild them; a
        // granted read permission adds the teacher's notice/homework row (onRequestPermissionsResult).
        tiles = createCustomLayout();
        adapter = new DashboardAdapter(tiles);
        listView.setAdapter(adapter);
        adapter2 = new DashboardAdapter2(createCustomLayout2());
        listView2.setAdapter(adapter2);
        progressDialogHelper = new ProgressDialogHelper(this);
        // FirebaseInstanceId.getToken can return null while no token has been issued yet; the
        // value goes into the Registration as it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The flag is set when a token is issued (the first getToken of an install) and cleared by
        // onSaveResponse after the post, whatever its result.
        if (PreferenceStorage.isTokenRefreshed(this)) {
            sendRegistrationToServer(refreshedToken);
        }
    }

    /**
     * Only the first grant result is read. The length check covers an empty array, which Android
     * delivers when the request is interrupted. On grant, the notice and homework row is appended
     * after the rows already shown, the same place it takes when the permission was granted at
     * build time. On denial a toast is shown and no row is added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomLayout noticeTile = createLayout(SendNoticesTeacherActivity.class, R.drawable.mynotice, R.string.teacher_notice, R.color.white);
                    CustomLayout homeWorkTile = createLayout(TeacherHomeWorkActivity.class, R.drawable.homework, R.string.teacher_homework, R.color.white);
                    noticeTile.setPartner(homeWorkTile);
                    tiles.add(noticeTile);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "Permission denied to READ your External storage", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Offline, only an alert is shown and the refreshed flag stays set, so the post is tried again
     * on the next onCreate. Online, the progress dialog is shown before the task starts, and the
     * task is given both the helper and this activity as its listener.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        if (CommonUtils.isNetworkAvailable(this)) {
            String urlRegistration = CommonUtils.createUrl(EduAppConstants.REGISTRATION_URI);
            String id = PreferenceStorage.getUserId(this);
            Registration registration = new Registration(id, refreshedToken);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericPostObjectTask<Registration> registrationTask = new GenericPostObjectTask<>(this, progressDialogHelper, urlRegistration, Registration.class, null);
            registrationTask.execute(registration);
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));

        }
    }

    /**
     * Fragments on the back stack are popped first. At the root, a press at 0 s shows the toast
     * and sets backPressedOnce, and a press at 1.5 s launches the home screen intent. A press at
     * 2.5 s only shows the toast again, because the delayed reset has run. This activity is not
     * finished here.
     */
    @Override
    public void onBackPressed() {
        final Toast backToast = Toast.makeText(this, getString(R.string.exit_meesage), Toast.LENGTH_SHORT);
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (backPressedOnce) {
                // Cancels the toast made in this call, not the one shown by the earlier press.
                backToast.cancel();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                backPressedOnce = true;
                backToast.show();
                // The Handler is created on the UI thread, so the reset runs on that same thread
                // as onBackPressed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Clears the refreshed flag before the toast, so a later onCreate does not post the same token
     * again.
     */
    @Override
    public void onSaveResponse(Registration registration) {
        PreferenceStorage.tokenRefreshed(this,false);

        Toast.makeText(getApplicationContext(),
                "Registration Successful", Toast.LENGTH_SHORT).show();
    }
}
