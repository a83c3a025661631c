/*
 * Lists the students of the sub-batches chosen on the previous screen, lets the teacher tick them,
 * and posts a titled remark for the ticked ones. onCreate reads the sub-batch ids from the intent,
 * binds the views, wires the listeners and requests the students. onResponse stores the list and
 * builds one table row per student. The row checkboxes and select-all share externalCheckAll in
 * the same way as on the previous screen. Submit posts only when the title and description are
 * filled in and the students have loaded, and onSaveResponse shows a toast and returns to
 * HomeActivity.
 */
package com.obririo.edu.bus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Student;
import com.obririo.edu.bus.models.TeacherRemark;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class TeacherRemarkSActivity extends BaseActivity implements
		IServiceListener<List<Student>>, IPostServiceListener<TeacherRemark> {

	public String batch;
	private static final String TAG = "SendRamarkTeacherActivity";
	private Spinner student;
	private TableLayout studentTable;
	private CheckBox selectAll;
	private EditText description;
	private EditText title;
	private Button submit;
	private Button cancel;
	/**
	 * Raised by a row listener before it clears select-all, so the select-all listener lowers it
	 * instead of changing the rows.
	 */
	private boolean externalCheckAll;
	
	protected ProgressDialogHelper progressDialog;
	private boolean cacheResponse;

	private Context context;
	private Bundle extras;

	/**
	 * Null until onResponse runs. Each Student's status flag holds its tick, which submit reads.
	 */
	private List<Student> students;

	/**
	 * Comma-separated sub-batch ids from the previous screen, such as "3, 7".
	 */
	private String subBacthId;
	private int BacthId;
	private Student studentInfo;
	private Student studentDetails;

	private void bindViews() {
		description = (EditText) findViewById(R.id.despmsg);
		title = (EditText) findViewById(R.id.titlemsg);
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		studentTable = (TableLayout) findViewById(R.id.studentTable);
		submit = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);
	}

	/**
	 * Load the students of the selected sub-batches
	 */
	private void loadData() {
		if (CommonUtils.isNetworkAvailable(TeacherRemarkSActivity.this)) {
			// Bundle.getInt gives 0 when the key is absent, so batch becomes "0" in that case.
			batch = Integer.toString(BacthId);
			String url = CommonUtils.createUrl(EduAppConstants.STUDENT_URI, EduAppConstants.FIND_URI,
					subBacthId.replaceAll(" ", ""));
			progressDialog.showProgressDialog(getString(R.string.progress_loading));
			cacheResponse=true;
			new GenericListTask<Student>(TeacherRemarkSActivity.this, progressDialog, url, Student[].class).execute();
		} else {
			AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
		}
	}

	/**
	 * Retrieve the parameter from the intent
	 */
	private void retrieveParameters() {
		// This local bundle hides the field of the same name. With no extras, BacthId stays 0 and
		// subBacthId stays null.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			BacthId = extras.getInt(EduAppConstants.BATCH_ID);
			subBacthId = extras.getString(EduAppConstants.SUBBATCH_ID);
		}
	}

	/**
	 * Set up the action for the different components
	 */
	private void setViewActions() {
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank title or description only shows a toast, and nothing is sent.
				if (TextUtils.isEmpty(title.getText().toString())
						|| TextUtils.isEmpty(description.getText().toString())) {
					Toast.makeText(getApplicationContext(),
							"Title/Description Fields cannot be blank",
							Toast.LENGTH_LONG).show();

				} else if (students != null) {
					// With no students loaded (offline, say) there is no one to send to.
					submit();
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TeacherRemarkSActivity.this,
						TeacherRemarkActivity.class));
			}
		});

		selectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (externalCheckAll) {
					externalCheckAll = false;
				} else if (students != null) {
					int index = 0;
					for (Student selectedStudent : students) {
						TableRow row = (TableRow) studentTable
								.getChildAt(index);
						// Rows are matched to students by position, with the checkbox taken as
						// child 2 of each row.
						CheckBox chkBox = (CheckBox) row.getChildAt(2);
						chkBox.setChecked(isChecked);
						selectedStudent.setStatus(isChecked);

						index++;
					}
				}
			}
		});

	}

	/**
	 * Submit the remark for the selected students
	 */
	private void submit() {
		Log.d(TAG, "Redirecting to the target activity");

		progressDialog.showProgressDialog(getString(R.string.submitting_message));

		TeacherRemark teacherRemarkRequest = new TeacherRemark();
		// Only students whose status is true are included; if none are ticked, an empty list is
		// still sent.
		List<Integer> studentIds = new ArrayList<Integer>();
		for (Student student : students) {
			if (student.isStatus()) {
				studentIds.add(student.getStudentId());
			}
		}
		teacherRemarkRequest.setStudents(studentIds);
		teacherRemarkRequest.setDescription(description.getText().toString());
		// The teacher id is stored as a string; Integer.parseInt throws NumberFormatException if
		// it is not numeric.
		teacherRemarkRequest.setTeacherId(Integer
				.parseInt(PreferenceStorage.getTeacherId(this)));
		teacherRemarkRequest.setTitle(title.getText().toString());
		String url = CommonUtils.createUrl(EduAppConstants.REMARKS_URI, EduAppConstants.SAVE_URI);
		// The activity is passed as the listener, so the reply comes back through onSaveResponse.
		new GenericPostObjectTask<TeacherRemark>(TeacherRemarkSActivity.this,
				progressDialog, url, TeacherRemark.class, null).execute(teacherRemarkRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		extras = getIntent().getExtras();
		// The parameters are read before loadData, which builds its URL from subBacthId.
		retrieveParameters();
		init(R.layout.activity_teacher_remark_student, R.color.my_assignment, R.string.remarks, R.drawable.remarks);
		
		progressDialog = new ProgressDialogHelper(this);
		bindViews();
		setViewActions();
		loadData();
	}

	

	@Override
	@SuppressLint("ResourceAsColor")
	public void onResponse(List<Student> response) {
		students = response;
		Log.d(TAG, response.toString());
		// Rows from any earlier response are cleared so the table matches the new list.
		studentTable.removeAllViews();
		int index = 1;
		for (final Student currentStudent : students) {
			TableRow row = (TableRow) getLayoutInflater().inflate(
					R.layout.student_list, studentTable, false);
			row.setId(index);
			TextView name = (TextView) row.findViewById(R.id.name);
			TextView srNumber = (TextView) row.findViewById(R.id.srNumber);
			CheckBox chkBox = (CheckBox) row.findViewById(R.id.checkBox);
			String label = currentStudent.getFirstName() + " "
					+ currentStudent.getLastName();
			srNumber.setText(String.valueOf(index));
			name.setText(label);
			chkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// The tick is stored on the Student object, which submit and the select-all
					// loop both read.
					currentStudent.setStatus(isChecked);
					// Unticking a row while select-all is on clears select-all. The flag is raised
					// first so that change does not untick every other row.
					if (selectAll.isChecked() && !isChecked) {
						externalCheckAll = true;
						selectAll.setChecked(false);
						currentStudent.getStudentId();
					}
				}
			});

			studentTable.addView(row);
			index++;

		}
	}

	@Override
	public void onSaveResponse(TeacherRemark response) {
		Toast.makeText(getApplicationContext(), "Remark Sent Successfully!",
				Toast.LENGTH_SHORT).show();
		// After the toast, the teacher is sent to HomeActivity in a new task.
		Intent intent = new Intent(TeacherRemarkSActivity.this,
				HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
