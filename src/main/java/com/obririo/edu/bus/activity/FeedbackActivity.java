/*
 * Fetches the list of feedback types for the stored student id and shows them in a list. onCreate
 * sets up the screen and calls load(), which starts a GenericListTask with this activity as its
 * listener. The task's reply arrives in onResponse, which fills the list view with a new adapter.
 * Pressing back opens HomeActivity after the default back handling.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.FeedbackTypeAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.FeedbackType;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.NonScrollListView;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements IServiceListener<List<FeedbackType>> {

    private ProgressDialogHelper progressDialogHelper;
    private FeedbackTypeAdapter adapter;


    /**
     * The URL is FEEDBACK_URI joined with the student id from PreferenceStorage. The progress
     * dialog is shown before the task starts, and its helper is handed to the task. When there is
     * no network, only an alert is shown and no request is made, so the list stays empty.
     */
    private void load() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.FEEDBACK_URI, PreferenceStorage.getStudentId(this));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericListTask<FeedbackType> task = new GenericListTask<>(this, progressDialogHelper, url, FeedbackType[].class);
            task.execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen first; HomeActivity is then started as a new
        // screen.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_feedback, R.color.my_feedback, R.string.feedback, R.drawable.feedback);
        // This must be created before load(), because load() shows the dialog through it.
        progressDialogHelper = new ProgressDialogHelper(this);
        load();
    }

    @Override
    public void onResponse(List<FeedbackType> feedbackTypes) {
        // The list view is looked up on each reply. A new adapter replaces any earlier one, so a
        // second reply shows only the newer types.
        NonScrollListView listView = (NonScrollListView) findViewById(R.id.list);
        adapter = new FeedbackTypeAdapter(feedbackTypes);
        listView.setAdapter(adapter);
    }
}
