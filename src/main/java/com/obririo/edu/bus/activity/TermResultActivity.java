/*
 * Lists the student's term exam results. onCreate sets up the screen and calls getTermResults,
 * which builds a URL around the stored student id and runs a GenericListTask. The task delivers a
 * list of TermResultMaster records to onResponse, which wraps it in a TermResultMasterListAdapter
 * for the list view. Without a network only an alert is shown and no list is filled.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.TermResultMasterListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.TermResultMaster;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class TermResultActivity extends BaseActivity implements IServiceListener<List<TermResultMaster>> {
    protected ProgressDialogHelper progressDialogHelper;
    private TermResultMasterListAdapter adapter;

    /**
     * The URL puts the student id between the results path and the term exam path.
     */
    private void getTermResults() {
        String studentId = PreferenceStorage.getStudentId(TermResultActivity.this);
        if (CommonUtils.isNetworkAvailable(TermResultActivity.this)) {
            String url = CommonUtils.createUrl(EduAppConstants.MY_RESULT_URI, studentId, EduAppConstants.TERM_EXAM_URI);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // TermResultMaster[].class is the array type the task parses the reply into before it
            // hands a list to onResponse.
            new GenericListTask<TermResultMaster>(TermResultActivity.this, progressDialogHelper, url, TermResultMaster[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(TermResultActivity.this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init(R.layout.activity_term_result_main, R.color.my_results, R.string.my_results, R.drawable.results);

        progressDialogHelper = new ProgressDialogHelper(TermResultActivity.this);

        getTermResults();
    }

    @Override
    public void onResponse(List<TermResultMaster> response) {
        ListView list = (ListView) findViewById(R.id.list);

        // A new adapter is built for every response instead of updating the previous one.
        adapter = new TermResultMasterListAdapter(response);
        list.setAdapter(adapter);


    }
}
