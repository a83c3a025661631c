/*
 * This is the first step of an OTP password reset: the user enters an email and the app posts it
 * to the check endpoint. A reply with a contact number counts as success. It shows a toast and
 * opens GetOTP_EduActivity with the email from the reply. A reply with no contact number shows a
 * toast and shows the button again. The button hides itself on click, so at most one request is
 * pending from a click until a failed reply brings it back.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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

public class ForgetPassword_EduActivity extends AppCompatActivity implements DialogClickListener,IPostServiceListener<ForgetPasswordBean> {

    EditText emailInput;
    protected ProgressDialogHelper progressDialogHelper;
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =0 ;
    private Button btnGetOtp;

    /**
     * Empty or blank input only shows a toast. Otherwise the button is hidden before the request
     * so it cannot be pressed twice.
     */
    private void InitialResource(){
        btnGetOtp = (Button)findViewById(R.id.btnGetOtp);
        emailInput = (EditText) findViewById(R.id.edtMobileNumber);
        btnGetOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emailInput.getText().toString().trim().length() == 0){
                    Toast.makeText(ForgetPassword_EduActivity.this, "Please enter Email id", Toast.LENGTH_SHORT).show();
                }else{
                    btnGetOtp.setVisibility(View.INVISIBLE);
                    sendUserId();
                }
            }
        });
    }
    /**
     * This repeats the empty check with a field error, so it is also safe to call from paths other
     * than the button.
     */
    private void sendUserId() {

        if (emailInput.getText().toString().trim().length() == 0){
            emailInput.setError("Username is not entered");
            emailInput.requestFocus();
        }
        else {
            if (CommonUtils.isNetworkAvailable(this)) {

                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // The bean is posted to FORGOT_PASSWORD_URI joined with CHECK_URI, carrying only
                // the trimmed email; the reply comes back through onSaveResponse.
                String URL = CommonUtils.createUrl(EduAppConstants.FORGOT_PASSWORD_URI, EduAppConstants.CHECK_URI);
                ForgetPasswordBean entity = new ForgetPasswordBean();
                entity.setEmailId(emailInput.getText().toString().trim());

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
        setContentView(R.layout.activity_forget_password__edu);
        progressDialogHelper = new ProgressDialogHelper(this);
        InitialResource();
    }

    /**
     * The positive alert button opens a new instance of this same screen.
     */
    @Override
    public void onAlertPositiveClicked(int requestCode) {
        startActivity(new Intent(ForgetPassword_EduActivity.this, ForgetPassword_EduActivity.class));
    }

    @Override
    public void onAlertNegativeClicked(int requestCode) {

    }

    @Override
    public void onSaveResponse(ForgetPasswordBean response) {
        // A null reply does nothing, and the button stays in whatever state it already has.
        if (response != null) {
            // A missing contact number is treated as an unknown email.
            if (response.getContactno() == null) {
                Toast.makeText(this, "please enter valid Emailid", Toast.LENGTH_SHORT).show();
                btnGetOtp.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getApplicationContext(), "OTP Send Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ForgetPassword_EduActivity.this, GetOTP_EduActivity.class);
                // The email passed on comes from the server reply, not from the input field.
                intent.putExtra(EduAppConstants.USERNAME, response.getEmailId());
                startActivity(intent);
            }
        }

    }
}
