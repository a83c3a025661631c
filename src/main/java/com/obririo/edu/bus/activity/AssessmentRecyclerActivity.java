/*
 * Lists the assessments of one course for either starting or reviewing, according to the
 * assessment type in the extras. Online, load fetches the list from a URL built from the student,
 * the course and the type, and onResponse caches it under the key assessmentType + studentId +
 * courseId. Offline, review only shows an alert, while start reads that cached list and passes it
 * to onResponse directly. onResponse shows a warning for a null or empty list; otherwise it builds
 * an adapter carrying the course details and both types. Back rebuilds the subject screen from the
 * same extras.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.AssessmentRecyclerViewAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.AssessmentInfo;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.DividerItemDecoration;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.util.List;

public class AssessmentRecyclerActivity extends BaseActivity implements IServiceListener<List<AssessmentInfo>> {
    private static final String TAG = "AssessRecyclerActivity";
    private String courseId;
    private String course;
    private int colorId;
    private String assessmentType;
    private RecyclerView recyclerView;
    private TextView warning;
    private String testType;
    private String imageURL;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Set by load before onResponse can run, so only lists fetched from the network are saved.
     */
    private boolean cacheAssessment;

    private void load() {
        String studentId = PreferenceStorage.getStudentId(this);
        if(CommonUtils.isNetworkAvailable(this)) {
            cacheAssessment = true;
            // Every type other than REVIEW_ASSESSMENT, null included, uses START_URI.
            String assessType = EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType) ? EduAppConstants.REVIEW_URI : EduAppConstants.START_URI;
            String url = CommonUtils.createUrl(EduAppConstants.ASSESSMENT_URI, studentId, EduAppConstants.COURSES_URI, courseId, assessType);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericListTask<AssessmentInfo> assessmentInfoGenericListTask = new GenericListTask<>(this, progressDialogHelper,
                    url, AssessmentInfo[].class);
            assessmentInfoGenericListTask.execute();
        }else{
            if(EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)) {
                AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            } else {
                // The key is the three parts joined with no separator: type "A", student "7" and
                // course "12" give "A712", the same key onResponse saves under.
                List<AssessmentInfo> assessmentInfos = PreferenceStorage.getAssessmentInfos(this, this.assessmentType + studentId + this.courseId);
                Log.d(TAG, "Offline Assessments Info");
                cacheAssessment = false;
                // Called synchronously, so on this path onResponse runs before onCreate returns.
                onResponse(assessmentInfos);
            }
        }
    }

    /**
     * Shows only a copy already in the image cache directory, stored under the file name taken
     * from the URL; nothing is downloaded here.
     */
    private void loadImage(ImageView iv_icon, String imageUrl) {
        File imgPath = Utils.getImageCacheDir(this);
        File file = new File(imgPath, CommonUtils.getFileNameFromUrl(imageUrl));
        Uri uri = Uri.fromFile(file);
        iv_icon.setImageURI(uri);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AssessementSubjectActivity.class);
        intent.putExtra(EduAppConstants.COURSE_ID, courseId);
        intent.putExtra(EduAppConstants.COURSE_NAME, course);
        intent.putExtra(EduAppConstants.COURSE_COLOR,colorId);
        intent.putExtra(EduAppConstants.COURSE_IMAGE, imageURL);
        intent.putExtra(EduAppConstants.TEST_TYPE, testType);
        // The subject screen that opened this list is finished and built again, not stacked over.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_assessment_recycler, R.color.my_assignment, R.string.my_assignment, R.drawable.myassessments);
        Bundle extras = getIntent().getExtras();
        // Without extras the fields stay null or 0, and load then takes the start path.
        if (extras != null) {
            courseId = extras.getString(EduAppConstants.COURSE_ID);
            course = extras.getString(EduAppConstants.COURSE_NAME);
            assessmentType = extras.getString(EduAppConstants.ASSESSMENT_TYPE);
            testType = extras.getString(EduAppConstants.TEST_TYPE, EduAppConstants.DEFAULT_TEST_TYPE);
            colorId = extras.getInt(EduAppConstants.COURSE_COLOR);
            imageURL = extras.getString(EduAppConstants.COURSE_IMAGE);
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_layout);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_subjectIcon);
        TextView tv_title = (TextView) findViewById(R.id.tv_subjectTitle);
        loadImage(iv_icon, imageURL);
        tv_title.setText(course);
        ll.setBackgroundColor(colorId);
        warning = (TextView)findViewById(R.id.warning);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        progressDialogHelper = new ProgressDialogHelper(this);
        // load has to run last: on the offline path it calls onResponse at once, and that uses
        // warning and recyclerView.
        load();
    }

    @Override
    public void onResponse(List<AssessmentInfo> infoArrayList) {
        if(cacheAssessment) {
            String studentId = PreferenceStorage.getStudentId(this);
            PreferenceStorage.saveAssessmentInfos(this, infoArrayList, this.assessmentType + studentId + this.courseId);
        }
        if(infoArrayList == null || infoArrayList.isEmpty()) {
            // The warning is only ever shown here; on this path the adapter of recyclerView is
            // left unchanged.
            warning.setVisibility(View.VISIBLE);
        } else {
            // The adapter is given the course details and both types, the same values back
            // navigation passes to the subject screen.
            AssessmentRecyclerViewAdapter adapter = new AssessmentRecyclerViewAdapter(infoArrayList, courseId, course, colorId, assessmentType, testType, imageURL);
            recyclerView.setAdapter(adapter);
        }
    }
}
