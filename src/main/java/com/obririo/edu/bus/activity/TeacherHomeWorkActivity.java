/*
 * Lets a teacher send a homework notice to one batch, with an optional file attachment. onCreate
 * binds the views, wires the listeners, starts the AWS mobile client and then fetches the
 * teacher's BatchInfo. The response fills the board spinner, and each spinner choice fills the
 * next one, down to a batch whose sub-batches become a checkbox table. Picking a file builds an S3
 * key and shows it in the fileName label. On submit, that label decides the path: with a file, the
 * upload runs first and onStateChanged posts the record once it completes; without one, the record
 * is posted at once, and onSaveResponse returns to HomeActivity.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CustomSpinnerAdapter;
import com.obririo.edu.bus.adapter.SubBatchAdapter;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Batch;
import com.obririo.edu.bus.models.BatchInfo;
import com.obririo.edu.bus.models.Board;
import com.obririo.edu.bus.models.Standard;
import com.obririo.edu.bus.models.SubBatch;
import com.obririo.edu.bus.models.Subject;
import com.obririo.edu.bus.models.TeacherHomeWork;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for everything: spinner selections, date-label clicks, S3
 * transfer callbacks, the batch fetch result and the homework save result.
 */
public class TeacherHomeWorkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        TransferListener, IServiceListener<BatchInfo>, IPostServiceListener<TeacherHomeWork> {

    /**
     * Local filesystem path of the picked file, resolved in onActivityResult;
     * uploadWithTransferUtility builds the File from it.
     */
    private String filePath;
    private String uriPath;
    private TextView submissionDate;
    private DatePickerDialog submissionDatePicker;
    final Calendar calendar = Calendar.getInstance();
    private static final String TAG = "BatchSelectionActivity";
    static final Integer defaultCount = 4;
    private BatchInfo batchInfo;
    private boolean cacheResponse;
    private Spinner board;
    private Spinner standard;
    private Spinner subject;
    private Spinner batch;
    private TableLayout subBatchTable;
    private CheckBox selectAll;
    /**
     * Set by a sub-batch row just before it unchecks selectAll, so selectAll's listener leaves the
     * other rows alone; that listener clears it again.
     */
    private boolean externalCheckAll;
    /**
     * Sub-batches of the selected batch, in the same order as the rows of subBatchTable; the
     * selectAll listener relies on that index match.
     */
    private List<SubBatch> subBatchList;
    private SubBatchAdapter dataAdapter;
    private Board boardDetails;
    protected ProgressDialogHelper progressHelper;
    private Context context;
    private Bundle extras;
    private Button submit;
    private Button cancel;
    private EditText messges;
    private Subject subjectItem;
    private Batch bactchItem;
    private Standard standardItem;
    private TextView givenDate;
    private DatePickerDialog givenDatePicker;
    /**
     * Object key for the upload, built in onActivityResult from the institute id, the batch and
     * subject names and the file name.
     */
    private String s3FilePath;
    private Button chooseFileButton;
    private TextView fileName;
    /**
     * Both request codes are 1, but one arrives in onActivityResult and the other in
     * onRequestPermissionsResult, so they never meet.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ = 1;

    /**
     * Binding the views with their respective Identifiers
     */
    private void bindViews() {
        givenDate = findViewById(R.id.givenDate);
        Calendar calendars = Calendar.getInstance();

        submissionDate = findViewById(R.id.attenDate);
        givenDate = findViewById(R.id.givenDate);
        // Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so the fifth day
        // of the third month prints month "3" and day "5".
        givenDate.setText(String.format("%d-%d-%d", calendars.get(Calendar.YEAR),calendars.get(Calendar.MONTH) + 1,
                calendars.get(Calendar.DAY_OF_MONTH)));
        chooseFileButton = findViewById(R.id.choose);
        fileName = findViewById(R.id.fileName);
        messges = findViewById(R.id.msg);
        board = findViewById(R.id.boardType);
        standard = findViewById(R.id.standardType);
        subject = findViewById(R.id.subject);
        batch = findViewById(R.id.batch);
        subBatchTable = findViewById(R.id.subBatchTable);
        selectAll = findViewById(R.id.selectAll);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
    }


