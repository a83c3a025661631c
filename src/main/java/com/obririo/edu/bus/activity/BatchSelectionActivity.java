/*
 * Lets a teacher pick an attendance date, start and end times, an attendance type, a sort order
 * and a board, standard, subject and batch, with optional sub-batches, and then opens
 * TeacherAttendanceActivity with those choices as extras. onCreate binds the views, wires the
 * listeners, prepares the date picker and calls loadData, which fills the two fixed spinners and
 * requests the teacher's BatchInfo; onResponse puts its boards into the first spinner. Each
 * spinner selection fills the next spinner's adapter, and choosing a batch rebuilds the sub-batch
 * table. The selected items held in fields, the selected flags on subBatchList and
 * externalCheckAll are the state that the listeners and the submit handler share.
 */
package com.obririo.edu.bus.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CustomSpinnerAdapter;
import com.obririo.edu.bus.adapter.SubBatchAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.BaseInfo;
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

public class BatchSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,IServiceListener<BatchInfo> {

    private static final String TAG = "BatchSelectionActivity";
    private Context context;
    protected ProgressDialogHelper progressDialog;
    private TextView attnDate;
    private Spinner attnType;
    private Spinner attnOrder;
    private BaseInfo baseInfoItem;
    private BaseInfo baseInfoOrder;
    private Batch bactchItem;
    private SubBatch subBatchItem;
    private DatePickerDialog datePickerDialog;
    private Board boardDetails;
    private Standard standardItem;
    private Subject subjectItem;
    private BatchInfo batchInfo;

    private Spinner board;
    private Spinner standard;
    private Spinner subject;
    private Spinner batch;
    private CheckBox selectAll;
    private Button submit;
    private Button cancel;
    private SubBatchAdapter dataAdapter;
    private List<SubBatch> subBatchList;
    private TableLayout subBatchTable;
    private Bundle extras;
    /**
     * Set by a row checkbox just before it unticks select-all, so that select-all's listener
     * resets this flag instead of unticking every row.
     */
    private boolean externalCheckAll;
    private boolean cacheResponse;
    /**
     * Copied from the date label on submit and sent as the attendance date extra.
     */
    public String attendancesDate;

    final Calendar calendar = Calendar.getInstance();
    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    int minuteOfHour = calendar.get(Calendar.MINUTE);
    int secondOfMinute = calendar.get(Calendar.SECOND);
    /**
     * Set on submit from the time labels, which hold text in the h:mm AM/PM form built in onClick.
     */
    public String startTimeclock;
    public String endTimeclock;


