/*
 * Collects a student's leave request and posts it to the server. Two spinners set leaveType and
 * leaveCategory, and through init(String) the duration choice decides whether the end date or the
 * time row is shown. The date and time fields open pickers that write formatted text into them.
 * Submit checks the visible fields, parses the date text into fromDate and toDate, and only then
 * calls loadData, which copies those with the time and reason values into a LeaveApplicationBean
 * and posts it. onSaveResponse toasts and starts HomeActivity.
 */
package com.obririo.edu.bus.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.LeaveApplicationBean;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LeaveApplicationActivity extends BaseActivity implements IPostServiceListener<LeaveApplicationBean> {

    EditText startDate, endDate, reason, fromTime, toTime;
    Button submitButton, cancelButton;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Date fromDate, toDate;
    /**
     * Copied from the inputs in the submit listener and read by loadData, so they hold the values
     * from the last submit.
     */
    String fromTimeValue, toTimeValue, reasonText;
    protected ProgressDialogHelper progressDialogHelper;
    double totalDays = 0;
    /**
     * The literal "Half Day" is also compared in init(String) and in the submit listener, so
     * renaming this option changes which fields are shown and required.
     */
    String[] durationOptions = {"Half Day","Full Day"};
    String[] leaveCategoryOptions = {"Casual Leave", "Sick Leave"};
    String leaveType, leaveCategory;
    LinearLayout timeLayout;
    LeaveApplicationBean leaveBean;

    /**
     * Differs from the four-int init used in onCreate only by its parameter, and only toggles
     * visibility. "Half Day" hides the end date and shows the time row; any other text, here "Full
     * Day", does the reverse. Hidden fields keep their text.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void init(String selectedOption) {
        if (selectedOption.equals("Half Day")) {
            endDate.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            endDate.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the stored student id to be a decimal integer string, since Integer.parseInt throws
     * on anything else, null included. For a half day toDate is null. For a full day,
     * fromTimeValue and toTimeValue still carry whatever the hidden time fields hold, possibly
     * empty text. Offline, only an alert is shown and nothing is sent.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            int studentId = Integer.parseInt(PreferenceStorage.getStudentId(this));
            leaveBean = new LeaveApplicationBean();
            leaveBean.setFromDate(fromDate);
            leaveBean.setToDate(toDate);
            leaveBean.setStudentId(studentId);
            leaveBean.setLeaveType(leaveType);
            leaveBean.setLeaveCategory(leaveCategory);
            leaveBean.setReason(reasonText);
            leaveBean.setFromTime(fromTimeValue);
            leaveBean.setToTime(toTimeValue);
            String url = CommonUtils.createUrl(EduAppConstants.STUDENT_URI, EduAppConstants.LEAVEAPPLICATION_URI);
            // The dialog is shown before the task starts, and the same helper is handed to the
            // task.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericPostObjectTask<LeaveApplicationBean> leaveApplicationTask = new GenericPostObjectTask<>(this, progressDialogHelper, url, LeaveApplicationBean.class, null);
            leaveApplicationTask.execute(leaveBean);
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));

        }
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_leave_application, R.color.leave_application, R.string.leave_application, R.drawable.leave_application);

        startDate = (EditText) findViewById(R.id.start_date);
        endDate = (EditText) findViewById(R.id.end_date);
        fromTime = (EditText) findViewById(R.id.from_time);
        toTime = (EditText) findViewById(R.id.to_time);
        submitButton = (Button) findViewById(R.id.buttonSubmit);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        reason = (EditText) findViewById(R.id.reason);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        progressDialogHelper = new ProgressDialogHelper(this);
        // Android reports a spinner's initial selection through onItemSelected once it is laid
        // out. As a result, leaveType becomes "Half Day" and the end date is hidden soon after the
        // screen opens. Until then leaveType is null, and the submit check treats it as a full
        // day.
        final Spinner leaveTypeSpinner = (Spinner) findViewById(R.id.leave_type);
        final Spinner categorySpinner = (Spinner) findViewById(R.id.category);
        ArrayAdapter<String> durationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, durationOptions);
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(durationAdapter);
        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {

                // The selected item is the same string as durationOptions[position]; init here is
                // the one-argument overload, not the layout setup.
                leaveType = leaveTypeSpinner.getSelectedItem().toString();
                init(leaveType);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveCategoryOptions);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The initial selection reaches this listener too, so leaveCategory starts as
                // "Casual Leave".
                leaveCategory = categorySpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text comes only from
        // the picker, in the form the submit parser reads.
        startDate.setInputType(InputType.TYPE_NULL);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date. The month arrives as a 0-based index,
                // hence the + 1, and nothing is zero-padded: month index 2 and day 5 end the text
                // in "-3-5".
                final Calendar calendar = Calendar.getInstance();
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                int mm = calendar.get(Calendar.MONTH);
                int yy = calendar.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(LeaveApplicationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, final int dayOfMonth) {

                        startDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                    }
                }, yy, mm, dd);
                datePickerDialog.show();
            }
        });


        endDate.setInputType(InputType.TYPE_NULL);
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker set-up as the start date; the text written here is parsed only for a
                // full day.
                final Calendar calendar = Calendar.getInstance();
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                int mm = calendar.get(Calendar.MONTH);
                int yy = calendar.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(LeaveApplicationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, final int dayOfMonth) {

                        endDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, yy, mm, dd);
                datePickerDialog.show();
            }
        });

        fromTime.setInputType(InputType.TYPE_NULL);
        fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time; the last argument false puts it in 12-hour
                // mode, matching the text clockText writes.
                final Calendar calendar = Calendar.getInstance();
                int hh = calendar.get(Calendar.HOUR_OF_DAY);
                int mm = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(LeaveApplicationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        fromTime.setText(clockText(hourOfDay, minute));
                    }
                }, hh, mm, false);
                timePickerDialog.show();
            }
        });

        toTime.setInputType(InputType.TYPE_NULL);
        toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                int hh = calendar.get(Calendar.HOUR_OF_DAY);
                int mm = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(LeaveApplicationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        toTime.setText(clockText(hourOfDay, minute));
                    }
                }, hh, mm, false);
                timePickerDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are copied into fields first, even when validation then fails. The
                // check trims, so a field of only spaces counts as empty. With leaveType still
                // null the end date is required, as for a full day.
                String startDateText = String.valueOf(startDate.getText());
                String endDateText = String.valueOf(endDate.getText());
                fromTimeValue = String.valueOf(fromTime.getText());
                toTimeValue = String.valueOf(toTime.getText());
                reasonText = String.valueOf(reason.getText());
                // Every shown field is required: the times for "Half Day", the end date otherwise.
                if (reason.getText().toString().trim().length() == 0 || ("Half Day".equals(leaveType) ? fromTime.getText().toString().trim().length() == 0
                        || toTime.getText().toString().trim().length() == 0
                        : endDate.getText().toString().trim().length() == 0) || startDate.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Fill all values !!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    try {
                        // The pattern has to accept the text written by the date pickers above. A
                        // half day has no end date: its field is hidden.
                        fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(startDateText);
                        toDate = "Half Day".equals(leaveType) ? null : new SimpleDateFormat("yyyy-MM-dd").parse(endDateText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Runs after the parse so that fromDate and toDate are assigned before
                    // loadData copies them into the bean.
                    loadData();
                }


            }
        });

        // Cancel starts HomeActivity without sending anything; this screen is not finished here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LeaveApplicationActivity.this, HomeActivity.class);
                startActivity(intent);


            }
        });

    }

    /**
     * The time pickers run in 12-hour mode, and so does their text: 14 and 5 show as "2:05 PM", 0 and
     * 30 as "12:30 AM".
     */
    private static String clockText(int hourOfDay, int minute) {
        String am_pm = (hourOfDay < 12)?"AM":"PM";
        return (hourOfDay % 12 == 0 ? 12 : hourOfDay % 12) + ":" + (minute < 10 ? "0" : "") + minute + " "+am_pm;
    }

    /**
     * Toasts through the application context, then starts HomeActivity; this screen is not
     * finished here.
     */
    @Override
    public void onSaveResponse(LeaveApplicationBean leaveApplicationbean) {
        Toast.makeText(getApplicationContext(),
                "Leave Application Submitted", Toast.LENGTH_SHORT).show();

        startActivity(new Intent(this, HomeActivity.class));
    }
}
