/*
 * Lists the student's courses for notes and opens MyNoteSubjectsActivity for a tapped course.
 * getCourses sends the course list cached for the student straight to onDownload. With an empty
 * cache it fetches the list over the network, and onResponse caches it and starts a
 * CourseDownloadTask once write storage permission is held. If permission is still missing,
 * onRequestPermissionsResult starts that task later from the courses field that onResponse stored.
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

public class MyNotesActivity extends BaseActivity implements AdapterView.OnItemClickListener,DownloadListener<List<Course>>, IServiceListener<List<Course>> {
    /**
     * Request code tying the request in onResponse to the single case handled in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private final static String TAG = "MyNotesActivity";
    protected ProgressDialogHelper progressDialogHelper;
    private CourseListAdapter			courseListAdapter;
    /**
     * Fetched list kept for the download task that starts after permission is granted; it is left
     * null on the cached path.
     */
    private List<Course> courses;
    /**
     * Marks a pending network fetch, so only a freshly fetched list is written to
     * PreferenceStorage.
     */
    private boolean cacheCourse;

    private void getCourses() {
        String studentId = PreferenceStorage.getStudentId(this);
        // The local list shadows the courses field, which is assigned only in onResponse.
        List<Course> courses = PreferenceStorage.getCourses(this, studentId);
        if(!courses.isEmpty()) {
            Log.d(TAG,"Offline Courses for Notes.");
            // A non-empty cache fills the list directly, with no network task and no
            // CourseDownloadTask.
            onDownload(courses);
            cacheCourse = false;
        }  else {
            if(CommonUtils.isNetworkAvailable(this)) {
                cacheCourse = true;
                String url = CommonUtils.createUrl(EduAppConstants.COURSES_URI,studentId);
                progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                // This activity is passed as the listener, and onResponse is its IServiceListener
                // callback for the fetched courses.
                new GenericListTask<>(MyNotesActivity.this, progressDialogHelper, url, Course[].class).execute();
            } else {
                AlertDialogHelper.showSimpleAlertDialog(this,getString(R.string.no_connectivity));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init(R.layout.activity_chapters,R.color.my_note,R.string.my_notes,R.drawable.mynotes);
        progressDialogHelper = new ProgressDialogHelper(this);
        getCourses();
    }

    @Override
    public void onDownload(List<Course> courses) {
        ListView list = (ListView)findViewById(R.id.list);

        // Each call replaces the adapter, so the list shows only the latest courses.
        courseListAdapter = new CourseListAdapter(courses);
        list.setAdapter(courseListAdapter);

        list.setOnItemClickListener(this);
    }

    @Override
    public void onDownloadFail(String e) {
        // Download failures are only logged and leave the list unchanged.
        Log.d(TAG,e);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Course course = (Course)parent.getItemAtPosition(position);
        CourseListAdapter.ViewHolder holder = (CourseListAdapter.ViewHolder) view.getTag();

        Intent intent = new Intent(this, MyNoteSubjectsActivity.class);
        // The row background must be a ColorDrawable or this cast throws; the course colour is
        // passed along to colour the next screen's header.
        int color = ((ColorDrawable)holder.linearLayout.getBackground()).getColor();
        intent.putExtra(EduAppConstants.COURSE_NAME,course.getName());
        intent.putExtra(EduAppConstants.COURSE_ID,course.getId());
        intent.putExtra(EduAppConstants.COURSE_COLOR,color);
        // MyNoteSubjectsActivity reads this extra as imageURL to find the header icon in its image
        // cache.
        intent.putExtra(EduAppConstants.COURSE_IMAGE,course.getImage());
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
                    // Uses the courses field stored by onResponse, since the response itself is no
                    // longer at hand here.
                    new CourseDownloadTask(progressDialogHelper,this,courses).execute();

                } else {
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
            // The list is stored before permission is checked, so a later refusal still leaves it
            // cached.
            PreferenceStorage.saveCourses(this,response,PreferenceStorage.getStudentId(this));
        }
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Read and write storage are requested together, and the download resumes in
            // onRequestPermissionsResult if write is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            progressDialogHelper.showProgressDialog(getString(R.string.progress_courses));
            new CourseDownloadTask(progressDialogHelper,this,response).execute();
        }
    }

}
