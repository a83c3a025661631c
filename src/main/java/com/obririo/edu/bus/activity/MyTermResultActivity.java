/*
 * Shows one student's term-test results for a single exam as a list. onCreate builds the screen,
 * reads the exam id from the launching intent and starts the fetch. getTermResults builds the
 * request URL from the stored student id and that exam id, then runs a GenericListTask that
 * reports back through onResponse, where the list gets a new adapter. With no network it shows
 * only an alert, and the list stays empty.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.TermResultListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.TermResult;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class MyTermResultActivity extends BaseActivity
        implements IServiceListener<List<TermResult>> {

    protected ProgressDialogHelper progressHelper;
    private TermResultListAdapter listAdapter;
    /**
     * Set from the launching intent in onCreate before getTermResults runs, because the request
     * URL is built from it.
     */
    private int examId;

    private void getTermResults() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(this);
            String apiUrl = CommonUtils.createUrl(EduAppConstants.MY_RESULT_URI, studentId, String.valueOf(examId)
                    , EduAppConstants.TERM_TEST_URI);
            // The dialog is shown here, and the same helper goes to the task together with this
            // listener.
            progressHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<>(this, progressHelper, apiUrl, TermResult[].class)
                    .execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_term_result, R.color.my_results, R.string.my_results,
                R.drawable.results);
        progressHelper = new ProgressDialogHelper(this);
        // The launching intent must carry extras. If the EXAM_ID key is absent, getInt returns its
        // default of 0.
        examId = getIntent().getExtras().getInt(EduAppConstants.EXAM_ID);
        getTermResults();
    }

    @Override
    public void onResponse(List<TermResult> response) {
        // Now we have results, We can bind these to the adapter.
        ListView listView = (ListView) findViewById(R.id.list);
        // Each response gets a new adapter rather than updating the old one.
        listAdapter = new TermResultListAdapter(response);
        listView.setAdapter(listAdapter);
    }
}
