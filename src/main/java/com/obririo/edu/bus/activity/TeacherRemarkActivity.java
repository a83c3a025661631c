/*
 * Lets a teacher narrow down board, standard, subject and batch through four linked spinners, tick
 * sub-batches of the chosen batch, and pass their ids on to TeacherRemarkSActivity. onCreate binds
 * the views, wires the listeners and calls loadData, which fetches a BatchInfo for the stored
 * teacher id. onResponse fills the board spinner, and onItemSelected fills each following spinner
 * from the item picked in the one before it; picking a batch builds the sub-batch table. The row
 * checkboxes and the select-all box share the externalCheckAll flag, so unticking one row clears
 * select-all without unticking the others. submit reads the selected batch and the sub-batch list,
 * so it depends on a batch having been selected first.
 */
package com.obririo.edu.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CustomSpinnerAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Batch;
import com.obririo.edu.bus.models.BatchInfo;
import com.obririo.edu.bus.models.Board;
import com.obririo.edu.bus.models.Standard;
import com.obririo.edu.bus.models.Student;
import com.obririo.edu.bus.models.SubBatch;
import com.obririo.edu.bus.models.Subject;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TeacherRemarkActivity extends BaseActivity implements
		OnItemSelectedListener, IServiceListener<BatchInfo> {

	private static final String TAG = "TeacherRemarkActivity";
	final Calendar calendar = Calendar.getInstance();

	private Spinner board;
	private Spinner standard;
	private Spinner subject;
	private Spinner batch;

	private TableLayout subBatchTable;

	private Button submit;
	private Button cancel;
	private CheckBox selectAll;
	/**
	 * Raised by a row listener just before it unticks select-all, so the select-all listener skips
	 * its loop once and lowers the flag again.
	 */
	private boolean externalCheckAll;

	protected ProgressDialogHelper progressDialog;
	private boolean cacheResponse;

	private Context context;
	private Bundle extras;

	private BatchInfo batchInfo;
	private Board boardDetails;
	private Standard standardItem;
	private Subject subjectItem;
	private Batch bactchItem;
	private SubBatch subbactchItem;
	/**
	 * Sub-batches of the selected batch, in the same order as the rows of subBatchTable; the
	 * select-all loop pairs them by position.
	 */
	private List<SubBatch> subBatchList;
	private List<Student> students;

	private void bindViews() {
		subBatchTable = (TableLayout) findViewById(R.id.subBatchTable);
		board = (Spinner) findViewById(R.id.boardType);
		standard = (Spinner) findViewById(R.id.standardType);
		subject = (Spinner) findViewById(R.id.subject);
		batch = (Spinner) findViewById(R.id.batch);
		subBatchTable = (TableLayout) findViewById(R.id.subBatchTable);
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		submit = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);

	}

	/**
	 * Load data
	 */
	private void loadData() {
		// The teacher id from preferences goes into the batch URL, and the activity is passed as
		// the listener, so the result arrives in onResponse. When offline only an alert is shown
		// and the spinners stay empty.
		String teacherId = PreferenceStorage.getTeacherId(this);
		if (CommonUtils.isNetworkAvailable(TeacherRemarkActivity.this)) {
			String url = CommonUtils.createUrl(EduAppConstants.BATCH_URI, teacherId);
			progressDialog.showProgressDialog(getString(R.string.progress_loading));
			cacheResponse=true;
			new GenericObjectTask<BatchInfo>(TeacherRemarkActivity.this, progressDialog, url, BatchInfo.class).execute();
		} else {
			AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
		}
	}

	/**
	 * Load the SubBatch Table
	 * 
	 * @param batch
	 *            - Batch Element
	 */
	private void loadSubBatchTable(final Batch batch) {

		subBatchList = batch.getSubBatchList();
		Log.d(TAG, "SubBatch List: " + subBatchList.toString());
		// The table is rebuilt on every batch selection, so the old rows are removed first or they
		// would pile up under the new ones.
		subBatchTable.removeAllViews();
		// Row ids and serial numbers start at 1, so a batch with three sub-batches shows rows
		// numbered 1, 2 and 3.
		int index = 1;
		for (final SubBatch subBatch : subBatchList) {
			TableRow row = (TableRow) getLayoutInflater().inflate(
					R.layout.sub_batch_list, subBatchTable, false);
			row.setId(index);
			TextView name = (TextView) row.findViewById(R.id.subBatch);
			TextView srNumber = (TextView) row.findViewById(R.id.srNumber);
			CheckBox chkBox = (CheckBox) row.findViewById(R.id.batchCheckBox);
			srNumber.setText(String.valueOf(index));
			name.setText(subBatch.getName());
			chkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// The tick is stored on the SubBatch itself, and submit reads it from there
					// rather than from the checkbox.
					subBatch.setSelected(isChecked);
					// Unticking a row while select-all is on clears select-all. The flag is raised
					// first so that this change does not untick every other row.
					if (selectAll.isChecked() && !isChecked) {
						externalCheckAll = true;
						selectAll.setChecked(false);
					}
				}
			});
			subBatchTable.addView(row);
			index++;
		}

	}

	/**
	 * Set up the action for the different components
	 */
	private void setViewActions() {
		// All four spinners share this activity as their listener, and onItemSelected tells them
		// apart by view id.
		board.setOnItemSelectedListener(this);
		standard.setOnItemSelectedListener(this);
		subject.setOnItemSelectedListener(this);
		batch.setOnItemSelectedListener(this);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TeacherRemarkActivity.this,
						HomeActivity.class));
			}
		});
		selectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Walks subBatchList and the table rows in step, taking the checkbox as child 2 of
				// each row. Unchecking here also fires each row's listener with false, but
				// select-all is already off by then, so the flag stays down.
				if (!externalCheckAll && subBatchList != null) {
					int index = 0;
					for (SubBatch subBatch : subBatchList) {
						TableRow row = (TableRow) subBatchTable
								.getChildAt(index);
						CheckBox chkBox = (CheckBox) row.getChildAt(2);
						chkBox.setChecked(isChecked);
						subBatch.setSelected(isChecked);
						index++;
					}
				} else {
					externalCheckAll = false;
				}
			}
		});
	}

	/**
	 * Redirect to the target activity
	 */
	private void submit() {
		// Sends the ids of the ticked sub-batches, or the batch id itself under the same key when
		// none is ticked.
		Intent intent = new Intent(this, TeacherRemarkSActivity.class);
		String batchId = bactchItem.getId().toString();
		List<Number> subBatchIds = new ArrayList<Number>();
		for (SubBatch subBatch : subBatchList) {
			if (subBatch.isSelected()) {
				subBatchIds.add(subBatch.getId());
			}
		}
		if (subBatchIds.isEmpty()) {
			intent.putExtra(EduAppConstants.SUBBATCH_ID, batchId);
		} else {
			// A list such as [3, 7] prints as "[3, 7]", and the substring drops the brackets,
			// leaving "3, 7".
			String subBatchId = subBatchIds.toString();
			intent.putExtra(EduAppConstants.SUBBATCH_ID,
					subBatchId.substring(1, subBatchId.length() - 1));
		}
		// The target-activity extra carries this class.
		intent.putExtra(EduAppConstants.TARGET_ACTIVITY, TeacherRemarkActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		extras = getIntent().getExtras();

		init(R.layout.activity_teacher_remark,
				R.color.my_assignment, R.string.remarks, R.drawable.remarks);
		progressDialog = new ProgressDialogHelper(this);

		// Views are bound and listeners set before loading, so the listeners are in place when the
		// response fills the board spinner.
		bindViews();
		setViewActions();
		loadData();
		
	}

	/**
	 * Called when there is an selection made in the spinners
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Each case replaces the adapter of the next spinner; its new selection comes back through
		// this method, so one board change ripples down to the sub-batch table.
		int viewId = parent.getId();

		switch (viewId) {
		case R.id.boardType:
			boardDetails = (Board) board.getAdapter().getItem(position);
			CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this,
					boardDetails.getStandards());
			standard.setAdapter(adapter);
			break;
		case R.id.standardType:
			standardItem = (Standard) standard.getAdapter().getItem(position);
			adapter = new CustomSpinnerAdapter(this,
					standardItem.getSubjectList());
			subject.setAdapter(adapter);
			break;
		case R.id.subject:
			subjectItem = (Subject) subject.getAdapter().getItem(position);
			adapter = new CustomSpinnerAdapter(this,
					subjectItem.getBatchList());
			batch.setAdapter(adapter);
			break;
		case R.id.batch:
			bactchItem = (Batch) batch.getAdapter().getItem(position);
			loadSubBatchTable(bactchItem);
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onResponse(BatchInfo response) {
		// Filling the board spinner is what starts the chain of selections in onItemSelected.
		batchInfo = response;
		Log.d(TAG, response.toString());
		
		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this,
				batchInfo.getBoardList());
		board.setAdapter(adapter);
	}

}
