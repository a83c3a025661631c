/*
 * Lets a teacher pick a notice date, choose a board, standard, subject and batch, optionally tick
 * sub-batches, and then opens TeacherNoticeActivity with those choices. onCreate binds the views,
 * wires the listeners, builds the date dialog and calls loadData, which fetches the teacher's
 * BatchInfo; onResponse fills the board spinner. Each selection in onItemSelected then fills the
 * next spinner, and a batch selection builds the sub-batch table. The submit handler reads the
 * shared fields boardDetails, bactchItem and subBatchList. The externalCheckAll flag keeps the
 * select-all box and the row boxes from clearing each other's ticks.
 */
package com.obririo.edu.bus.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CustomSpinnerAdapter;
import com.obririo.edu.bus.adapter.SubBatchAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Batch;
import com.obririo.edu.bus.models.BatchInfo;
import com.obririo.edu.bus.models.Board;
import com.obririo.edu.bus.models.Standard;
import com.obririo.edu.bus.models.SubBatch;
import com.obririo.edu.bus.models.Subject;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendNoticesTeacherActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, IServiceListener<BatchInfo> {

    private static final String TAG = "BatchSelectionActivity";
    private boolean cacheResponse;
    /**
     * Set by a row checkbox when it is unticked while select-all is ticked, so the select-all
     * listener that setChecked(false) triggers only resets this flag and leaves the other rows
     * ticked.
     */
    private boolean externalCheckAll;

    private Context context;

    private DatePickerDialog datePickerDialog;

    private Bundle extras;

    private TextView noticeDate;
    /**
     * These form a chain: the item chosen in each spinner supplies the list for the next spinner's
     * adapter.
     */
    private Spinner board, standard, subject, batch;
    private TableLayout subBatchTable;
    private CheckBox selectAll;
    private Button submit, cancel;

    private BatchInfo batchInfo;
    /**
     * Set on board selection; submit reads the teacher id from it.
     */
    private Board boardDetails;
    private Standard standardItem;
    private Subject subjectItem;
    /**
     * Stays null until a batch is selected, which is what submit checks before building the
     * intent.
     */
    private Batch bactchItem;
    private List<SubBatch> subBatchList;

    protected ProgressDialogHelper progressDialogHelper;
    private SubBatchAdapter dataAdapter;
    private String date;

    /**
     * Bind all the UI elements to the View.
     */
    private void bindViews() {
        noticeDate = (TextView) findViewById(R.id.attenDate);
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and %d adds no zero padding, so month index
        // 2 and day 5 give "...-3-5". This matches the format the date picker writes.
        noticeDate.setText(String.format("%d-%d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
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
     * Load Required Data
     */
    private void loadData() {
        String teacherId = PreferenceStorage.getTeacherId(this);

            if (CommonUtils.isNetworkAvailable(this)) {

                // The URL is built from the batch endpoint and the stored teacher id.
                String url = CommonUtils.createUrl(EduAppConstants.BATCH_URI, teacherId);
                progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));

                cacheResponse = true;
                // This activity is passed as the IServiceListener, so the fetched BatchInfo
                // arrives in onResponse.
                GenericObjectTask<BatchInfo> genericObjectTask = new GenericObjectTask<>(this, progressDialogHelper, url, BatchInfo.class);
                genericObjectTask.execute();

            } else {
                AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            }

    }

    /**
     * Load subBatch Table
     *
     * @param batchItem
     */
    private void loadSubBatchTable(Batch batchItem) {


        // Replaced on every batch selection; submit and the select-all listener both read this
        // list. Its flags start cleared, as the new rows do, so an earlier unseen tick is not sent.
        subBatchList = batchItem.getSubBatchList();
        Log.d(TAG, "SubBatch List: " + subBatchList.toString());

        // Without this, rows from the previously chosen batch would remain, and the select-all
        // listener, which pairs list index i with child row i, would tick the wrong rows.
        subBatchTable.removeAllViews(); //remove table before populating it

        // Starts at 1 because it serves both as the row id and as the serial number shown, so the
        // first row reads "1".
        int i = 1;
        for (final SubBatch subBatch : subBatchList) {
            subBatch.setSelected(false);
            // The row is inflated with attachToRoot false and then added explicitly once its
            // fields and listener are set.
            final TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.sub_batch_list, subBatchTable, false);
            tr.setId(i);
            final TextView subBatchName = (TextView) tr.findViewById(R.id.subBatch);
            final TextView srNumber = (TextView) tr.findViewById(R.id.srNumber);
            CheckBox cb = (CheckBox) tr.findViewById(R.id.batchCheckBox);
            srNumber.setText(String.valueOf(i));
            subBatchName.setText(subBatch.getName());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    subBatch.setSelected(isChecked);
                    // Example: select-all and all three rows are ticked, and the user unticks row
                    // 2. Row 2's flag becomes false, externalCheckAll becomes true, and select-all
                    // is unticked; its listener sees the flag, resets it, and rows 1 and 3 stay
                    // ticked.
                    if (selectAll.isChecked() && !isChecked) {
                        externalCheckAll = true;
                        selectAll.setChecked(false);
                    }

                }
            });
            subBatchTable.addView(tr);
            i++;
        }

    }


    /**
     * Initialize DatePickerDialog
     */
    private void prepareDatePickerDialog() {

        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date, since the picker receives the current year, zero-based
        // month and day.
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based
                        noticeDate.setText(year + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth);
                        datePickerDialog.dismiss();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * set actions on views
     */
    private void setViewActions() {

        noticeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = new Date();
                // The maximum is recomputed on each click, so the limit tracks the current time
                // and future dates cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
                datePickerDialog.show();

            }
        });


        // All four spinners share one listener; onItemSelected tells them apart by the parent
        // view's id.
        board.setOnItemSelectedListener(this);
        standard.setOnItemSelectedListener(this);
        subject.setOnItemSelectedListener(this);
        batch.setOnItemSelectedListener(this);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a batch (offline, or the list never came) there is nothing to submit.
                if (bactchItem == null) {
                    return;
                }

                Log.d(TAG, "Redirecting to the target activity");

                Intent intent = new Intent(SendNoticesTeacherActivity.this,TeacherNoticeActivity.class);

                // The text holds either today's date or the picked one, in the same unpadded
                // year-month-day form.
                date = noticeDate.getText().toString();
                intent.putExtra(EduAppConstants.Notice_DATE, date);
                // boardDetails is set here, because a batch can only be reached after a board has
                // been selected.
                intent.putExtra(EduAppConstants.TEACHER_ID, boardDetails.getTeacherId());

                String batchId = bactchItem.getId().toString();

                List<Object> ids = new ArrayList<Object>();
                // Only sub-batches whose flag is set, by a row box or by select-all, are sent.
                for (SubBatch subBatch : subBatchList) {
                    if (subBatch.isSelected()) {
                        ids.add(subBatch.getId());
                    }
                }
                if (ids.isEmpty()) {
                    // When no sub-batch is ticked, the whole batch's id is sent under the
                    // sub-batch key instead.
                    intent.putExtra(EduAppConstants.SUBBATCH_ID, batchId);
                } else {
                    String subBatchId = ids.toString();
                    // Example: ids [4, 7] print as "[4, 7]"; removing the first and last
                    // characters leaves "4, 7".
                    subBatchId = subBatchId.substring(1, subBatchId.length() - 1);
                    intent.putExtra(EduAppConstants.SUBBATCH_ID, subBatchId);
                }

                // The Class object itself is passed as the extra; Class is Serializable.
                intent.putExtra(EduAppConstants.TARGET_ACTIVITY, TeacherNoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);



            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is started without finishing this screen.
                startActivity(new Intent(SendNoticesTeacherActivity.this, HomeActivity.class));
            }
        });

        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!externalCheckAll) {
                    if (subBatchList != null) {
                        int i = 0;
                        for (SubBatch subBatch : subBatchList) {
                            // The row at index i matches list entry i only because
                            // loadSubBatchTable adds rows in list order. Child 2 of each row is
                            // assumed to be the checkbox in the sub_batch_list layout.
                            TableRow tableRow = (TableRow) subBatchTable.getChildAt(i);
                            CheckBox checkBox = (CheckBox) tableRow.getChildAt(2);
                            // Ticking the box also fires the row listener. When select-all is
                            // being unticked, its isChecked() is already false, so that listener
                            // does not set externalCheckAll.
                            checkBox.setChecked(isChecked);
                            subBatch.setSelected(isChecked);
                            i++;
                        }
                    }
                } else {
                    externalCheckAll = false;
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        extras = getIntent().getExtras();

        init(R.layout.activity_send_notices_teacher, R.color.my_assignment, R.string.teacher_notice, R.drawable.mynotice);

        progressDialogHelper = new ProgressDialogHelper(this);

        // Views must be bound before the listeners and dialog use them, and loading runs last so
        // the spinners exist when onResponse sets their adapters.
        bindViews();
        setViewActions();
        prepareDatePickerDialog();
        loadData();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        final int viewId = parent.getId();

        if (viewId == R.id.attenDate) {
            datePickerDialog.show();
        } else if (viewId == R.id.boardType) {
            // Choosing a board replaces the standard spinner's adapter, and this continues down
            // the chain to the sub-batch table.
            boardDetails = (Board) board.getAdapter().getItem(position);
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, boardDetails.getStandards());
            standard.setAdapter(adapter);
        } else if (viewId == R.id.standardType) {
            standardItem = (Standard) standard.getAdapter().getItem(position);
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, standardItem.getSubjectList());
            subject.setAdapter(adapter);
        } else if (viewId == R.id.subject) {
            subjectItem = (Subject) subject.getAdapter().getItem(position);
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, subjectItem.getBatchList());
            batch.setAdapter(adapter);
        } else if (viewId == R.id.batch) {
            bactchItem = (Batch) batch.getAdapter().getItem(position);
            loadSubBatchTable(bactchItem);

        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onResponse(BatchInfo batchInfo) {
        // The response is stored even when it is null.
        this.batchInfo = batchInfo;
        // null after a failed load: the task has shown its error, and the spinners stay empty.
        if (batchInfo == null) {
            return;
        }
        Log.d(TAG, batchInfo.toString());
        // Only the board spinner is filled here; the rest follow from selections.
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, batchInfo.getBoardList());
        board.setAdapter(adapter);
    }
}
