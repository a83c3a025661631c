/*
 * Lets a user set a new password. onCreate wires the submit button to change_submit, which
 * validates both fields in a fixed order. If they pass, it posts a ForgetPasswordBean that carries
 * the username from the launching intent and the new password. The task reports back through
 * onSaveResponse, which opens the login screen and closes this one. The two alert-dialog callbacks
 * do nothing.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.models.ForgetPasswordBean;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends AppCompatActivity implements
        DialogClickListener, IPostServiceListener<ForgetPasswordBean> {

    protected ProgressDialogHelper progressDialogHelper;
    private EditText change_password, change_confirmPassword;
    private Button change_submit,change_cancel;
    private TextView change_msg;

    @Override
    public void onAlertPositiveClicked(int identifier) {

    }

    @Override
    public void onAlertNegativeClicked(int identifier) {

    }

    /**
     * Checks run top to bottom and stop at the first failure, which puts an error on that field
     * and focuses it. A request goes out only when every check passes and a network is available.
     * For example, "abc12345" and "abc1234" both pass the length and symbol checks, then fail the
     * match check, so the error lands on the confirm field.
     */
    private void change_submit() {




        // Length is measured after trimming, so "  pass123  " counts as 7 characters and is
        // rejected.
        if (change_password.getText().toString().trim().length()<8) {
            change_password.setError("Please Enter Valid Password - Min Length 8 ");
            change_password.requestFocus();
        }
        else if (!isValidPassword(change_password.getText().toString().trim())) {
            change_password.setError("Invalid symbol (#,!,_,%,&,<,>,;,Space)");
            change_password.requestFocus();
        }
		else if(change_confirmPassword.getText().toString().trim().length()<8){
            change_confirmPassword.setError("Please Enter Valid Password - Min Length 8");
            change_confirmPassword.requestFocus();
        }
        else if (!isValidPassword(change_confirmPassword.getText().toString().trim())) {
            change_confirmPassword.setError("Invalid symbol (#,!,_,%,&,<,>,;,Space)");
            change_confirmPassword.requestFocus();
        }
        else if (!change_confirmPassword.getText().toString().trim().equals(change_password.getText().toString().trim())) {
            change_confirmPassword.setError("Entered Passwords does not match");
            change_confirmPassword.requestFocus();
        }
         else if (CommonUtils.isNetworkAvailable(this)) {
            String username;
            // The launching intent must carry extras with EduAppConstants.USERNAME. getExtras()
            // returns null when there are none, and the next line would then throw.
            Bundle extras = getIntent().getExtras();
            username = extras.getString(EduAppConstants.USERNAME);

            ForgetPasswordBean passwordRequest = new ForgetPasswordBean();
            passwordRequest.setEmailId(username);
            // The confirm field is used here; the earlier check guarantees it equals the password
            // field once trimmed.
            passwordRequest.setStudupdatepasswd(change_confirmPassword.getText().toString().trim());
            String url = CommonUtils.createUrl(EduAppConstants.FORGOT_PASSWORD_URI, EduAppConstants.UPDATE_PASSWORD_URI);
            // The dialog is shown before the task starts, and the same helper is handed to the
            // task.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // Passing this as the listener is what routes the result to onSaveResponse.
            new GenericPostObjectTask<ForgetPasswordBean>(this,
                    progressDialogHelper, url, ForgetPasswordBean.class, null)
                    .execute(passwordRequest);
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this,
                    getString(R.string.no_connectivity));
        }
    }
    /**
     * Returns true only when no character is one of # ! _ % & < > ; or space. An empty string also
     * passes because the pattern uses *. For example, "abc#123" fails and "abc@123" passes. The
     * pattern is compiled on every call.
     */
    public static boolean isValidPassword(final String password) {

        boolean valid = false;

        // Password Should not contain Special Characters.

        String PASSWORD_PATTERN = "^[^#!_%&<>; ]*$";

        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);

        // matches() needs the whole string to fit between ^ and $, so a single banned character
        // anywhere makes it false.
        if(matcher.matches()){
            return true;
        }

        return valid;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        progressDialogHelper = new ProgressDialogHelper(this);

        change_password = (EditText) findViewById(R.id.change_password);

        change_confirmPassword = (EditText) findViewById(R.id.change_confirmPassword);

        change_submit = (Button) findViewById(R.id.change_buttonSubmit);

        change_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                change_submit();
            }
        });
    }

    /**
     * The response content is not examined; any call to this method sends the user to the login
     * screen.
     */
    @Override
    public void onSaveResponse(ForgetPasswordBean savedData) {
        Intent intent = new Intent(ChangePasswordActivity.this, UserLoginActivity.class);
        startActivity(intent);
        // finish() removes this screen from the back stack, so Back on the login screen does not
        // return here.
        finish();

    }
}
