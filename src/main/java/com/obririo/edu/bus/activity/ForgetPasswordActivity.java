/*
 * Asks the server about an account using the text typed in the recovery field, and moves on to
 * ConfirmPasswordActivity with the user id from the reply. The button click checks the field and
 * the network, then starts a GenericObjectTask. That task reports to onResponse. A null reply ends
 * the flow with no navigation.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.ForgetPassword;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

public class ForgetPasswordActivity extends AppCompatActivity implements IServiceListener<ForgetPassword> {
    private final String TAG = "ForgetPasswordActivity";
    protected ProgressDialogHelper progressDialogHelper;
    private TextView recovery;
    private Button send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        recovery = (TextView) findViewById(R.id.recovery_email);
        progressDialogHelper = new ProgressDialogHelper(this);
        send = (Button) findViewById(R.id.send_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only spaces gets a field error and focus, and no request
                // is sent.
                if (recovery.getText().toString().trim().length() == 0){
                    recovery.setError("Password is not entered");
                    recovery.requestFocus();
                }
                else {
                    if (CommonUtils.isNetworkAvailable(App.getAppContext())) {
                        // The check trims the text, but the URL is built from the raw text joined
                        // to LOGIN_URI, so surrounding spaces are included in the request.
                        String URL = CommonUtils.createUrl(EduAppConstants.LOGIN_URI, recovery.getText().toString());
                        GenericObjectTask<ForgetPassword> task = new GenericObjectTask<>(ForgetPasswordActivity.this, progressDialogHelper, URL, ForgetPassword.class);
                        task.execute();
                    } else {
                        AlertDialogHelper.showSimpleAlertDialog(ForgetPasswordActivity.this, getString(R.string.no_connectivity));
                    }
                }

            }
        });

    }

    @Override
    public void onResponse(ForgetPassword response) {
        // Null is logged as an empty string and then ends the handling here.
        Log.d(TAG, response == null ? "" : response.toString());
        if (response == null) {
            return;
        }
        Intent i = new Intent(ForgetPasswordActivity.this, ConfirmPasswordActivity.class);
        // The user id is passed under USER_ID for the confirmation screen.
        i.putExtra(EduAppConstants.USER_ID,response.getUserId());
        startActivity(i);
    }
}
