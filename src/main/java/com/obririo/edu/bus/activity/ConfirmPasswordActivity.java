/*
 * Completes the forgot-password flow. The user enters an OTP and a new password twice. submit
 * validates the fields, then posts a ForgetPassword holding the user id from the launching intent,
 * the OTP and the password. onSaveResponse decides between showing an OTP error and moving to
 * login. Cancel simply finishes the activity.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.ForgetPassword;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

public class ConfirmPasswordActivity extends AppCompatActivity implements IPostServiceListener<ForgetPassword>{

    protected ProgressDialogHelper progressDialogHelper;
    private EditText otp,password,confirmPassword;
    private Button submit,cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        progressDialogHelper = new ProgressDialogHelper(this);
        otp = (EditText) findViewById(R.id.otp);
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        submit = (Button) findViewById(R.id.buttonSubmit);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    private void submit() {
        // The launching intent must carry extras. getInt returns 0 when USER_ID is absent, but a
        // missing bundle makes this line throw.
        Bundle bundle = getIntent().getExtras();
        int userId = bundle.getInt(EduAppConstants.USER_ID);
        // The request object is filled before validation, so it is built even when a check below
        // fails.
        ForgetPassword forgetPassword = new ForgetPassword();
        forgetPassword.setUserId(userId);
        forgetPassword.setOtp(otp.getText().toString().trim());
        // The OTP is trimmed but the password is sent as typed. The match check below compares
        // trimmed values, so "abc " and "abc" pass it and "abc " is what gets sent.
        forgetPassword.setPassword(password.getText().toString());

        // Checks stop at the first empty or mismatched field, which gets the error and the focus.
        if (otp.getText().toString().trim().length() == 0) {

            otp.setError("OTP is not entered");
            otp.requestFocus();

        }
        else if (password.getText().toString().trim().length() == 0) {

            password.setError("Password is not entered");
            password.requestFocus();

        }
        else if (confirmPassword.getText().toString().trim().length() == 0) {

            confirmPassword.setError("Confirm Password is not entered");
            confirmPassword.requestFocus();

        }
        else if (!confirmPassword.getText().toString().trim().equals(password.getText().toString().trim())) {

            confirmPassword.setError("Confirm Password is not entered");
            confirmPassword.requestFocus();

        }
        else if (CommonUtils.isNetworkAvailable(this)) {
            // The server checks the OTP and stores the password, both sent in the body.
            String url = CommonUtils.createUrl(EduAppConstants.FORGOT_PASSWORD_URI);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // this is the listener, so the task's result arrives in onSaveResponse.
            new GenericPostObjectTask<ForgetPassword>(this, progressDialogHelper,
                    url,ForgetPassword.class,null).execute(forgetPassword);
        }
        else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * When the response is null neither branch runs. The screen stays with the typed values
     * intact, so the user can correct and resubmit.
     */
    @Override
    public void onSaveResponse(ForgetPassword response) {
        // The server answers user id 0 when the OTP is wrong; null after an error.
        if (response != null && response.getUserId() == 0) {
            otp.setError("Wrong OTP is entered");
            otp.requestFocus();
        }
        else if (response != null) {
            // The application context is used so the toast does not depend on this activity, which
            // finishes two lines later.
            Toast.makeText(getApplicationContext(), "Please login with new credentials.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ConfirmPasswordActivity.this, UserLoginActivity.class));
            finish();
        }
    }
}
