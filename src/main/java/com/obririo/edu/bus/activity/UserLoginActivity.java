/*
 * Signs a user in and routes them by role. login() checks both fields and connectivity, then sends
 * the username, password, the device's Android ID and the institute ID to the login endpoint, and
 * the result arrives in onResponse. onResponse stores the first user's details and picks
 * nextScreen from the password flag. It then calls saveTeacherData or saveData, which store
 * role-specific details and open that screen. A parent with several students first picks one in a
 * dialog, and the tap leads to saveData.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.StudentHelthInfo;
import com.obririo.edu.bus.models.StudentInfo;
import com.obririo.edu.bus.models.Users;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

/**
 * Login screen. A successful response stores the user's details in PreferenceStorage and opens
 * HomeActivity, or loginChangePasswordActivity while the user's password must be changed
 * (pwdStatus). What it stores depends on the role name returned by the server.
 */
public class UserLoginActivity extends AppCompatActivity implements
        DialogClickListener, IServiceListener<List<Users>> {

    private EditText email, password;
    private Button login, cancel;
    /**
     * Passed to each GenericListTask started in login(). onPause cancels it when the activity
     * finishes, so no progress dialog is left over a closed screen.
     */
    protected ProgressDialogHelper progressDialog;
    private TextView forgetPwd;
    /**
     * Defaults to HomeActivity. onResponse reassigns it before any branch runs, and saveData and
     * saveTeacherData read it only afterwards, so the choice made there decides where the user
     * lands.
     */
    private Class<?> nextScreen = HomeActivity.class;

    private void login() {

        // Emptiness is tested on trimmed text, so a field holding only spaces counts as empty, but
        // the URL below gets the text as typed, spaces included. Only the first empty field gets
        // an error and focus.
        if (email.getText().toString().trim().length() == 0) {
            email.setError("Username is not entered");
            email.requestFocus();
        } else if (password.getText().toString().trim().length() == 0) {
            password.setError("Password is not entered");
            password.requestFocus();
        } else if (CommonUtils.isNetworkAvailable(this)){
            // ANDROID_ID is a per-device value from Settings.Secure, and it goes into the login
            // URL alongside the credentials.
            String androidId = Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            String loginUrl = CommonUtils.createUrl(EduAppConstants.LOGIN_URI, email.getText().toString(), password.getText().toString(), androidId, getString(R.string.institute_id));
            // Users[].class gives the task the element type to parse, which matches this class's
            // IServiceListener<List<Users>>.
            new GenericListTask<Users>(this, progressDialog, loginUrl, Users[].class).execute();
        } else {
            // No request is sent while offline; the user only sees the connectivity alert.
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    private void saveHealthData(StudentHelthInfo healthInfo) {

        // Copies each health field into preferences. When saveData passes a fresh
        // StudentHelthInfo, whatever its getters return for an unset record is written.
        PreferenceStorage.saveHeight(this, healthInfo.getHeight());
        PreferenceStorage.saveWeight(this, healthInfo.getWeight());
        PreferenceStorage.saveBloodGroup(this,healthInfo.getBloodGroup());
        PreferenceStorage.saveDentalHygine(this,healthInfo.getDentalHygien());
        PreferenceStorage.saveVisionLeft(this, healthInfo.getVisionFeft());
        PreferenceStorage.saveVisionRight(this, healthInfo.getVisionRight());

    }

    /**
     * Stores the selected student's details, then opens nextScreen. Calling finish() means Back
     * does not return to the login screen.
     */
    private void saveData(StudentInfo student) {

        PreferenceStorage.saveUserName(this, student.getEmail());
        PreferenceStorage.saveName(this, student.getFirstName() + " " + student.getLastName());
        PreferenceStorage.saveStudentId(this, String.valueOf(student.getId()));
        PreferenceStorage.saveUserPicture(this, student.getImgpath());
        PreferenceStorage.savePhone(this,student.getCoNumber());
        PreferenceStorage.saveStandard(this,student.getStandardDiv());
        // A student with no health record stores empty fields.
        saveHealthData(student.getExtraInfo() != null ? student.getExtraInfo() : new StudentHelthInfo());
        startActivity(new Intent(this, nextScreen));
        finish();
    }

    /**
     * Stores only the name, email and teacher ID, then opens nextScreen and finishes, as saveData
     * does. The teacher ID here is user.getId(), the same value onResponse already stored.
     */
    private void saveTeacherData(Users user){
        PreferenceStorage.saveUserName(this, user.getEmail());
        PreferenceStorage.saveName(this, user.getFirstName() + " " + user.getLastName());
        PreferenceStorage.saveTeacherId(this,String.valueOf(user.getId()));
        startActivity(new Intent(this, nextScreen));
        finish();
    }

    @Override
    public void onAlertPositiveClicked(int requestCode) {
        // The request code is ignored. A new login screen opens on top of this one, which is not
        // finished.
        startActivity(new Intent(UserLoginActivity.this, UserLoginActivity.class));
    }

    @Override
    public void onAlertNegativeClicked(int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressDialog = new ProgressDialogHelper(this);
        forgetPwd = (TextView) findViewById(R.id.forget_pwd);

        // All six permissions are asked for in one request with code 1, which
        // onRequestPermissionsResult matches. The request runs on every onCreate.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE,
                Manifest.permission.RECORD_AUDIO,
        }, 1);

        // Opens the password reset screen and leaves the login screen beneath it.
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), ForgetPassword_EduActivity.class);
                startActivity(i);
            }
        });
        email = (EditText) findViewById(R.id.email_edt);
        password = (EditText) findViewById(R.id.password_edt);
        login = (Button) findViewById(R.id.login_btn);
        cancel = (Button) findViewById(R.id.cancel);
        // Cancel closes the screen without starting anything else.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remove pending loading progress dialog if the activity is finishing
        if (isFinishing() && progressDialog != null) {
            progressDialog.cancelProgressDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only grantResults[0] is checked, which is the first permission in the request
                // array. An empty result array also shows the toast.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onResponse(List<Users> response) {
        if (response != null && !response.isEmpty()) {
            // Only the first user in the list is used, and any further entries are ignored.
            final Users user = response.get(0);

            PreferenceStorage.saveUserId(this, String.valueOf(user.getId()));
            PreferenceStorage.saveInstituteId(this, String.valueOf(user.getAcademyId()));
            PreferenceStorage.saveInstituteName(this,user.getAcademyName());
            PreferenceStorage.saveRole(this,user.getRoleName());
            // The teacher ID is set to the user ID for every role, not just teachers.
            PreferenceStorage.saveTeacherId(this, String.valueOf(user.getId()));
            PreferenceStorage.savePhone(this,user.getCoNumber());
            PreferenceStorage.saveStandard(this,user.getStandardDiv());
            user.getStandardDiv();
            PreferenceStorage.saveUserPicture(this,user.getImgpath());
            // pwdStatus true sends the user to the change-password screen, and false sends them to
            // HomeActivity. It is set before branching, so saveData, saveTeacherData and the
            // picker's later tap all open the same screen.
            nextScreen = user.isPwdStatus() ? loginChangePasswordActivity.class : HomeActivity.class;
            // Role names are compared exactly, case included. A "Parent" with more than one
            // student gets a picker. Every other case with a student, including a parent with
            // exactly one, takes the first student.
            if (EduAppConstants.TEACHER_ROLE.equals(user.getRoleName())) {
                saveTeacherData(user);
            } else if (user.getStudentList() == null || user.getStudentList().isEmpty()) {
                // Every other role works on a student's data, so with none there is no dashboard.
                Toast.makeText(getApplicationContext(), getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            } else if (EduAppConstants.PARENT_ROLE.equals(user.getRoleName()) && user.getStudentList().size() > 1) {
                // Names are built in list order, so picker position item maps straight to
                // getStudentList().get(item).
                CharSequence[] items = new CharSequence[user.getStudentList().size()];
                int index = 0;
                for (StudentInfo studentInfo : user.getStudentList()) {
                    items[index++] = studentInfo.getFirstName() + " " + studentInfo.getLastName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Student...");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Runs only when the user taps a name. user is final, so this anonymous
                        // listener can capture it, and saveData then finishes the activity.
                        saveData(user.getStudentList().get(item));
                    }
                });

                builder.show();

            } else {
                // For example, a Parent with one student and a role other than Parent with three
                // students both reach this line and take index 0.
                saveData(user.getStudentList().get(0));
            }
        } else {
            // A null or empty response counts as a failed login: a toast shows, and a new login
            // screen opens over this one.
            Toast.makeText(getApplicationContext(), getString(R.string.invalid_login), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(UserLoginActivity.this, UserLoginActivity.class));
        }
    }
}
