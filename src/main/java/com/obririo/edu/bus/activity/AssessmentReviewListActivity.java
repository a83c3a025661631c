/*
 * Shows the result report of one finished assessment. onCreate reads the course, the assessment id
 * and name, and the totals from the extras, then sets up the header. When online, it requests the
 * report for the student and the assessment id. With no connection, it shows an alert and starts
 * the assessment list screen. onResponse writes each report value into its TextView, pairing marks
 * and attempted questions with their totals as "x/y".
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.AssessmentReport;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

public class AssessmentReviewListActivity extends BaseActivity implements IServiceListener<AssessmentReport> {
    private String courseId;
    private String course;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Bound in initView and written in onResponse, so onResponse needs initView to have run first.
     */
    public TextView Marks, attempted, testDurations, correct, inCorrect, unVisited, skipped, rank, speed, percentile, testStartTime, reviewTime, courseName, accuracy;
    /**
     * Stays 0 when the extras are missing, and 0 is then sent in the request path.
     */
    private int assessmentId = 0;
    private String assessmentname;
    /**
     * Kept as text because it is only ever shown after a slash, as in "18/25".
     */
    private String totalMarks;
    private String totalQuestion;
    private int colorId;

    private void initView() {
        courseName = (TextView) findViewById(R.id.courseName);
        Marks = (TextView) findViewById(R.id.Marks);
        attempted = (TextView) findViewById(R.id.attempted);
        testDurations = (TextView) findViewById(R.id.testDurations);
        correct = (TextView) findViewById(R.id.correct);
        inCorrect = (TextView) findViewById(R.id.inCorrect);
        unVisited = (TextView) findViewById(R.id.unVisited);
        skipped = (TextView) findViewById(R.id.skipped);
        rank = (TextView) findViewById(R.id.rank);
        speed = (TextView) findViewById(R.id.speed);
        percentile = (TextView) findViewById(R.id.percentile);
    }

    private void sendAssessmentId() {

        String studentId = PreferenceStorage.getStudentId(this);
        // An id of 42 becomes the path segment "42", between the student id and
        // GET_ASSESSMENT_DETAILS.
        String assessmentIdText = Integer.toString(assessmentId);
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.ASSESSMENT_URI, studentId, assessmentIdText, EduAppConstants.GET_ASSESSMENT_DETAILS);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericObjectTask<AssessmentReport> reportTask = new GenericObjectTask<>(this, progressDialogHelper, url, AssessmentReport.class);
            reportTask.execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            // The list screen is started with no extras, so there its course and type fields stay
            // null.
            startActivity(new Intent(this, AssessmentRecyclerActivity.class));
            progressDialogHelper.cancelProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_assessment_review_list, R.color.my_assignment, R.string.my_assignment, R.drawable.myassessments);
        progressDialogHelper = new ProgressDialogHelper(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getString(EduAppConstants.COURSE_ID);
            course = extras.getString(EduAppConstants.COURSE_NAME);
            assessmentname = extras.getString(EduAppConstants.ASSESSMENT_NAME);
            // getInt returns 0 for a missing key, so a missing total is shown as "0".
            totalMarks = String.valueOf(extras.getInt(EduAppConstants.ASSESSMENT_TOTAL_MARKS));
            colorId = extras.getInt(EduAppConstants.COURSE_COLOR);
            totalQuestion = String.valueOf(extras.getInt(EduAppConstants.ASSESSMENT_TOTAL_QUESTION));
            assessmentId = extras.getInt(EduAppConstants.ASSESSMENT_ID);
        }

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_layout);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_subjectIcon);
        TextView tv_title = (TextView) findViewById(R.id.tv_subjectTitle);
        // The icon is a local resource chosen from the course name, not the cached image the other
        // course screens load.
        iv_icon.setImageResource(CommonUtils.getIconImage(course));
        tv_title.setText(course);
        ll.setBackgroundColor(colorId);
        // The request starts before initView binds the TextViews that onResponse writes, so the
        // reply must not be handled until initView has run.
        sendAssessmentId();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, home included, goes back and then finishes this screen; true marks the
        // item as handled.
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void onResponse(AssessmentReport assessmentReport) {

        String marks, attmpt, incorrectCount, correctCount, unvisited, skipcount, personrank, speedRate, perceltile;
        marks = String.valueOf(assessmentReport.getMarksObtained());
        attmpt = String.valueOf(assessmentReport.getAttempted());
        courseName.setText(assessmentname);
        // For example, 18 marks obtained with a total of "25" is shown as "18/25".
        Marks.setText(marks + "/" + totalMarks);
        attempted.setText(attmpt + "/" + totalQuestion);
        incorrectCount = String.valueOf(assessmentReport.getIncorrect());
        inCorrect.setText(incorrectCount);
        correctCount = String.valueOf(assessmentReport.getCorrect());
        correct.setText(correctCount);
        unvisited = String.valueOf(assessmentReport.getUnvisited());
        unVisited.setText(unvisited);
        skipcount = String.valueOf(assessmentReport.getSkipped());
        skipped.setText(skipcount);
        personrank = String.valueOf(assessmentReport.getRank());
        rank.setText(personrank);
        speedRate = String.valueOf(assessmentReport.getSpeed());
        // Speed is shown with " Q/hr" appended, and percentile with " %".
        speed.setText(speedRate + " Q/hr");
        perceltile = String.valueOf(assessmentReport.getPercentile());
        percentile.setText(perceltile + " %");

    }
}
