/*
 * Lists remarks for the student id held in PreferenceStorage. onCreate requests them once. The
 * list task reports to onResponse, which binds them to the list view through a new adapter.
 * Offline, only an alert is shown and the list stays empty.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.RemarksListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Remark;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

/**
 * Screen to present the remarks of the student
 */
public class RemarksActivity extends BaseActivity implements IServiceListener<List<Remark>>{

    private RemarksListAdapter remarksListAdapter;
    protected ProgressDialogHelper progressDialogHelper;

    /**
     * Get the remarks for specific student id
     */
    private void getRemarks() {
        // The id is read before the connectivity check but used only when the network is
        // available.
        String studentId = PreferenceStorage.getStudentId(this);
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.REMARKS_URI, studentId);
            // The progress dialog is shown here and passed to the task, together with this
            // activity as the listener.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<Remark>(this, progressDialogHelper, url, Remark[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_remarks, R.color.remarks, R.string.remarks, R.drawable.remarks);
        progressDialogHelper = new ProgressDialogHelper(this);
        getRemarks();

    }

    @Override
    public void onResponse(List<Remark> remarks) {
        // The list view is looked up on each response; a repeat response replaces the adapter
        // rather than appending to it.
        ListView listView = (ListView) findViewById(R.id.list);
        remarksListAdapter = new RemarksListAdapter(remarks);
        listView.setAdapter(remarksListAdapter);
    }
}
