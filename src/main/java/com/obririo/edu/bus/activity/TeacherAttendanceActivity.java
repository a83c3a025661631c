/*
 * Lets a teacher mark attendance for one class session. The launching intent supplies the date,
 * times, subject, batch and other identifiers, and these build a request for the student list.
 * onResponse fills the table with one checkable row per student not yet marked by a teacher, and
 * shows a dialog naming the teacher for any student already marked. Row checkboxes and the
 * select-all box write each student's status into the shared students list, and submit() copies
 * that list into a TeacherAttendance and posts it. The students field stays null until the list
 * arrives, which keeps submit and select-all from acting before then.
 */
package com.obririo.edu.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.obririo.edu.bus.models.TeacherAttendance;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttendanceActivity extends BaseActivity implements IServiceListener<List<Student>>, IPostServiceListener<TeacherAttendance>
{
    private static final String TAG = "TeacherAttendance";
    /**
     * Filled from intent extras in retrieveParameters. The date, startTime and orderby go into the
     * load URL, and the date, times and type go into the posted record.
     */
    public String attendancesDate, startTime, endTime, orderby, batch, type;

    /**
     * Null until onResponse stores the server list. It holds every returned student, including
     * those without a table row, and its order must match the table rows for select-all to pair
     * them up.
     */
    private List<Student> students;
    private TableLayout studentTable;
    private Button submit, cancel;
    private CheckBox selectAll;

    /**
     * A key missing from the extras leaves 0 here, because Bundle.getInt defaults to 0. subjectId
     * is used both in the load URL and as the course id of the posted record.
     */
    private int subjectId, standardId, createrId;
    private int BacthId, departmentId;
    /**
     * Used, with its spaces removed, as a part of the load URL.
     */
    private String subBacthId;

    // Tracks select-all status. The checked change event of checkboxes has to detect if
    // this event is triggered from the select all check box for an external checkbox.
    private boolean externalCheckAll;

    protected ProgressDialogHelper progressDialogHelper;
    private boolean cacheResponse;

    private void bindViews()
    {
        submit = (Button) findViewById(R.id.submit);
        cancel = (Button) findViewById(R.id.cancel);
        selectAll = (CheckBox) findViewById(R.id.selectAll);
        studentTable = (TableLayout) findViewById(R.id.studentTable);

    }

    /**
     * Requests the student list for this session, and the result arrives through onResponse. When
     * offline it only shows an alert, so students stays null.
     */
    private void loadData()
    {
        String url;


        if (CommonUtils.isNetworkAvailable(this))
        {
            batch = Integer.toString(BacthId);

            String subjectIdText = String.valueOf(subjectId);
            // Spaces are stripped from the sub-batch id and the start time before they enter the
            // URL. The date, the subject id as text and the order value are passed as they are.
            url = CommonUtils.createUrl(EduAppConstants.STUDENT_URI, EduAppConstants.ATTENDANCE_URI, subBacthId.replaceAll(" ", ""), startTime.replaceAll(" ", ""), attendancesDate, subjectIdText, orderby);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            cacheResponse = true;
            new GenericListTask<Student>(this, progressDialogHelper, url, Student[].class).execute();
        }
        else
        {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }

    }

    /**
     * Reads the session parameters from the launching intent. With no extras, every field keeps
     * its default of null or 0. Must run before loadData, which builds its URL from these fields.
     */
    private void retrieveParameters()
    {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            attendancesDate = bundle.getString(EduAppConstants.ATTENDANCES_DATE);
            subjectId = bundle.getInt(EduAppConstants.SUBJECT_ID);
            createrId = bundle.getInt(EduAppConstants.TEACHER_ID);
            departmentId= bundle.getInt(EduAppConstants.DEPARTMENT_ID);
            standardId = bundle.getInt(EduAppConstants.STANDARD_ITEM);
            subBacthId = bundle.getString(EduAppConstants.SUBBATCH_ID);
            type=bundle.getString(EduAppConstants.TYPE);
            startTime=bundle.getString(EduAppConstants.STARTTIME);
            endTime=bundle.getString(EduAppConstants.ENDTIME);
            orderby=bundle.getString(EduAppConstants.ORDERBY);
            BacthId=bundle.getInt(EduAppConstants.BATCH_ID);


        }
    }


    private void setViewActions()
    {
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Submit hides itself before posting, so a second tap cannot post a second copy.
                // Before the students have loaded (offline, say) it stays shown and posts nothing.
                if (submit.getVisibility() == View.VISIBLE && students != null)
                {
                    submit.setVisibility(View.GONE);
                    submit();
                }
                else
                {
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens the batch selection screen without posting anything.
                startActivity(new Intent(TeacherAttendanceActivity.this, BatchSelectionActivity.class));
            }
        });

        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // A row checkbox sets this flag just before it unchecks select-all. The flag is
                // cleared here, so that change leaves the other rows checked.
                if (externalCheckAll)
                {
                    externalCheckAll = false;
                }
                else if (students != null)
                {
                    int index = 0;
                    for (final Student student : students)
                    {
                        // Only students without a teacher name have a row, so the next row belongs
                        // to the next such student; its checkbox is the row's third child (index 2).
                        if (student.getTeachersName() != null) continue;
                        final TableRow row = (TableRow) studentTable.getChildAt(index++);
                        CheckBox cb = (CheckBox) row.getChildAt(2);
                        cb.setChecked(isChecked);
                        student.setStatus(isChecked);
                    }
                }
            }
        });
    }


    /**
     * Builds the attendance record from the session fields and posts it, and onSaveResponse runs
     * on success. It is reached only once students is loaded.
     */
    private void submit()
    {
        Log.d(TAG, students.toString());

        progressDialogHelper.showProgressDialog(getString(R.string.submitting_message));

        TeacherAttendance teacherAttendance = new TeacherAttendance();
        teacherAttendance.setAttandanceDate(attendancesDate);
        teacherAttendance.setCourseId(subjectId);
        teacherAttendance.setStartTime(startTime);
        teacherAttendance.setEndTime(endTime);
        teacherAttendance.setType(type);
        teacherAttendance.setDepartmentId(departmentId);
        teacherAttendance.setStandardId(standardId);
        teacherAttendance.setCreaterId(createrId);
        // Each loaded student is copied with only its name, id and status, so no other Student
        // fields are sent. Students shown in the dialog rather than in a row are copied too.
        List<Student> studentList = new ArrayList<>();
        for (Student student : students) {
            Student studentObj = new Student();
            studentObj.setFirstName(student.getFirstName());
            studentObj.setLastName(student.getLastName());
            studentObj.setStatus(student.getStatus(true));
            studentObj.setStudentId(student.getStudentId());
            studentList.add(studentObj);
        }
        teacherAttendance.setStudents(studentList);

        String url = CommonUtils.createUrl(EduAppConstants.ATTENDANCE_URI, EduAppConstants.SAVE_URI);

        new GenericPostObjectTask<>(this, progressDialogHelper, url, TeacherAttendance.class, null).execute(teacherAttendance);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        init(R.layout.activity_teacher_attendance, R.color.my_attendance, R.string.attendance, R.drawable.attendance);


        retrieveParameters();

        progressDialogHelper = new ProgressDialogHelper(this);
        bindViews();
        setViewActions();
        loadData();

    }

    /**
     * Builds one row for each student whose teacher name is null. srNo counts only those rows and
     * serves as both the row id and the displayed number. For example, students A (no teacher), B
     * (teacher set) and C (no teacher) give row 1 for A, row 2 for C, and a dialog for B.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onResponse(List<Student> response)
    {
        students = response;
        Log.d(TAG, students.toString());
        // Clears any rows from an earlier response, so that row indexes line up with the new list.
        studentTable.removeAllViews();
        int srNo = 1;
        for (final Student student : students) {

            if (student.getTeachersName() == null) {

                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.student_list, studentTable, false);
                row.setId(srNo);
                final TextView name = (TextView) row.findViewById(R.id.name);
                final TextView srNumber = (TextView) row.findViewById(R.id.srNumber);

                final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
                String studentName = student.getFirstName() + " " + student.getLastName();
                srNumber.setText(String.valueOf(srNo));
                name.setText(studentName);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes into the same Student object held in students, which submit()
                        // later reads.
                        student.setStatus(isChecked);

                        // unchecking a student also unchecks select all without touching the other rows
                        if (selectAll.isChecked() && !isChecked) {
                            externalCheckAll = true;
                            selectAll.setChecked(false);
                        }

                    }
                });

                studentTable.addView(row);
                srNo++;
            }
            else
            {
                // A student whose teacher name is set gets a dialog naming that teacher instead of
                // a row, and a separate dialog is built for each such student.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final View popupView = getLayoutInflater().inflate(R.layout.teacher_custom_dialog, null);
                builder.setView(popupView);
                final Button okayButton = (Button) popupView.findViewById(R.id.btn_okay);
                TextView teacherName = (TextView) popupView.findViewById(R.id.txt_file_path);
                teacherName.setText( student.getTeachersName());
                final AlertDialog dialog = builder.create();

                okayButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(getApplicationContext(), "Attendance already submitted by this Teacher!", Toast.LENGTH_LONG).show();
                        // Confirming shows a toast and leaves this screen for the home screen.
                        startActivity(new Intent(TeacherAttendanceActivity.this, HomeActivity.class));
                    }
                });

                    dialog.show();
                }
            }

    }

    /**
     * Called after the post succeeds. Shows a confirmation and opens the home screen with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void onSaveResponse(TeacherAttendance response) {
        Toast.makeText(getApplicationContext(),"Attendance Sent Successfully!",Toast.LENGTH_SHORT).show();
        Intent intent =new Intent(TeacherAttendanceActivity.this,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }


}
