/*
 * Composes a notice and posts it to the server for a set of student ids. onCreate fills the ids
 * either from an extra list or by loading the students of the given sub-batches, and the load's
 * response replaces the list. submit builds the notice from the two text fields, the intent's date
 * and teacher id, and the stored institute id, then posts it. A successful save shows a toast and
 * opens the home screen.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Student;
import com.obririo.edu.bus.models.TeacherNotice;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher writes a notice's heading and details. It is sent to every student of the
 * sub-batches passed in "subBatchId", or else to the "studentIds" passed, dated "Notice_DATE",
 * with "TeacherId" as its creator.
 */
public class TeacherNoticeActivity extends BaseActivity implements
        IServiceListener<List<Student>>, IPostServiceListener<TeacherNotice> {

    protected ProgressDialogHelper progressDialog;
    private EditText heading;
    private EditText details;
    /**
     * Recipients of the notice. The list is filled once in onCreate from the extra, or replaced by
     * onResponse after the sub-batch load, and submit sends whatever it holds at that moment.
     */
    private List<Integer> studentIds = new ArrayList<Integer>();

    /**
     * Load the students of the selected sub-batches
     */
    private void loadData(String subBatchId) {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Spaces are removed from the id list before it goes into the URL, so "4, 7" becomes
            // "4,7".
            String url = CommonUtils.createUrl(EduAppConstants.STUDENT_URI, EduAppConstants.FIND_URI, subBatchId.replaceAll(" ", ""));
            progressDialog.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<Student>(this, progressDialog, url, Student[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Called only after both fields have been checked as non-empty. The date is passed on as the
     * text of the extra, and a missing teacher id becomes 0.
     */
    private void submit() {
        progressDialog.showProgressDialog(getString(R.string.submitting_message));

        TeacherNotice notice = new TeacherNotice();
        notice.setNoticeHeading(heading.getText().toString());
        notice.setNoticeDetails(details.getText().toString());
        notice.setDate(getIntent().getStringExtra(EduAppConstants.Notice_DATE));
        notice.setCreaterId(getIntent().getIntExtra(EduAppConstants.TEACHER_ID, 0));
        // The stored institute id must be a decimal integer. Otherwise parseInt throws
        // NumberFormatException before the post starts, with the progress dialog already showing.
        notice.setAcademyId(Integer.parseInt(PreferenceStorage.getInstituteId(this)));
        notice.setStudents(studentIds);
        String url = CommonUtils.createUrl(EduAppConstants.NOTICE_URI, EduAppConstants.SAVE_URI);
        // This activity is the post task's listener, and a successful save comes back through
        // onSaveResponse.
        new GenericPostObjectTask<TeacherNotice>(this, progressDialog, url, TeacherNotice.class, null).execute(notice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_teacher_notice, R.color.my_assignment, R.string.teacher_notice, R.drawable.mynotice);
        progressDialog = new ProgressDialogHelper(this);

        heading = (EditText) findViewById(R.id.noticeHeading);
        details = (EditText) findViewById(R.id.noticeDetails);
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as filled, because isEmpty checks only for
                // zero length.
                if (TextUtils.isEmpty(heading.getText().toString())
                        || TextUtils.isEmpty(details.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Heading/Details Fields cannot be blank",
                            Toast.LENGTH_LONG).show();
                } else {
                    submit();
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sending screen again, and this screen stays on the back stack.
                startActivity(new Intent(TeacherNoticeActivity.this, SendNoticesTeacherActivity.class));
            }
        });

        // SelectStudentActivity passes the students ticked there instead of sub-batches.
        String subBatchId = getIntent().getStringExtra(EduAppConstants.SUBBATCH_ID);
        if (subBatchId != null) {
            loadData(subBatchId);
        } else {
            // When there is no sub-batch extra, the studentIds extra must be present, because
            // addAll throws on a null list.
            studentIds.addAll(getIntent().getIntegerArrayListExtra("studentIds"));
        }
    }

    @Override
    public void onResponse(List<Student> response) {
        // Clearing first means a repeated response does not duplicate ids.
        studentIds.clear();
        for (Student student : response) {
            studentIds.add(student.getStudentId());
        }
    }

    @Override
    public void onSaveResponse(TeacherNotice response) {
        Toast.makeText(getApplicationContext(), "Notice Sent Successfully!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, HomeActivity.class);
        // Only NEW_TASK is set; no flag clears this screen or the ones beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
