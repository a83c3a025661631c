/*
 * Lists the student's courses for video lectures and opens the chapter screen for a tapped course.
 * getCourses first looks for courses that PreferenceStorage keeps for the current student. A
 * non-empty cached list goes straight to onDownload, which binds the list. Otherwise a
 * GenericListTask fetches the courses, and onResponse caches them when cacheCourse is set, then
 * starts CourseDownloadTask. If external storage permission is missing, onResponse first asks for
 * it and onRequestPermissionsResult resumes the download. The courses field carries the server
 * list across that permission round-trip.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class MyVideoLectureActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, DownloadListener<List<Course>>,
        IServiceListener<List<Course>> {
    private static final String TAG = "MyVideoLectureActivity";

    /**
     * Request code that onRequestPermissionsResult matches. The switch ignores any other code.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    protected ProgressDialogHelper progressHelper;
    private CourseListAdapter courseListAdapter;
    /**
     * True only when the list is being fetched from the server, so onResponse saves it. The
     * offline path sets it false.
     */
    private boolean cacheCourse;
    /**
     * Holds the last server response so the download can start after the permission dialog
     * returns.
     */
    private List<Course> courses;

    private void getCourses() {
        // We check if the courses are present in Offline storage.
        // If not, we need to fetch it from Server.
        String studentId = PreferenceStorage.getStudentId(this);
        List<Course> coursesOffline = PreferenceStorage.getCourses(this, studentId);
        // An empty cached list counts as no cache, so the server is asked again.
        if (!coursesOffline.isEmpty()) {
            Log.d(TAG, "Offline Courses for Video Lectures.");
            // The cached path only binds the list. It neither saves it again nor starts
            // CourseDownloadTask.
            onDownload(coursesOffline);
            cacheCourse = false;
            return;
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            // Set before the task runs so that onResponse sees it when the result arrives.
            cacheCourse = true;

            String apiUrl = CommonUtils.createUrl(EduAppConstants.COURSES_URI, studentId);
            progressHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<>(this, progressHelper, apiUrl, Course[].class)
                    .execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_my_video_lacture, R.color.my_video_lectures,
                R.string.my_video_lectures, R.drawable.icon_lecture);
        progressHelper = new ProgressDialogHelper(this);
        getCourses();
    }

    @Override
    public void onDownload(List<Course> response) {
        // Now we have results, We can bind these to the adapter.
        ListView listView = (ListView) findViewById(R.id.list);
        courseListAdapter = new CourseListAdapter(response);
        listView.setAdapter(courseListAdapter);
        // The click listener is attached only once a list is bound.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDownloadFail(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Course selectedCourse = (Course) parent.getItemAtPosition(position);
        // The row's tag must be the adapter's ViewHolder, and its layout background must be a
        // ColorDrawable for the cast below.
        CourseListAdapter.ViewHolder holder = (CourseListAdapter.ViewHolder) view.getTag();
        Intent intent = new Intent(this, VideoChapterActivity.class);
        // The row's background color goes to the chapter screen together with the course name, id
        // and image.
        int color = ((ColorDrawable) holder.linearLayout.getBackground()).getColor();
        intent.putExtra(EduAppConstants.COURSE_NAME, selectedCourse.getName());
        intent.putExtra(EduAppConstants.COURSE_ID, selectedCourse.getId());
        intent.putExtra(EduAppConstants.COURSE_COLOR, color);
        intent.putExtra(EduAppConstants.COURSE_IMAGE, selectedCourse.getImage());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        switch (permsRequestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // An empty grantResults array counts as a denial, the same as a refused first
                // permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressHelper.showProgressDialog(getString(R.string.progress_courses));
                    // Uses the stored courses field, since the original response is not available
                    // in this callback.
                    new CourseDownloadTask(progressHelper, this, courses).execute();
                } else {
                    Toast.makeText(this, "Permission denied to write your External storage",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(List<Course> response) {
        // Kept for the download started once the storage permission is granted.
        courses = response;
        if (cacheCourse) {
            // Store Response in Shared Storage.
            PreferenceStorage.saveCourses(this, response,
                    PreferenceStorage.getStudentId(this));
        }
        // Only the write permission is checked, but both write and read are requested. The result
        // handler looks only at the first grant, which is the write permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            progressHelper.showProgressDialog(getString(R.string.progress_courses));
            // The permission is already held, so the download starts at once with this response.
            new CourseDownloadTask(progressHelper, this, response).execute();
        }
    }
}
