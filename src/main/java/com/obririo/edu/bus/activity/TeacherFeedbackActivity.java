/*
 * Shows the teachers a student can give feedback on. onCreate reads the feedback id, starts the
 * fetch and sets up the RecyclerView, and onResponse wraps the returned list in a TeachersAdapter
 * along with that id. The request URL uses the student id kept in preference storage.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.TeachersAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.TeacherFeedback;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class TeacherFeedbackActivity extends BaseActivity implements IServiceListener<List<TeacherFeedback>>
{

    private RecyclerView recyclerView;

    private TeachersAdapter adapterTeacherFeedback;

    private LinearLayoutManager linearLayoutManager;

    private ProgressDialogHelper progressDialogHelper;

    private List<TeacherFeedback> dataset = new ArrayList<>();

    /**
     * Comes from the FEEDBACK_ID extra and is 0 when that extra is absent. It is passed unchanged
     * to each adapter.
     */
    private int feedbackId;

    /**
     * Fetches the teachers for the stored student id, and the results go to onResponse. When
     * offline, only an alert is shown and no adapter is set.
     */
    private void load()
    {
        if (dataset != null)
            dataset.clear();
        String url;

        if (CommonUtils.isNetworkAvailable(this))
        {
            url = CommonUtils.createUrl(EduAppConstants.FEEDBACK_URI, PreferenceStorage.getStudentId(this), EduAppConstants.TEACHERS_URI);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<TeacherFeedback>(this, progressDialogHelper, url, TeacherFeedback[].class).execute();
        }
        else
        {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        init(R.layout.activity_teacher_feedback, R.color.my_attendance, R.string.feedback, R.drawable.feedback);

        progressDialogHelper = new ProgressDialogHelper(this);

        feedbackId = getIntent().getIntExtra(EduAppConstants.FEEDBACK_ID, 0);

        // onResponse uses recyclerView, so it must not run before the lookup below assigns that
        // field.
        load();

        recyclerView = (RecyclerView) findViewById(R.id.start_teacher_feedback_rv);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes in the adapter's content do not change the view's
        // own size.
        recyclerView.setHasFixedSize(true);

        // Span count 1 with VERTICAL orientation gives a single vertical column. This manager
        // replaces the LinearLayoutManager set above.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    public void onResponse(List<TeacherFeedback> response)
    {
        // A new adapter is built for each response.
        adapterTeacherFeedback = new TeachersAdapter(this, response, feedbackId);

        recyclerView.setAdapter(adapterTeacherFeedback);
    }
}
