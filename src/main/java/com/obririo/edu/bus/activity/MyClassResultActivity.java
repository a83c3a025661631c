/*
 * Loads the current student's class test results and lists them. onCreate builds the screen and
 * the progress helper, then calls getClassTests, which needs that helper. getClassTests builds the
 * URL from the exam report constants, the stored institute id and the student id, shows the
 * progress dialog and runs a GenericListTask that reads ClassExamBean[]. The list arrives in
 * onResponse, which binds it to the list view through a new ClassTestResultListAdapter.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.ClassTestResultListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.ClassExamBean;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class MyClassResultActivity extends BaseActivity implements IServiceListener<List<ClassExamBean>> {
    protected ProgressDialogHelper progressDialogHelper;
    private ClassTestResultListAdapter resultListAdapter;
    private String courseId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_class_test_result, R.color.my_results, R.string.my_results, R.drawable.results);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_layout);
        ImageView subjectImage = (ImageView)findViewById(R.id.iv_subjectIcon);
        TextView subjectName = (TextView) findViewById(R.id.tv_subjectTitle);
        Bundle bundle = getIntent().getExtras();


        // Has to exist before getClassTests, which shows the dialog and hands this helper to the
        // task.
        progressDialogHelper = new ProgressDialogHelper(this);
        getClassTests();
    }
    private void getClassTests() {
        // Offline, only an alert is shown and no request is made, so no results are listed.
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(this);
            String url = CommonUtils.createUrl(EduAppConstants.EXAMREPORT_URI,EduAppConstants.GET_CLASS_DETAILS, PreferenceStorage.getInstituteId(this),studentId);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<>(this, progressDialogHelper, url, ClassExamBean[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Each call builds a new adapter from the given list, replacing any earlier one rather than
     * adding to it.
     */
    @Override
    public void onResponse(List<ClassExamBean> classExamBeans) {
        ListView listView = (ListView) findViewById(R.id.list);
        resultListAdapter = new ClassTestResultListAdapter(classExamBeans);
        listView.setAdapter(resultListAdapter);
    }
}
