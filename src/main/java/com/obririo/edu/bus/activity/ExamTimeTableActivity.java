/*
 * Fetches the signed-in student's exam timetable as soon as the screen opens and shows it in a
 * list. A null result shows a no-data alert and starts HomeActivity. Pressing Back leaves this
 * screen and starts TimeTableActivity.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.ExamtimeTableListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.ExamTimeTable;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class ExamTimeTableActivity extends BaseActivity implements IServiceListener<List<ExamTimeTable>> {

    protected ProgressDialogHelper progressDialogHelper;

    /**
     * The student id comes from stored preferences. With no network it only shows an alert and
     * sends no request.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(this);
            String url = CommonUtils.createUrl(EduAppConstants.EXAM_TIMETABLE_URI, studentId);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<ExamTimeTable>(this, progressDialogHelper,
                    url, ExamTimeTable[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this,
                    getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and TimeTableActivity is then started as a
        // new screen.
        super.onBackPressed();
        startActivity(new Intent(ExamTimeTableActivity.this, TimeTableActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_exam_time_table, R.color.time_table, R.string.exam_time_table, R.drawable.exam_time_table);
        progressDialogHelper = new ProgressDialogHelper(this);
        loadData();
    }

    @Override
    public void onResponse(List<ExamTimeTable> examtimeTableList) {
        // Only null triggers the alert; an empty list falls through and shows an empty ListView.
        if (examtimeTableList == null) {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_data_found));
            // HomeActivity starts right away without waiting for the alert to be dismissed, and
            // this activity is not finished.
            startActivity(new Intent(ExamTimeTableActivity.this, HomeActivity.class));
        } else {
            ListView listView = (ListView) findViewById(R.id.list);
            ExamtimeTableListAdapter adapter = new ExamtimeTableListAdapter(examtimeTableList, progressDialogHelper);
            listView.setAdapter(adapter);
        }
    }
}
