/*
 * Lists the student's courses for exam results and opens a course's class results when a row is
 * tapped. getCourses first tries the courses cached for the student, and a cached list goes
 * straight to onDownload. With an empty cache, a network fetch delivers the list to onResponse,
 * which caches it and passes it to a CourseDownloadTask once write storage permission is held.
 * When permission is missing, onRequestPermissionsResult resumes that step from the courses field,
 * so onResponse must have run before it.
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

public class MyExamResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,DownloadListener<List<Course>>, IServiceListener<List<Course>> {
    /**
     * Request code shared by the permission request in onResponse and the matching case in
     * onRequestPermissionsResult; any other code falls through the switch and is ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private static final String TAG = "MyExamResultActivity";
    protected ProgressDialogHelper progressDialogHelper;
    private CourseListAdapter			courseListAdapter;
    /**
     * Last list received in onResponse, kept so the download task can start after the permission
     * dialog returns; it stays null when the courses came from the cache.
     */
    private List<Course> courses;
    /**
     * True only while a network fetch is pending, so onResponse writes the fetched list to
     * PreferenceStorage; cached lists are not saved again.
     */
    private boolean cacheCourse;

    private void getCourses() {
        String studentId = PreferenceStorage.getStudentId(this);
        // This local list shadows the courses field, so the cached path never sets the field.
        List<Course> courses = PreferenceStorage.getCourses(this, studentId);
        if(!courses.isEmpty()) {
            Log.d(TAG,"Offline Courses for Assessments.");
            // Cached courses skip both the network task and CourseDownloadTask and go directly
            // into the list.
            onDownload(courses);
            cacheCourse = false;
        } else {
            if(CommonUtils.isNetworkAvailable(this)) {
                cacheCourse = true;
                String url = CommonUtils.createUrl(EduAppConstants.COURSES_URI,studentId);
                progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                // This activity is passed as the task's listener; as an IServiceListener it takes
                // the fetched list in onResponse.
                new GenericListTask<>(MyExamResultActivity.this, progressDialogHelper, url, Course[].class).execute();
            } else {
                AlertDialogHelper.showSimpleAlertDialog(this,getString(R.string.no_connectivity));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_my_exam_result,R.color.my_results,R.string.my_results,R.drawable.results);
        progressDialogHelper = new ProgressDialogHelper(this);
        getCourses();
    }

    @Override
    public void onDownload(List<Course> courses) {
        ListView list = (ListView)findViewById(R.id.list);

        // A new adapter is built on every call, replacing whatever the list showed before.
        courseListAdapter = new CourseListAdapter(courses);
        list.setAdapter(courseListAdapter);

        list.setOnItemClickListener(this);
    }

    @Override
    public void onDownloadFail(String e) {
        // A failure is only logged: the list is left as it was and the user is told nothing.
        Log.d(TAG,e);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Course course = (Course)parent.getItemAtPosition(position);
        CourseListAdapter.ViewHolder holder = (CourseListAdapter.ViewHolder) view.getTag();

        Intent intent = new Intent(this, MyClassResultActivity.class);
        // The row background must be a ColorDrawable or this cast throws; the colour travels with
        // the course name and id as extras to the next screen.
        int color = ((ColorDrawable)holder.linearLayout.getBackground()).getColor();
        intent.putExtra(EduAppConstants.COURSE_NAME,course.getName());
        intent.putExtra(EduAppConstants.COURSE_ID,course.getId());
        intent.putExtra(EduAppConstants.COURSE_COLOR,color);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
                    new CourseDownloadTask(progressDialogHelper,this,courses).execute();

                } else {
                    // On denial only a toast is shown and no download task is started.
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(List<Course> response) {
        this.courses = response;
        if(cacheCourse) {
            // Caching happens before the permission check, so the list is stored even if
            // permission is later refused.
            PreferenceStorage.saveCourses(this,response,PreferenceStorage.getStudentId(this));
        }
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Write and read storage are requested together; the answer arrives asynchronously in
            // onRequestPermissionsResult, which works from the stored courses field.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
            new CourseDownloadTask(progressDialogHelper,this,response).execute();
        }
    }
}
