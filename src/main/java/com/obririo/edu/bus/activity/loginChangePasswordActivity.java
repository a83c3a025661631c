/*
 * Sets a new password for the logged-in user, then returns to the login screen. The submit button
 * runs change_submit, which checks both fields in order and stops at the first failure, marking
 * that field with an error. When all checks pass and the network is available, it builds a
 * Changepassword from the stored user id and the confirmed password and posts it with
 * GenericPostObjectTask, passing this activity as the first argument. onSaveResponse then opens
 * UserLoginActivity and finishes.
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
import com.obririo.edu.bus.models.Changepassword;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DialogClickListener callbacks are implemented with empty bodies, and the activity reacts
 * only to onSaveResponse.
 */
public class loginChangePasswordActivity extends AppCompatActivity implements DialogClickListener, IPostServiceListener<Changepassword> {

    private EditText change_password, change_confirmPassword;
    private Button change_cancel, change_submit;
    private TextView change_msg;
    protected ProgressDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password2);
        progressDialog = new ProgressDialogHelper(loginChangePasswordActivity.this);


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
     * The checks run in a fixed order: password length, password symbols, confirm length, confirm
     * symbols, then equality. All of them compare trimmed text, so "  abcdefg " counts as 7
     * characters and is rejected. For example, "secret#12" passes the length check but fails the
     * symbol check, and focus moves to that field.
     */
    private void change_submit() {
        if (change_password.getText().toString().trim().length() < 8) {
            change_password.setError("Please Enter Valid Password - Min Length 8 ");
            change_password.requestFocus();
        } else if (isValidPassword(change_password.getText().toString().trim()) == false) {
            change_password.setError("Invalid symbol (#,!,_,%,&,<,>,;,Space)");
            change_password.requestFocus();
        } else if (change_confirmPassword.getText().toString().trim().length() < 8) {
            change_confirmPassword.setError("Please Enter Valid Password - Min Length 8");
            change_confirmPassword.requestFocus();
        } else if (isValidPassword(change_confirmPassword.getText().toString().trim()) == false) {
            change_confirmPassword.setError("Invalid symbol (#,!,_,%,&,<,>,;,Space)");
            change_confirmPassword.requestFocus();
        } else if (!change_confirmPassword.getText().toString().trim().equals(change_password.getText().toString().trim())) {
            change_confirmPassword.setError("Entered Passwords does not match");
            change_confirmPassword.requestFocus();

        } else {

            if (CommonUtils.isNetworkAvailable(this)) {

                String userId = PreferenceStorage.getUserId(loginChangePasswordActivity.this);

                Changepassword changepassword = new Changepassword();
                // This throws NumberFormatException if the stored user id is null or not numeric.
                changepassword.setUserId(Integer.parseInt(userId));
                // The confirm field is sent, which is equal to the password field once the checks
                // above have passed.
                changepassword.setNewPassword(change_confirmPassword.getText().toString().trim());

                String url = CommonUtils.createUrl(EduAppConstants.LOGIN_URI, EduAppConstants.CHANGE_PASSWORD_URI);

                // The dialog is shown before the task starts, and the same helper is handed to the
                // task.
                progressDialog.showProgressDialog(getString(R.string.progress_loading));

                new GenericPostObjectTask<>(loginChangePasswordActivity.this, progressDialog, url
                        , Changepassword.class, null).execute(changepassword);

            } else {

                AlertDialogHelper.showSimpleAlertDialog(this,
                        getString(R.string.no_connectivity));
            }

        }

    }

    /**
     * This returns true only if no character is one of #, !, _, %, &, <, >, ; or a space. An empty
     * string matches because of the * quantifier, so length must be enforced separately, which
     * change_submit does. The pattern is compiled again on each call.
     */
    public static boolean isValidPassword(final String password) {
        Pattern pattern;
        Matcher matcher;
        final String PASSWORD_PATTERN = "^[^#!_%&<>; ]*$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Override
    public void onAlertPositiveClicked(int requestCode) {

    }

    @Override
    public void onAlertNegativeClicked(int requestCode) {

    }

    @Override
    public void onSaveResponse(Changepassword response) {
            startActivity(new Intent(loginChangePasswordActivity.this, UserLoginActivity.class));
            finish();
    }
}