    /**
     * Writes a one-page PDF holding the image at sourcePath to a relative path shaped like the S3
     * key, with ".pdf" appended. Errors are only printed, and the path is returned either way.
     */
    private String convertFile(String sourcePath, String fileName) {
        String instituteId = PreferenceStorage.getInstituteId(this);
        Document document = new Document();
        document.newPage();
        String path ="Homework_attachments/academyId_" + instituteId + "/" + bactchItem.getName() + "/" +
                subjectItem.getName() + "/" + fileName + ".pdf";
        try {
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(path));
            writer.open();
            document.open();
            //Creating image
            Image image = Image.getInstance(sourcePath);
            image.setAbsolutePosition(0, 0);
            // Height and width are scaled separately, so the image fills the A4 page without
            // keeping its aspect ratio.
            image.scaleAbsoluteHeight(PageSize.A4.getHeight());
            image.scaleAbsoluteWidth(PageSize.A4.getWidth());
            //adding image to document
            document.add(image);
            document.close();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Goes offline → alert; read permission missing → request it, and onRequestPermissionsResult
     * calls back here once it is granted; otherwise shows progress and runs the fetch, whose
     * result arrives in onResponse.
     */
    private void loadData() {
        String teacherId = PreferenceStorage.getTeacherId(this);
        if (CommonUtils.isNetworkAvailable(this)) {
            final String url = CommonUtils.createUrl(EduAppConstants.BATCH_URI, teacherId);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ);
            }
            else {
                progressHelper.showProgressDialog(getString(R.string.progress_loading));
                cacheResponse = true;
                new GenericObjectTask<>(this, progressHelper, url, BatchInfo.class).execute();
            }
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }

    }

    /**
     * Rebuilds the sub-batch table for the chosen batch. Row ids count from 1, and each checkbox
     * carries the sub-batch id as its text.
     */
    private void loadSubBatchTable(final Batch batch) {
        subBatchList = batch.getSubBatchList();
        Log.d(TAG, "SubBatch List: " + subBatchList.toString());
        // Without clearing, switching batches would append new rows after the old ones and break
        // the row-to-list index match.
        subBatchTable.removeAllViews();
        int index = 1;
        for (final SubBatch subBatch : subBatchList) {
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.sub_batch_list, subBatchTable, false);
            row.setId(index);
            TextView subBatchName = row.findViewById(R.id.subBatch);
            TextView srNumber = row.findViewById(R.id.srNumber);
            CheckBox batchCheckBox = row.findViewById(R.id.batchCheckBox);
            srNumber.setText(String.valueOf(index));
            subBatchName.setText(subBatch.getName());
            batchCheckBox.setText(String.valueOf(subBatch.getId()));
            batchCheckBox.setTextColor(Color.WHITE);
            batchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    subBatch.setSelected(isChecked);
                    // The flag must be set before setChecked, because setChecked calls selectAll's
                    // listener right away when its state changes; without the flag, unchecking one
                    // row would uncheck them all.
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
     * Sets a DatePickerDialog so that we can have a dialog box for picking date.
     */
    private void prepareDatePickerDialog() {
        final Calendar calendar = Calendar.getInstance();
        submissionDatePicker = new DatePickerDialog(TeacherHomeWorkActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                submissionDate.setText(String.format("%d-%d-%d", year, month + 1, day));
                submissionDatePicker.dismiss();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final Calendar calendar1 = Calendar.getInstance();
        givenDatePicker = new DatePickerDialog(TeacherHomeWorkActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                givenDate.setText(String.format("%d-%d-%d", year, month + 1, day));
                givenDatePicker.dismiss();
            }
        }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sets Click Listeners to the views, and also sets the listeners to
     * on item selected on the dropdowns.
     */
    private void setViewActions() {
        board.setOnItemSelectedListener(this);
        standard.setOnItemSelectedListener(this);
        subject.setOnItemSelectedListener(this);
        batch.setOnItemSelectedListener(this);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Due date and message are required; the given date always has a value, since
                // bindViews fills it with today.
                if (TextUtils.isEmpty(submissionDate.getText().toString()) || TextUtils.isEmpty(messges.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "DueDate/message Fields cannot be blank", Toast.LENGTH_LONG).show();
                } else if (bactchItem != null) {
                    // Without a batch (offline, or the list never came) there is nothing to send.

                    submit();
                }
            }
        });

        // Opens HomeActivity without finishing this activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TeacherHomeWorkActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] mimeTypes =
                        {"application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                                "application/vnd.ms-powerpoint","application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                                "text/plain", "application/pdf", "application/zip", "image/*"};

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                    if (mimeTypes.length > 0) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    }
                } else {
                    String mimeTypesStr = "";
                    for (String mimeType : mimeTypes) {
                        mimeTypesStr += mimeType + "|";
                    }
                    intent.setType(mimeTypesStr.substring(0,mimeTypesStr.length() - 1));
                }
                startActivityForResult(Intent.createChooser(intent,"ChooseFile"), PICKFILE_RESULT_CODE);
            }
        });

        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by a row (flag set), or one made before any batch is loaded, is
                // only acknowledged here and not spread to the rows.
                if (externalCheckAll || subBatchList == null) {
                    externalCheckAll = false;
                } else {
                    int index = 0;
                    for (SubBatch subBatch : subBatchList) {
                        TableRow row = (TableRow) subBatchTable.getChildAt(index);
                        // Child 2 is taken to be the CheckBox in the sub_batch_list row layout.
                        // Setting it fires the row listener, but by then selectAll already holds
                        // the new state, so that listener does not uncheck selectAll again.
                        CheckBox batchCheckBox = (CheckBox) row.getChildAt(2);
                        batchCheckBox.setChecked(isChecked);
                        subBatch.setSelected(isChecked);
                        index++;
                    }
                }
            }
        });

        // Assigning onClick listeners for changing dates.
        submissionDate.setOnClickListener(this);
        givenDate.setOnClickListener(this);
    }

    /**
     * Shows progress before either branch; the dialog stays up until the save or the upload ends.
     */
    private void submit() {
        Log.d(TAG, "Redirecting to the target activity");
        progressHelper.showProgressDialog(getString(R.string.submitting_message));
        // The label holds the placeholder until a pick succeeds; after that it holds the S3 key,
        // so any other text means "upload first".
        if (!(fileName.getText().equals("No file choosen*"))) {
            uploadWithTransferUtility();
        }
        else {
            TeacherHomeWork teacherHomeWork = new TeacherHomeWork();
            teacherHomeWork.setSubjectName(subjectItem.getName().toString());
            teacherHomeWork.setMessage(messges.getText().toString());
            teacherHomeWork.setSubmissionDate(submissionDate.getText().toString());
            teacherHomeWork.setGivenDate(givenDate.getText().toString());
            // The teacher id is stored as a string and parsed to an int for the request.
            teacherHomeWork.setTeacherId(Integer.parseInt(PreferenceStorage.getTeacherId(this)));
            teacherHomeWork.setBatchId(bactchItem.getId());
            teacherHomeWork.setAttachement(null);
            String url = CommonUtils.createUrl(EduAppConstants.HOMEWORK_URI, EduAppConstants.SAVE_URI);
            // The result comes back through onSaveResponse.
            new GenericPostObjectTask<>(TeacherHomeWorkActivity.this, progressHelper, url, TeacherHomeWork.class, null).execute(teacherHomeWork);
        }
    }

    /**
     * Builds a TransferUtility from the configuration and credentials of the AWSMobileClient that
     * onCreate initialized, then uploads the file at filePath under the key s3FilePath. Progress,
     * completion and failure come back through onProgressChanged, onStateChanged and onError.
     */
    private void uploadWithTransferUtility() {

        final TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();

        File file = new File(filePath);
        TransferObserver uploadObserver =
                transferUtility.upload(
                        s3FilePath,
                        file);


        // Attach a listener to the observer to get state update and progress notifications
        uploadObserver.setTransferListener(this);
        // Logged right after the upload is queued, so these are starting values; later progress is
        // logged in onProgressChanged.
        Log.d(TAG, "Bytes Transferred: " + uploadObserver.getBytesTransferred());
        Log.d(TAG, "Bytes Total: " + uploadObserver.getBytesTotal());
    }


    /**
     * Asks the content resolver for the DATA column of the URI and reads the first row; returns
     * null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String real_path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            real_path = cursor.getString(column_index);
        }
        return real_path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                // The file is filed under the chosen batch, so none is taken before a batch is.
                if(resultCode == RESULT_OK && bactchItem != null){
                    String instituteId= PreferenceStorage.getInstituteId(this);
                    // The media-store lookup is tried first; when it yields nothing, the path is
                    // taken from the URI itself.
                    filePath = getPath(data.getData());
                    if(filePath == null ){
                        File sdCard = Environment.getExternalStorageDirectory();
                        uriPath = data.getData().getPath();
                        Log.d("file Path",uriPath);
                        if(uriPath.contains("/document/primary:")){
                            // For example, "/document/primary:Download/a.pdf" becomes the external
                            // storage directory followed by "/Download/a.pdf".
                            filePath = uriPath.replaceAll("/document/primary:",sdCard + "/");
                        }
                        // For example, "/document/raw:/storage/emulated/0/a.pdf" becomes
                        // "/storage/emulated/0/a.pdf". If neither prefix matches, there is no file
                        // to upload: the pick is refused, and any earlier one with it.
                        if(uriPath.contains("/document/raw:")){
                            filePath = uriPath.replaceAll("/document/raw:","");
                        }
                        if(filePath == null){
                            this.fileName.setText("No file choosen*");
                            Toast.makeText(this, "The file could not be read.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // For example, institute 7, batch "A", subject "Maths" and file "a.pdf" give
                    // "Homework_attachments/academyId_7/A/Maths/a.pdf".
                    String fileName = filePath.substring( filePath.lastIndexOf("/") + 1);
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1,fileName.length());
                    s3FilePath = "Homework_attachments/academyId_" + instituteId + "/" + bactchItem.getName() + "/"+
                            subjectItem.getName() + "/"+ fileName ;
                    // Showing the key in the label is also how submit and onStateChanged get it:
                    // submit checks the label against the placeholder, and onStateChanged adds it
                    // to the attachment URL.
                    this.fileName.setText(s3FilePath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.attenDate): {
                // Subtracting one second keeps today selectable while blocking past days for the
                // due date.
                submissionDatePicker.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                submissionDatePicker.show();
                break;
            }

            case (R.id.givenDate): {
                // The given date may be today or earlier, never in the future.
                givenDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                givenDatePicker.show();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        extras = getIntent().getExtras();
        init(R.layout.activity_send_teacherhomework, R.color.my_assignment, R.string.teacher_homework, R.drawable.homework);
        progressHelper = new ProgressDialogHelper(this);
        bindViews();
        setViewActions();
        AWSMobileClient.getInstance().initialize(this).execute();
        prepareDatePickerDialog();
        loadData();
    }


    @Override
    public void onError(int id, Exception ex) {
        progressHelper.cancelProgressDialog();
        Log.e(TAG, "Error while uploading file on S3: " + ex.getMessage());
        Toast.makeText(App.getAppContext(), "Error while uploading file on S3.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.boardType:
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
            case R.id.batch:
                // Once set, the batch also lets submit go ahead and lets a file pick be accepted.
                bactchItem = (Batch) batch.getAdapter().getItem(position);
                loadSubBatchTable(bactchItem);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent
                + " bytesTotal: " + bytesTotal + " " + (int) (((float) bytesCurrent / (float) bytesTotal) * 100) + "%");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadData();
                } else {
                    Toast.makeText(this, "Permission denied to READ your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(BatchInfo batchInfo) {
        this.batchInfo = batchInfo;
        // null after a failed load: the task has shown its error, and the spinners stay empty.
        if (batchInfo == null) {
            return;
        }
        Log.d(TAG, batchInfo.toString());
        CustomSpinnerAdapter boardAdapter = new CustomSpinnerAdapter(this, batchInfo.getBoardList());
        board.setAdapter(boardAdapter);


    }

    @Override
    public void onSaveResponse(TeacherHomeWork response) {
        Toast.makeText(getApplicationContext(), "HomeWork Uploaded Successfully!", Toast.LENGTH_SHORT).show();
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        if (TransferState.COMPLETED == state) {
            TeacherHomeWork teacherHomeWork = new TeacherHomeWork();
            teacherHomeWork.setSubjectName(subjectItem.getName().toString());
            teacherHomeWork.setMessage(messges.getText().toString());
            teacherHomeWork.setSubmissionDate(submissionDate.getText().toString());
            teacherHomeWork.setGivenDate(givenDate.getText().toString());
            teacherHomeWork.setTeacherId(Integer.parseInt(PreferenceStorage.getTeacherId(this)));
            teacherHomeWork.setBatchId(bactchItem.getId());
            teacherHomeWork.setAttachement(EduAppConstants.FILE_URI + "homework-files.example/"+fileName.getText().toString());
            String url = CommonUtils.createUrl(EduAppConstants.HOMEWORK_URI, EduAppConstants.SAVE_URI);
            new GenericPostObjectTask<>(TeacherHomeWorkActivity.this, progressHelper, url, TeacherHomeWork.class, null).execute(teacherHomeWork);
        }
    }
}
