/*
 * Shows one student's attendance for a day picked on a calendar. onCreate builds the shared drawer
 * layout through BaseActivity.init, then registers this activity with the calendar. Each date
 * selection clears the list, builds a request URL from the stored student id and the date, and
 * starts a GenericListTask with this activity and the progress helper. onResponse swaps in a new
 * adapter for whatever list it is given.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.AttendanceListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnDateSelectedListener;
import com.obririo.edu.bus.models.Attendance;
import com.obririo.edu.bus.models.CalendarDate;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.CustomCalendarView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AttendanceActivity extends BaseActivity implements IServiceListener<List<Attendance>>, OnDateSelectedListener{
  
	private static final String TAG ="AttendanceActivity" ;
	protected ProgressDialogHelper progressDialogHelper;
    private CustomCalendarView mCustomCalendar;
    private ListView listView;
    private AttendanceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_main must be set first, because init looks up the container, toolbar and drawer
		// views inside it.
		setContentView(R.layout.activity_main);

		init(R.layout.activity_attendance, R.color.my_attendance,
				R.string.attendance, R.drawable.attendance);

		listView=(ListView) findViewById(R.id.list);
		progressDialogHelper = new ProgressDialogHelper(this);
		mCustomCalendar = (CustomCalendarView) findViewById(
                R.id.activity_main_view_custom_calendar);
		mCustomCalendar.setOnDateSelectedListener(this);		
	}

	@Override
	public void onDateSelected(CalendarDate date) {
		Log.d(TAG, date.getCalender().toString());
		if (CommonUtils.isNetworkAvailable(this)) {
			// Empties the list at once, so rows from the previously chosen day are not shown while
			// the new request runs.
			onResponse(Collections.<Attendance>emptyList());
			// Latin digits whatever the device's language, as the server reads them.
			String selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.format(date.getCalender().getTime());
			// The URL combines the attendance path, the student id kept in preferences and the
			// formatted day.
			String url = CommonUtils
					.createUrl(EduAppConstants.ATTENDANCE_URI, PreferenceStorage
							.getStudentId(this),selectedDate);

			progressDialogHelper.showProgressDialog(
					getString(R.string.progress_loading));
			GenericListTask<Attendance> attendanceTask = new GenericListTask<Attendance>(
					this, progressDialogHelper, url, Attendance[].class);
			attendanceTask.execute();
		} else {
			AlertDialogHelper.showSimpleAlertDialog(this,
					getString(R.string.no_connectivity));
		}
		
	}
	
    @Override
    public void onResponse(List<Attendance> response) {
	 	// A fresh adapter is built on every call, so an empty list leaves the view with no rows.
	 	adapter = new AttendanceListAdapter(response);
  		listView.setAdapter(adapter);
    }
}
