/*
 * This is the second step of the OTP reset: it takes the username passed by
 * ForgetPassword_EduActivity and lets the user enter the OTP. Verify posts a bean with the
 * username and the trimmed OTP to the verify endpoint, and the reply arrives in onSaveResponse.
 * When the reply's isInvalid() returns true, the code treats the OTP as accepted. It then opens
 * ChangePasswordActivity with the OTP from the reply and the username. Cancel goes back to the
 * email step.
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
import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.models.ForgetPasswordBean;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

public class GetOTP_EduActivity extends AppCompatActivity implements DialogClickListener,
        IPostServiceListener<ForgetPasswordBean>{

    EditText otpInput;
    private Button verify;
    String userName;
    private Button cancal;
    protected ProgressDialogHelper progressDialogHelper;

    /**
     * This only binds the views; onCreate attaches the click listeners after it, so it must run
     * first.
     */
    private void InitialResource(){
        verify = (Button)findViewById(R.id.verify_user);
        cancal= (Button)findViewById(R.id.verify_cancel);
        otpInput = (EditText) findViewById(R.id.user_verification);

    }
    private void sendOtp() {

        // An empty or blank OTP gets a field error and focus, and nothing is sent.
        if (otpInput.getText().toString().trim().length() == 0){
            otpInput.setError("OTP is not entered");
            otpInput.requestFocus();
        }
        else {
            if (CommonUtils.isNetworkAvailable(this)) {

                String URL = CommonUtils.createUrl(EduAppConstants.FORGOT_PASSWORD_URI, EduAppConstants.VERIFYOTP_URI);
                String sendOtp = otpInput.getText().toString();
                ForgetPasswordBean entity = new ForgetPasswordBean();
                // The username from the intent is sent in the email field. If the extra was
                // missing, this is null.
                entity.setEmailId(userName);
                entity.setStudentOtp(otpInput.getText().toString().trim());
                // The task is given this new local helper, not the field created in onCreate.
                ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper((this));

                // The bean is posted to FORGOT_PASSWORD_URI joined with VERIFYOTP_URI.
                GenericPostObjectTask<ForgetPasswordBean> task = new GenericPostObjectTask<>(this, progressDialogHelper, URL, ForgetPasswordBean.class, null);
                task.execute(entity);

            } else {
                AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_otp__edu);
        progressDialogHelper = new ProgressDialogHelper(this);
        InitialResource();
        // getExtras() must not be null here, or this line throws before any listener is attached.
        userName = getIntent().getExtras().getString(EduAppConstants.USERNAME);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts a new email-entry screen without finishing this one.
                Intent intent = new Intent(GetOTP_EduActivity.this,ForgetPassword_EduActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onAlertPositiveClicked(int requestCode) {
        // The positive alert button opens a new instance of this same screen.
        startActivity(new Intent(GetOTP_EduActivity.this, GetOTP_EduActivity.class));
    }

    @Override
    public void onAlertNegativeClicked(int requestCode) {

    }

    @Override
    public void onSaveResponse(ForgetPasswordBean response) {
        // A null reply is ignored. When isInvalid() is false, only a toast is shown and the user
        // stays here to try again.
        if (response != null) {
            if (response.isInvalid() == true) {
                Intent intent = new Intent(GetOTP_EduActivity.this, ChangePasswordActivity.class);
                Toast.makeText(getApplicationContext(), "OTP verified", Toast.LENGTH_SHORT).show();
                // The OTP passed on is the one echoed in the reply, together with the username
                // held by this screen.
                intent.putExtra(EduAppConstants.OTP, response.getStudentOtp());
                intent.putExtra(EduAppConstants.USERNAME, userName);
                startActivity(intent);
            } else {
                Toast.makeText(this, "please enter valid OTP", Toast.LENGTH_SHORT).show();

            }
        }

    }
}
