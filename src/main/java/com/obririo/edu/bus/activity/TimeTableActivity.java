/*
 * Shows two buttons, each of which starts one of the time-table screens; nothing is loaded here.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obririo.edu.bus.R;

/**
 * Chooser screen: one button opens the regular (day wise) time table, the other the exam time table.
 */
public class TimeTableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared activity_main frame is set first. init then gets this screen's layout,
        // colour, title string and icon resources, as the other screens here do.
        setContentView(R.layout.activity_main);
        init(R.layout.activity_time_table, R.color.time_table, R.string.timeTable, R.drawable.timetable);

        Button regular = (Button) findViewById(R.id.btnRegular);
        regular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TimeTableActivity.this, RegularTimeTableActivity.class));
            }
        });

        Button exam = (Button) findViewById(R.id.btnExam);
        exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TimeTableActivity.this, ExamTimeTableActivity.class));
            }
        });
    }
}
