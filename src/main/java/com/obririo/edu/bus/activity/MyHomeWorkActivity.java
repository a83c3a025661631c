/*
 * Shows homework for a date picked on a custom calendar, filtered by the homework type the
 * launching screen supplies. Nothing loads at start. Each onDateSelected first clears the list by
 * passing onResponse an empty list, then fetches that day's homework, which returns to onResponse.
 * onResponse rebuilds the adapter and, only for a non-empty list, asks for write storage
 * permission, and the outcome of that request switches the adapter's download ability on or off.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.HomeWorkListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnDateSelectedListener;
import com.obririo.edu.bus.models.CalendarDate;
import com.obririo.edu.bus.models.HomeWork;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.CustomCalendarView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class MyHomeWorkActivity extends BaseActivity implements IServiceListener<List<HomeWork>>, OnDateSelectedListener {
	private final static String TAG = "MyHomeWorkActivity";
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    protected ProgressDialogHelper progressDialogHelper;
    private CustomCalendarView		mCustomCalendar;
    /**
     * Read once in onCreate and included in every homework request URL.
     */
    private String homeworkType;

    private HomeWorkListAdapter adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_my_home_work,R.color.my_homework,R.string.my_homework,R.drawable.homework);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a HOMEWORK_TYPE extra.
        homeworkType = getIntent().getExtras().getString(EduAppConstants.HOMEWORK_TYPE);
        list = (ListView)findViewById(R.id.list);
        progressDialogHelper = new ProgressDialogHelper(this);

        mCustomCalendar = (CustomCalendarView) findViewById(R.id.activity_main_view_custom_calendar);
        // No request is made here; the list stays empty until the first date is selected.
        mCustomCalendar.setOnDateSelectedListener(this);
    }

	@Override
	public void onDateSelected(CalendarDate date) {
        Log.d(TAG,date.getCalender().toString());
        if(CommonUtils.isNetworkAvailable(this)) {
            // Passing an empty list replaces the previous date's adapter at once and, being empty,
            // triggers no permission request.
            onResponse(Collections.<HomeWork>emptyList());
            String studentId = PreferenceStorage.getStudentId(this);
            // The pattern gives a four-digit year, two-digit month and two-digit day joined by
            // hyphens, sent as the date part after the student id and homework type.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String url = CommonUtils.createUrl(EduAppConstants.HOMEWORK_URI,studentId,homeworkType,sdf.format(date.getCalender().getTime()));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<>(MyHomeWorkActivity.this, progressDialogHelper, url, HomeWork[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this,getString(R.string.no_connectivity));
        }
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // adapter is the one built by the latest onResponse, since the permission
                    // request is only made after it is assigned.
                    adapter.setCanDownload(true);
                } else {
                    adapter.setCanDownload(false);
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(List<HomeWork> response) {
        // A fresh adapter per response, so homework from different dates never mixes in one list.
        adapter = new HomeWorkListAdapter(response,progressDialogHelper);
        list.setAdapter(adapter);
        // Spring's CollectionUtils.isEmpty treats null as empty too, so a null or empty response
        // asks for nothing.
        if (!CollectionUtils.isEmpty(response)) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                // Permission is already held, so downloads are enabled straight away without a
                // dialog.
                adapter.setCanDownload(true);
            }
        }
    }
}
