/*
 * Lists the students of the sub-batches named in the intent as table rows with checkboxes, and
 * passes the ids of the ticked ones to another screen. onCreate binds views and listeners before
 * loadData requests the list; onResponse stores it in students and builds one row per student.
 * Each Student's status flag holds its tick. The row checkboxes and the select-all box keep it in
 * step, and submit reads it. externalCheckAll is shared between the two listeners, so unticking
 * one row clears select-all without unticking the rest.
 */
package com.obririo.edu.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Student;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen to select students
 */
public class SelectStudentActivity extends BaseActivity implements IServiceListener<List<Student>> {
	private static final String TAG = "SelectStudentActivity";
	private CheckBox selectAll;
	private Button submit;
	private Button cancel;
	private TableLayout studentTable;
	/**
	 * Intent extras kept for init, loadData and submit; they must be present, since they are used
	 * without a null check.
	 */
	private Bundle extras;
	/**
	 * Set by a row listener just before it unticks select-all. The select-all listener then clears
	 * it instead of unticking every row.
	 */
	private boolean externalCheckAll;
	/**
	 * Null until the first response. The rows in studentTable follow its order, and select-all
	 * relies on that.
	 */
	private List<Student> students;
	protected ProgressDialogHelper progressDialogHelper;
    private boolean cacheResponse;

	private void bindViews() {
		submit = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		studentTable = (TableLayout) findViewById(R.id.studentTable);
	}

	private void loadData(){
		// Checking the availability of network and then launching the
		// AsyncTask
		if (CommonUtils.isNetworkAvailable(this)) {
			// The students of the sub-batches passed in "subBatchId", e.g. "3, 7" sent as "3,7".
			String url = CommonUtils.createUrl(EduAppConstants.STUDENT_URI, EduAppConstants.FIND_URI, extras.getString(EduAppConstants.SUBBATCH_ID).replaceAll(" ", ""));
			progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
			cacheResponse = true;
			new GenericListTask<Student>(this, progressDialogHelper, url, Student[].class).execute();
		} else {
			AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
		}
	}

	private void setViewActions(){
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the students have loaded (offline, say) there is no one to pass on.
				if (students == null) {
					return;
				}
				Log.d(TAG,""+students.toString());
				// The target defaults to TeacherNoticeActivity; RemarksActivity opens instead only
				// when the title extra is the remarks string.
				Class cls = TeacherNoticeActivity.class;
				if (R.string.remarks == extras.getInt(EduAppConstants.TITLE_TEXT)) {
					cls = RemarksActivity.class;
				}
				Intent intent = new Intent(SelectStudentActivity.this, cls);
				// The ticked students go along by id; TeacherNoticeActivity sends the notice to them.
				ArrayList<Integer> studentIds = new ArrayList<Integer>();
				for (Student student : students) {
					// Only students whose status is set are sent; for example, ticks on ids 4 and
					// 9 out of 4, 7 and 9 give the list [4, 9].
					if (student.isStatus()) {
						studentIds.add(student.getStudentId());
					}
				}
				intent.putIntegerArrayListExtra("studentIds", studentIds);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only shows a toast; it neither clears ticks nor closes the screen.
				Toast.makeText(getApplicationContext(), "Request Cancelled!",
						Toast.LENGTH_SHORT).show();
 
			}
		});

		selectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(externalCheckAll) {
					externalCheckAll = false;
				} else if (students != null) {
					// Rows are looked up by index from 0, matching the order onResponse added
					// them, and child 2 of each row is taken as its checkbox.
					int counter = 0;
					for (Student student: students) {
						TableRow tableRow = (TableRow)studentTable.getChildAt(counter);
						CheckBox checkBox = (CheckBox)tableRow.getChildAt(2);
						// This also fires the row's own listener. select-all already holds its new
						// state, so that listener never unticks select-all again from here.
						checkBox.setChecked(isChecked);
						student.setStatus(isChecked);
						counter ++;
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		extras = getIntent().getExtras();
		// The title extra passed to init is also what submit checks to choose the next screen.
		init(R.layout.activity_select_student,extras.getInt(EduAppConstants.BACKGROUND_COLOR),extras.getInt(EduAppConstants.TITLE_TEXT), extras.getInt(EduAppConstants.IMAGE_RESOURCE));
		progressDialogHelper = new ProgressDialogHelper(this);
		bindViews();
		setViewActions();
		// Listeners are in place before any data arrives. Until onResponse runs, submit returns at
		// once and select-all changes no rows.
		loadData();
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void onResponse(List<Student> response) {
		students = response;
		Log.d(TAG,""+students.toString());
		// Old rows are removed so each response rebuilds the table, and the row indexes match the
		// new list.
		studentTable.removeAllViews();
		// The counter starts at 1 and serves as both the row id and the serial number shown; for
		// example, the third student shows 3.
		int counter = 1;
		
		for(final Student student : students) {
			TableRow row = (TableRow)getLayoutInflater().inflate(R.layout.student_list, studentTable, false);
			row.setId(counter);
			TextView name = (TextView)row.findViewById(R.id.name);
			TextView srNumberView = (TextView)row.findViewById(R.id.srNumber);
			CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
			String studentName = student.getFirstName() + " " + student.getLastName();
			srNumberView.setText(String.valueOf(counter));
			name.setText(studentName);
			checkBox.setText(String.valueOf(student.getStudentId()));
			checkBox.setTextColor(Color.WHITE);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each row checkbox writes straight into its Student, so submit sees the
					// change.
					student.setStatus(isChecked);
					// Unticking a row while select-all is on sets the flag first, so clearing
					// select-all leaves the other rows as they are.
					if(selectAll.isChecked() && !isChecked) {
						externalCheckAll = true;
						selectAll.setChecked(isChecked);
					}
					
				}
			});
			studentTable.addView(row);
			counter++;
		}
	}
}
