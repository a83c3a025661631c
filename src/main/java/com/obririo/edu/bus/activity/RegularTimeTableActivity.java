/*
 * Shows one day's timetable for the stored student, with the day chosen from a custom calendar.
 * Nothing is requested in onCreate. Each date selection clears the list, requests that day's
 * entries and, through onResponse, replaces the list adapter with the result. Offline, an alert is
 * shown and the list from the previous selection stays in place.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.TimeTableListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnDateSelectedListener;
import com.obririo.edu.bus.models.CalendarDate;
import com.obririo.edu.bus.models.TimeTable;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.CustomCalendarView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

/**
 * Screen to present Regular time table of day wise
 */
public class RegularTimeTableActivity extends BaseActivity implements IServiceListener<List<TimeTable>>,OnDateSelectedListener {
    private static final String TAG = "RegularTimeTableActivity";

    private ListView listView;
    private TimeTableListAdapter adapter;
    protected ProgressDialogHelper progressDialogHelper;
    private CustomCalendarView mCustomCalendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_regular_time_table,R.color.time_table,R.string.timeTable, R.drawable.timetable);
        listView = (ListView) findViewById(R.id.list);
        progressDialogHelper = new ProgressDialogHelper(this);
        mCustomCalendar = (CustomCalendarView)findViewById(R.id.activity_main_view_custom_calendar);
        // This activity receives each date pick through onDateSelected.
        mCustomCalendar.setOnDateSelectedListener(this);
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        // Checking the availability of network and then launching the
        // AsyncTask
        if (CommonUtils.isNetworkAvailable(this)) {
            // Clear the list while the selected day is loading
            onResponse(Collections.<TimeTable> emptyList());
            // The URL carries the stored student id and the chosen date formatted as yyyy-MM-dd,
            // with a four-digit year and zero-padded month and day.
            String url = CommonUtils.createUrl(EduAppConstants.TIMETABLE_URI,
                    PreferenceStorage.getStudentId(this), new SimpleDateFormat("yyyy-MM-dd").format(date.getCalender().getTime()));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // The array class tells the generic task which element type to build; the resulting
            // list reaches onResponse.
            new GenericListTask<TimeTable>(this, progressDialogHelper, url,TimeTable[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this,
                    getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onResponse(List<TimeTable> tables) {
        // Each call builds a new adapter that replaces the old one, including the empty one set
        // while a day loads.
        adapter = new TimeTableListAdapter(tables);
        listView.setAdapter(adapter);
    }
}
