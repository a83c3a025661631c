/*
 * Entry screen for homework that opens MyHomeWorkActivity from either of two buttons, which differ
 * only in the HOMEWORK_TYPE extra, GIVEN_DATE or SUBMISSION_DATE.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.util.EduAppConstants;

public class HomeWorkActivity extends BaseActivity {
    private ProgressDialogHelper progressDialogHelper;
    private Button givenDate;
    private Button submissionDate;

    /**
     * Back starts HomeActivity instead of calling super, so this screen is not finished here.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, HomeActivity.class));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_home_work_main, R.color.my_homework, R.string.my_homework, R.drawable.homework);
        progressDialogHelper = new ProgressDialogHelper(this);
        givenDate = (Button) findViewById(R.id.givenDate);
        givenDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeWorkActivity.this, MyHomeWorkActivity.class);
                // This extra is the only thing that differs between this listener and the
                // submission-date one below.
                intent.putExtra(EduAppConstants.HOMEWORK_TYPE, EduAppConstants.GIVEN_DATE);
                startActivity(intent);


            }
        });

        submissionDate = (Button) findViewById(R.id.submissionDate);
        submissionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeWorkActivity.this, MyHomeWorkActivity.class);
                intent.putExtra(EduAppConstants.HOMEWORK_TYPE, EduAppConstants.SUBMISSION_DATE);
                startActivity(intent);


            }
        });


    }
}
