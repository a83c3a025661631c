/*
 * Shows one course's icon, title and color, taken from the intent extras, and offers a start
 * button and a review button. Both buttons record their assessment type in a field first, because
 * the list screen opened later reads it from there. Start uploads any locally stored answer sets
 * when online and otherwise opens the list at once. Review needs a connection: it uploads first
 * and shows an alert when offline. The upload reply comes back through onSaveResponse, which
 * clears local storage on success and then opens the list, so in the online case the list only
 * opens after the reply.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.AssessmentDetails;
import com.obririo.edu.bus.models.OfflineAssessment;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.util.Utils;

import java.io.File;

public class AssessementSubjectActivity extends BaseActivity implements IPostServiceListener<AssessmentDetails> {
    private String courseId;
    private String course;
    /**
     * A color value, not a resource id, because it is passed straight to setBackgroundColor.
     */
    private int colorId;
    private String testType;
    private String imageURL;
    private ImageView iv_icon;
    private TextView tv_title;
    private Button startAssessment;
    private Button reviewAssessment;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Holds START_ASSESSMENT or REVIEW_ASSESSMENT, whichever button was pressed last; it is null
     * until a button is clicked.
     */
    private String assessmentType;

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

    /**
     * Unlike start, review has no offline path: without a network it only shows the alert and the
     * list does not open.
     */
    private void reviewAssessment() {
        if (CommonUtils.isNetworkAvailable(this)) {
            submitOfflineAssessment();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Passes the course extras on, together with the type chosen by the last button, so the list
     * screen can pick its start or review URL and its cache key.
     */
    private void openAssessmentList() {
        Intent intent = new Intent(this, AssessmentRecyclerActivity.class);
        intent.putExtra(EduAppConstants.COURSE_ID, courseId);
        intent.putExtra(EduAppConstants.COURSE_NAME, course);
        intent.putExtra(EduAppConstants.COURSE_COLOR, colorId);
        intent.putExtra(EduAppConstants.COURSE_IMAGE, imageURL);
        intent.putExtra(EduAppConstants.ASSESSMENT_TYPE, assessmentType);
        intent.putExtra(EduAppConstants.TEST_TYPE, testType);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Neither super nor finish is called, so this screen stays on the stack beneath the new
        // course list.
        Intent intent = new Intent(this, AssessmentActivity.class);
        intent.putExtra(EduAppConstants.TEST_TYPE, testType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_assesment_subject, R.color.my_assignment, R.string.my_assignment, R.drawable.myassessments);
        // The extras are read without a null check, so this screen must always be started with
        // them.
        Bundle extras = getIntent().getExtras();
        courseId = extras.getString(EduAppConstants.COURSE_ID);
        course = extras.getString(EduAppConstants.COURSE_NAME);
        colorId = extras.getInt(EduAppConstants.COURSE_COLOR);
        // If the extra is absent, the default test type is used.
        testType = extras.getString(EduAppConstants.TEST_TYPE, EduAppConstants.DEFAULT_TEST_TYPE);
        imageURL = extras.getString(EduAppConstants.COURSE_IMAGE);

        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        iv_icon = (ImageView) findViewById(R.id.iv_subjectIcon);
        tv_title = (TextView) findViewById(R.id.tv_subjectTitle);
        loadImage(iv_icon, imageURL);
        tv_title.setText(course);
        constraintLayout.setBackgroundColor(colorId);
        progressDialogHelper = new ProgressDialogHelper(this);
        startAssessment = (Button) findViewById(R.id.btnstartassessment);

        String role = PreferenceStorage.getRole(this);
        // Parents only see the review button; the start button still gets its listener below, but
        // it is never shown.
        if(EduAppConstants.PARENT_ROLE.equalsIgnoreCase(role)) {
            startAssessment.setVisibility(View.GONE);
        }
        startAssessment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before either path because openAssessmentList() reads this field when it builds
                // the intent, possibly later, from onSaveResponse.
                assessmentType = EduAppConstants.START_ASSESSMENT;
                // Online, the list opens from onSaveResponse once the upload returns; offline, it
                // opens right away and the stored answers stay for a later upload.
                if (CommonUtils.isNetworkAvailable(App.getAppContext())) {
                    submitOfflineAssessment();
                }else{
                    openAssessmentList();
                }
            }
        });
        reviewAssessment = (Button) findViewById(R.id.button_reviewassessment);
        reviewAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assessmentType = EduAppConstants.REVIEW_ASSESSMENT;
                reviewAssessment();

            }
        });
    }

    /**
     * Gathers every stored answer set listed in the offline index and posts each in turn (the task
     * posts its parameters one by one); with no keys nothing is posted. The array is sized from the
     * key set before iterating, so that set must not change in between.
     */
    private void submitOfflineAssessment() {

        OfflineAssessment offlineAssessment = PreferenceStorage.getOfflineAssessment(this,EduAppConstants.OFFLINE_ASSESSMENT);
        AssessmentDetails[] assessmentDetails = new AssessmentDetails[offlineAssessment.getKeys().size()];
        int i = 0;
        for(String key : offlineAssessment.getKeys()){
            assessmentDetails[i++] = PreferenceStorage.getAssessmentQuestions(this,key);
        }
        String url = CommonUtils.createUrl(EduAppConstants.ASSESSMENT_URI, EduAppConstants.SAVE_URI);
        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
        // This activity is the listener, so the server reply arrives in onSaveResponse, and the
        // task is given the progress dialog that was just shown.
        new GenericPostObjectTask<AssessmentDetails>(this,progressDialogHelper,url,AssessmentDetails.class,null).execute(assessmentDetails);
    }

    @Override
    public void onSaveResponse(AssessmentDetails response) {
        // Local answers are cleared only after the server accepts the upload (a failed post gives
        // null). Each stored set is removed first, then the index is reset to an empty one, then
        // the list opens.
        if (response != null) {
            OfflineAssessment offlineAssessment = PreferenceStorage.getOfflineAssessment(this,EduAppConstants.OFFLINE_ASSESSMENT);
            // Remove all keys.
            for(String key : offlineAssessment.getKeys()){
                PreferenceStorage.removeAssessmentQuestions(this,key);
            }
            PreferenceStorage.saveOfflineAssessment(this,new OfflineAssessment(),EduAppConstants.OFFLINE_ASSESSMENT);
        }
        // The list also opens when the upload failed; in that case the stored answers are left in
        // place for the next try.
        openAssessmentList();
    }
}
