/*
 * Shows events for a chosen calendar date. onCreate builds the base layout with the event content,
 * registers this activity as the calendar's date listener, and converts the intent's event date
 * strings into dd/MM/yyyy form in formattedDates. Picking a date clears the list and requests that
 * day's events for the stored institute through GenericListTask. The task delivers its list to
 * onResponse, which replaces the adapter.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.EventListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnDateSelectedListener;
import com.obririo.edu.bus.models.CalendarDate;
import com.obririo.edu.bus.models.EventBean;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.CalendarMonthView;
import com.obririo.edu.bus.views.CustomCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventActivity extends BaseActivity implements IServiceListener<List<EventBean>>,OnDateSelectedListener {


    private static final String TAG = "EventActivity";
    protected ProgressDialogHelper progressDialogHelper;
    private Calendar calendar;
    private CustomCalendarView mCustomCalendar;
    private CalendarMonthView mCalendarMonthView;
    private ListView listView;
    private EventListAdapter adapter;
    /**
     * Raw date strings from the launching intent; formattedDates holds the same entries, index for
     * index, in day/month/year form.
     */
    String[] eventDates;
    String[] formattedDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_event, R.color.my_feedback, R.string.event, R.drawable.event);
        listView = (ListView) findViewById(R.id.eventlist);
        progressDialogHelper = new ProgressDialogHelper(this);
        mCustomCalendar = (CustomCalendarView) findViewById(R.id.activity_main_view_custom_calendar1);
        mCustomCalendar.setOnDateSelectedListener(this);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry EVENT_DATE as a string array; a null array makes the
        // next line throw.
        eventDates = extras.getStringArray(EduAppConstants.EVENT_DATE);
        formattedDates = new String[eventDates.length];
        for (int i=0;i<eventDates.length;i++) {
            // Parses the text layout produced by Date.toString(), with English day and month names
            // so parsing does not depend on the device language.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.ENGLISH);
            Date date = null;
            try {
                date = simpledateformat.parse(eventDates[i]);
                Log.d(TAG, "" + date);
                // The output formatter uses the default locale, and its pattern contains only
                // digits and slashes.
                simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = simpledateformat.format(date);
                Log.d(TAG, "" + formattedDate);

                formattedDates[i] = formattedDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onDateSelected(CalendarDate date) {

        Log.d(TAG, date.getCalender().toString());

        if (CommonUtils.isNetworkAvailable(this)) {

            // Clearing the list first keeps the previous day's events from showing while the new
            // request runs or if it never returns.
            onResponse(Collections.<EventBean>emptyList());

            PreferenceStorage.getStudentId(this);
            String instituteId = PreferenceStorage.getInstituteId(this);

            // The server gets the date as yyyy-MM-dd, which is separate from the display format
            // built in onCreate.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(date.getCalender().getTime());

            String url = CommonUtils.createUrl(EduAppConstants.EVENT_URI, EduAppConstants.GET_EVENTDETAILS_URI, dateStr, instituteId);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<EventBean>(this, progressDialogHelper, url, EventBean[].class).execute();

        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }


    @Override
    public void onResponse(List<EventBean> eventList) {
        // Each response builds a new adapter rather than updating the old one.
        adapter = new EventListAdapter(eventList, progressDialogHelper);
        listView.setAdapter(adapter);
    }
}
