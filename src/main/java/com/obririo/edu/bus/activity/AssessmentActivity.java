/*
 * Lists the courses for the chosen test type, normal or advance, and opens the subject screen when
 * a course is tapped. A course list cached for the student is used first and goes straight to
 * CourseDownloadTask. With no cache and a connection, the list is fetched and arrives in
 * onResponse. onResponse caches the fresh list and makes sure write permission is granted before
 * starting the same download task. If the permission has to be requested, the list waits in a
 * field until onRequestPermissionsResult. The task reports back through onDownload, which fills
 * the ListView and attaches the click handler.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CourseListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DownloadListener;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Course;
import com.obririo.edu.bus.tasks.CourseDownloadTask;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class AssessmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadListener<List<Course>>, IServiceListener<List<Course>> {
    private static final String TAG = "AssessmentActivity";
    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    protected ProgressDialogHelper progressDialogHelper;
    private CourseListAdapter courseListAdapter;
    /**
     * Only set while a permission request is pending; onRequestPermissionsResult then downloads
     * this list.
     */
    private List<Course> courses;
    /**
     * True only when the list came from the network, so onResponse saves fresh data and does not
     * write a cached list back again.
     */
    private boolean cacheCourse;
    private String testType = EduAppConstants.DEFAULT_TEST_TYPE;

    /**
     * Keeps a separate cache per test type: a student id "s1" becomes "s1_advance" for the advance
     * type and stays "s1" for every other type.
     */
    private String buildKeyForCourses(String studentId) {
        if (EduAppConstants.ADVANCE_TEST_TYPE.equals(testType)) {
            studentId += "_advance";
        }
        return studentId;
    }

    @NonNull
    private String buildCourseUrl(String studentId) {
        String url = CommonUtils.createUrl(EduAppConstants.COURSES_URI, studentId);
        if (EduAppConstants.ADVANCE_TEST_TYPE.equals(testType)) {
            url = CommonUtils.createUrl(EduAppConstants.ADVANCE_ASSESSMENT_URI, studentId, EduAppConstants.COURSES_URI);
        }
        return url;
    }

    private void getCourses() {
        String studentId = PreferenceStorage.getStudentId(this);
        List<Course> courseList = PreferenceStorage.getCourses(this, buildKeyForCourses(studentId));
        // A non-empty cached list skips the network altogether; getCourses must return a list here
        // and not null, because isEmpty is called on it.
        if (!courseList.isEmpty()) {
            Log.d(TAG, "Offline Courses for Assessments.");
            progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
            new CourseDownloadTask(progressDialogHelper, this, courseList).execute();
            cacheCourse = false;
        } else {
            if (CommonUtils.isNetworkAvailable(this)) {
                cacheCourse = true;
                String url = buildCourseUrl(studentId);
                progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                GenericListTask<Course> courseGenericListTask = new GenericListTask<>(this,
                        progressDialogHelper, url, Course[].class);
                courseGenericListTask.execute();
            } else {
                // With no cache and no network, only the alert is shown and the list stays empty.
                AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the home screen, and this screen is finished.
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_chapters, R.color.my_assignment, R.string.my_assignment, R.drawable.myassessments);
        progressDialogHelper = new ProgressDialogHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // testType has to be set before getCourses, because both the cache key and the URL
            // depend on it.
            testType = extras.getString(EduAppConstants.TEST_TYPE, EduAppConstants.DEFAULT_TEST_TYPE);
        }
        getCourses();
    }

    @Override
    public void onDownload(List<Course> result) {
        ListView listView = (ListView) findViewById(R.id.list);
        courseListAdapter = new CourseListAdapter(result);
        listView.setAdapter(courseListAdapter);
        // The click listener is attached only once data exists, so the list cannot be tapped
        // before the download reports back.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDownloadFail(String errorMsg) {
        Log.d(TAG, errorMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Course item = (Course) adapterView.getItemAtPosition(position);
        // Assumes each row's tag is a CourseListAdapter.ViewHolder and its background is a
        // ColorDrawable; any other background would make the cast below throw.
        CourseListAdapter.ViewHolder holder = (CourseListAdapter.ViewHolder) view.getTag();
        Intent intent = new Intent(this, AssessementSubjectActivity.class);
        // The row's own color is passed on, so the following screens use the same color as the
        // tapped course.
        int color = ((ColorDrawable) holder.linearLayout.getBackground()).getColor();
        intent.putExtra(EduAppConstants.COURSE_NAME,item.getName());
        intent.putExtra(EduAppConstants.COURSE_ID,item.getId());
        intent.putExtra(EduAppConstants.COURSE_COLOR,color);
        intent.putExtra(EduAppConstants.COURSE_IMAGE,item.getImage());
        intent.putExtra(EduAppConstants.TEST_TYPE, testType);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
                    // Uses the list that onResponse kept in courses while the request was pending.
                    new CourseDownloadTask(progressDialogHelper, this, courses).execute();
                } else {
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(List<Course> response) {
        // The cache is written before the permission check, so even if permission is denied the
        // next visit takes the cached path in getCourses.
        if(cacheCourse) {
            PreferenceStorage.saveCourses(this, response, buildKeyForCourses(PreferenceStorage.getStudentId(this)));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Kept for the download once the permission is granted.
            courses = response;
            // READ is requested along with WRITE; the outcome arrives in
            // onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_WRITE.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
            new CourseDownloadTask(progressDialogHelper, this, response).execute();
        }
    }
}