    /**
     * Looks up views that exist only once onCreate has set the content, and fills the date label
     * with today's date.
     */
    private void bindViews() {

        attnDate = (TextView) findViewById(R.id.attenDate);
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence mm+1. Fields are not zero-padded, so month index 2 and
        // day 9 read as yyyy-3-9, the same form that onDateSet writes.
        attnDate.setText(String.format("%d-%d-%d", yy,mm+1,dd));
        attnType = (Spinner) findViewById(R.id.attenType);
        attnOrder = (Spinner) findViewById(R.id.attenOrderBy);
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
     * Fixed choices with ids 1 to 3. Submit sends the chosen item's name, not its id, as the TYPE
     * extra.
     */
    private List<? extends BaseInfo> createAttendanceTypeData() {
        List<BaseInfo> dataList = new ArrayList<BaseInfo>();

        BaseInfo lecture = new BaseInfo(1, "Lecture");
        BaseInfo practical = new BaseInfo(2, "Practical");
        BaseInfo tutorial = new BaseInfo(3, "Tutorial");

        dataList.add(lecture);
        dataList.add(practical);
        dataList.add(tutorial);

        return dataList;
    }

    /**
     * Fixed sort keys with ids 1 to 4. Submit sends the chosen name, for example ROLLNO, as the
     * ORDERBY extra.
     */
    private List<? extends BaseInfo> createAttendanceTypeOrder() {
        List<BaseInfo> dataList = new ArrayList<BaseInfo>();

        BaseInfo firstName = new BaseInfo(1, "FIRSTNAME");
        BaseInfo lastName = new BaseInfo(2, "LASTNAME");

        BaseInfo rollNo = new BaseInfo(3, "ROLLNO");
        BaseInfo prnOrder = new BaseInfo(4, "PRN");

        dataList.add(firstName);
        dataList.add(lastName);
        dataList.add(rollNo);
        dataList.add(prnOrder);

        return dataList;

    }

    /**
     * Fills the type and order spinners before the network check, so they have choices even when
     * offline. Then it fetches the batch tree for the stored teacher id.
     */
    private void loadData() {
        String teacherId = PreferenceStorage.getTeacherId(BatchSelectionActivity.this);

        CustomSpinnerAdapter typeAdapter = new CustomSpinnerAdapter(BatchSelectionActivity.this, createAttendanceTypeData());
        CustomSpinnerAdapter orderAdapter = new CustomSpinnerAdapter(BatchSelectionActivity.this, createAttendanceTypeOrder());

        attnType.setAdapter(typeAdapter);
        attnOrder.setAdapter(orderAdapter);

        // When offline only an alert is shown. The board spinner stays empty and bactchItem stays
        // null, so submit goes no further than its time checks.
        if (CommonUtils.isNetworkAvailable(BatchSelectionActivity.this)) {
            String url = CommonUtils.createUrl(EduAppConstants.BATCH_URI, teacherId);
            progressDialog.showProgressDialog(this.getString(R.string.progress_loading));
            cacheResponse = true;

            // This activity is passed as the IServiceListener, so the parsed BatchInfo comes back
            // through onResponse.
            new GenericObjectTask<BatchInfo>(this, progressDialog, url, BatchInfo.class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(BatchSelectionActivity.this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Rebuilds the sub-batch rows for the chosen batch. Row ids and the serial numbers shown both
     * start at 1. Each row's checkbox writes directly into its SubBatch's selected flag, which
     * submit reads later; the flags start cleared, as the new rows do, so a tick on a batch shown
     * earlier is not submitted unseen.
     */
    private void loadSubBatchTable(Batch item) {
        // Replaces the list that select-all and submit walk, so both act only on the batch chosen
        // now.
        subBatchList = item.getSubBatchList();
        Log.d(TAG, "SubBatch List: " + subBatchList.toString());

        // Clears the previous batch's rows before the new ones are added.
        subBatchTable.removeAllViews();

        int id = 1;
        for (final SubBatch subBatch : subBatchList) {
            subBatch.setSelected(false);
            // Inflated without attaching so that the row can be filled first; it is added to the
            // table at the end of the loop.
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.sub_batch_list, subBatchTable, false);

            row.setId(id);

            TextView textSubBatchName = (TextView) row.findViewById(R.id.subBatch);
            TextView textSubBatchNumber = (TextView) row.findViewById(R.id.srNumber);
            CheckBox chkBox = (CheckBox) row.findViewById(R.id.batchCheckBox);
            textSubBatchNumber.setText(String.valueOf(id));
            textSubBatchName.setText(subBatch.getName());


            // Keeps the flag in step with the box. Unticking one row while select-all is ticked
            // also unticks select-all, after setting externalCheckAll so the other rows keep their
            // ticks.
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    subBatch.setSelected(isChecked);
                    if (selectAll.isChecked() && !isChecked) {
                        externalCheckAll = true;
                        selectAll.setChecked(false);
                    }
                }
            });

            subBatchTable.addView(row);

            id++;

        }
    }


    /**
     * The dialog opens at today's date. The click handler on the date label sets its maximum date
     * to now before each show, so dates after today cannot be picked.
     */
    private void prepareDatePickerDialog() {
        final Calendar calendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Same unpadded year-month-day form as bindViews; month + 1 because DatePicker
                // months start at 0.
                attnDate.setText(year + "-" + (month + 1) + "-" + day);

                calendar.add(Calendar.DATE, 1);
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.dismiss();
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Board, standard, subject and batch share this activity as their listener, and onItemSelected
     * tells them apart by view id. Type and order get their own listeners.
     */
    private void setViewActions() {

        attnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });


        board.setOnItemSelectedListener(this);

        standard.setOnItemSelectedListener(this);

        subject.setOnItemSelectedListener(this);


        batch.setOnItemSelectedListener(this);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank date or time label stops the submit with a toast.
                if (TextUtils.isEmpty(attnDate.getText().toString()) || TextUtils.isEmpty(attenStartTime.getText().toString()) || TextUtils.isEmpty(attenEndTime.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Date/Time fields cannot be blank", Toast.LENGTH_LONG).show();
                } else if (attenStartTime.getText().toString().equals(attenEndTime.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Start Time and End Time cannot be same", Toast.LENGTH_LONG).show();
                } else if (bactchItem != null) {
                    // Without a batch (offline, or the list never came) there is nothing to submit.
                    Log.d(TAG, "Redirecting to the target activity");
                    attendancesDate = attnDate.getText().toString();
                    startTimeclock = attenStartTime.getText().toString();
                    endTimeclock = attenEndTime.getText().toString();

                    Intent intent = new Intent(BatchSelectionActivity.this, TeacherAttendanceActivity.class);
                    // Type and order hold the spinners' current items. A Spinner reports its first
                    // item once its adapter is set, so both have a value even if the user never
                    // touches them.
                    intent.putExtra(EduAppConstants.TYPE, baseInfoItem.getName());
                    intent.putExtra(EduAppConstants.ORDERBY, baseInfoOrder.getName());
                    intent.putExtra(EduAppConstants.ATTENDANCES_DATE, attendancesDate);

                    String batchId = bactchItem.getId().toString();

                    // Collects the ids of ticked sub-batches in table order.
                    List subBatchListId = new ArrayList();
                    for (final SubBatch subBatch : subBatchList) {

                        if (subBatch.isSelected()) {
                            subBatchListId.add(subBatch.getId());

                        }

                    }
                    // With nothing ticked, the batch id itself is sent as SUBBATCH_ID.
                    if (subBatchListId.isEmpty()) {
                        intent.putExtra(EduAppConstants.SUBBATCH_ID, batchId);
                    } else {
                        String subBatchIdText = subBatchListId.toString();
                        // List.toString gives a form such as [3, 7]; removing the first and last
                        // characters leaves 3, 7.
                        subBatchIdText = subBatchIdText.substring(1, subBatchIdText.length() - 1);
                        intent.putExtra(EduAppConstants.SUBBATCH_ID, subBatchIdText);
                    }


                    intent.putExtra(EduAppConstants.STARTTIME, startTimeclock);
                    intent.putExtra(EduAppConstants.ENDTIME, endTimeclock);
                    // Subject, board and standard are set before any batch exists, because the
                    // batch spinner is filled only after a subject is chosen. The department extra
                    // takes the board's id.
                    intent.putExtra(EduAppConstants.SUBJECT_ID, subjectItem.getId());
                    intent.putExtra(EduAppConstants.DEPARTMENT_ID, boardDetails.getId());
                    intent.putExtra(EduAppConstants.TEACHER_ID, boardDetails.getTeacherId());
                    intent.putExtra(EduAppConstants.STANDARD_ITEM, standardItem.getId());
                    intent.putExtra(EduAppConstants.TARGET_ACTIVITY, TeacherAttendanceActivity.class);
                    // Starts TeacherAttendanceActivity with FLAG_ACTIVITY_NEW_TASK; this activity
                    // is not finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity without finishing this screen.
                Intent intent = new Intent(BatchSelectionActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });


        // Ticking or unticking select-all by hand sets every row's checkbox and selected flag to
        // match.
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before any batch is chosen subBatchList is null, and toggling changes only the
                // box itself.
                if (!externalCheckAll && subBatchList != null) {
                    int id = 0;
                    for (final SubBatch subBatch : subBatchList) {
                        // Row i matches list item i because loadSubBatchTable adds rows in list
                        // order.
                        TableRow row = (TableRow) subBatchTable.getChildAt(id);
                        // Takes the row's third child as its checkbox, so the sub_batch_list
                        // layout must keep the checkbox at that position.
                        CheckBox chkBox = (CheckBox) row.getChildAt(2);
                        // This fires the row's listener. When unticking, select-all is already
                        // unchecked by now, so that listener does not start the cycle again.
                        chkBox.setChecked(isChecked);
                        subBatch.setSelected(isChecked);
                        id++;
                    }
                } else {
                    externalCheckAll = false;
                }

            }
        });


        attnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                // Also fires for the first item once the adapter is set in loadData, so Lecture is
                // held by default.
                baseInfoItem = (BaseInfo) parent.getItemAtPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        attnOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                // Likewise defaults to FIRSTNAME, the first item.
                baseInfoOrder = (BaseInfo) parent.getItemAtPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


    }


    /**
     * Bound in onCreate with this activity as their click listener; the text they show is what
     * submit reads.
     */
    private TextView attenStartTime;
    private TextView attenEndTime;
    /**
     * Shared scratch values for both pickers; each pick overwrites hour and minutes.
     */
    private int mHour, mDay, mMinute;
    private int hour, minutes;

    /**
     * Opens a 12-hour TimePickerDialog at the current time for whichever time label was tapped and
     * writes the picked time back to it.
     */
    @Override
    public void onClick(View v) {
        if (v == attenStartTime) {


            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);


            // Launch Time Picker Dialog
            TimePickerDialog startTimePicker = new TimePickerDialog(BatchSelectionActivity.this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {

                            hour = hourOfDay;
                            minutes = minute;
                            String timeSet;
                            // Converts 24-hour time to 12-hour time: 13 gives 1 PM, 0 gives 12 AM,
                            // 12 gives 12 PM and 9 gives 9 AM.
                            if (hour > 12) {
                                hour -= 12;
                                timeSet = " PM";
                            } else if (hour == 0) {
                                hour += 12;
                                timeSet = " AM";
                            } else if (hour == 12) {
                                timeSet = " PM";
                            } else {
                                timeSet = " AM";
                            }

                            String min = "";
                            // Pads minutes below 10, so 14:05 shows as 2:05 PM and not 2:5 PM.
                            if (minutes < 10) {
                                min = "0" + minutes;
                            } else {
                                min = String.valueOf(minutes);
                            }

                            // Append in a StringBuilder
                            String aTime = new StringBuilder().append(hour)
                                    .append(':').append(min).append(timeSet).toString();
                            attenStartTime.setText(aTime);

                        }
                    }, mHour, mMinute, false);
            startTimePicker.show();


        }

        // Same conversion and format as the start time, written to the end label.
        if (v == attenEndTime) {


            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);


            // Launch Time Picker Dialog
            TimePickerDialog endTimePicker = new TimePickerDialog(BatchSelectionActivity.this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            hour = hourOfDay;
                            minutes = minute;
                            String timeSet;
                            if (hour > 12) {
                                hour -= 12;
                                timeSet = " PM";
                            } else if (hour == 0) {
                                hour += 12;
                                timeSet = " AM";
                            } else if (hour == 12) {
                                timeSet = " PM";
                            } else {
                                timeSet = " AM";
                            }

                            String min = "";
                            if (minutes < 10) {
                                min = "0" + minutes;
                            } else {
                                min = String.valueOf(minutes);
                            }

                            // Append in a StringBuilder
                            String aTime = new StringBuilder().append(hour)
                                    .append(':').append(min).append(timeSet).toString();
                            attenEndTime.setText(aTime);
                        }
                    }, mHour, mMinute, false);
            endTimePicker.show();


        }
    }


    /**
     * activity_main is set first and init loads the screen layout into it. After that the time
     * labels and the other views can be looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        extras = getIntent().getExtras();

        init(R.layout.activity_batch_selection2, R.color.my_assignment, R.string.my_attendance, R.drawable.myassessments);


        attenStartTime = (TextView) findViewById(R.id.starttime);
        attenEndTime = (TextView) findViewById(R.id.endtime);

        attenStartTime.setOnClickListener(this);
        attenEndTime.setOnClickListener(this);
        // Must exist before loadData, which shows it, and is handed to the fetch task.
        progressDialog = new ProgressDialogHelper(this);
        // bindViews must run before setViewActions, which attaches listeners to the bound views.
        bindViews();
        setViewActions();
        prepareDatePickerDialog();
        loadData();
    }

    /**
     * Runs the cascade. Setting a new adapter on the next spinner makes it report its first item,
     * so picking a board refills the standards, then the subjects and batches, and ends in
     * loadSubBatchTable.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.attenDate:
                datePickerDialog.show();
                break;

            case R.id.boardType:
                // Items are read from the spinner's own adapter at the reported position.
                boardDetails = (Board) board.getAdapter().getItem(position);
                CustomSpinnerAdapter standardAdapter = new CustomSpinnerAdapter(this, boardDetails.getStandards());

                standard.setAdapter(standardAdapter);
                break;

            case R.id.standardType:
                standardItem = (Standard) standard.getAdapter().getItem(position);
                CustomSpinnerAdapter subjectAdapter = new CustomSpinnerAdapter(this, standardItem.getSubjectList());

                subject.setAdapter(subjectAdapter);
                break;

            case R.id.subject:
                subjectItem = (Subject) subject.getAdapter().getItem(position);
                CustomSpinnerAdapter batchAdapter = new CustomSpinnerAdapter(this, subjectItem.getBatchList());

                batch.setAdapter(batchAdapter);
                break;

            case R.id.attenType:


                    baseInfoItem = (BaseInfo) attnType.getAdapter().getItem(position);
                    CustomSpinnerAdapter typeAdapter = new CustomSpinnerAdapter(this, createAttendanceTypeData());

                    attnType.setAdapter(typeAdapter);

                break;

            case R.id.attenOrderBy:

                    baseInfoOrder = (BaseInfo) attnOrder.getAdapter().getItem(position);
                    CustomSpinnerAdapter orderAdapter = new CustomSpinnerAdapter(this, createAttendanceTypeOrder());

                    attnOrder.setAdapter(orderAdapter);
                break;

            case R.id.batch:
                // A new batch rebuilds the table and clears the sub-batch ticks.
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
        batchInfo = response;
        // null after a failed load: the task has shown its error, and the spinners stay empty.
        if (batchInfo == null) {
            return;
        }
        Log.d(TAG, batchInfo.toString());

        // Setting this adapter selects the first board, which starts the cascade in
        // onItemSelected.
        CustomSpinnerAdapter boardAdapter = new CustomSpinnerAdapter(this, batchInfo.getBoardList());

        board.setAdapter(boardAdapter);
    }





}
