/*
 * Loads the institute's exam years into a spinner and opens performance screens for the chosen
 * year. getExamDate requests a YearBean through GenericObjectTask, and onResponse fills the
 * spinner with the years. The item listener stores the choice in selectedYear. The term exam
 * button will not open its screen until a year is picked, the overall button passes selectedYear
 * as it is, and the unit test button needs no year.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.TermResultBean;
import com.obririo.edu.bus.models.YearBean;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an exam year from the server's list, then open term-exam or overall
 * performance for that year, or the unit-test performance.
 */
public class PerformaceActivity extends BaseActivity implements IServiceListener<YearBean> {

    Button termExamButton,overallButton;
    Spinner yearSpinner;

    private ProgressDialogHelper progressDialogHelper;
    private List<TermResultBean> dataset = new ArrayList<>();

    String[] examDates = {"2019-12-31","2020-12-31"};

    /**
     * Null until the spinner reports a selection, then set to the text of the selected year.
     */
    String selectedYear;

    @Override
    public void onResponse(YearBean response) {
        // Replaces the initial empty list, and the years become spinner entries in the server's
        // order.
        yearList = response.getYears();
        String[] years = yearList.toArray(new String[yearList.size()]);
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, years);
        // A new adapter is set on each response.
        yearSpinner.setAdapter(dataAdapter);
    }

    Intent termExamIntent;

    List<String> yearList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressDialogHelper = new ProgressDialogHelper(this);
        init(R.layout.activity_performace, R.color.pay_fees, R.string.performance,
                R.drawable.performance);

        getExamDate();

        yearSpinner = (Spinner) findViewById(R.id.year_list);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item's text rather than the position, so the stored value is
                // the year string itself.
                selectedYear = yearSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        termExamButton = findViewById(R.id.term_exam);

        overallButton = findViewById(R.id.overall);

        termExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a year, only a toast is shown and the term exam screen does not open.
                if(selectedYear == null){
                    Toast.makeText(PerformaceActivity.this,"Select Exam Year",Toast.LENGTH_SHORT).show();
                }
                else {
                    termExamIntent = new Intent(PerformaceActivity.this, TermExamPerformanceActivity.class);
                    termExamIntent.putExtra(EduAppConstants.EXAM_YEAR, selectedYear);
                    startActivity(termExamIntent);
                }
            }
        });

        findViewById(R.id.unit_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without any extras because the unit-test screen takes no year.
                startActivity(new Intent(PerformaceActivity.this, UnitTestPerformanceActivity.class));
            }
        });

        overallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PerformaceActivity.this,OverallPerformanceActivity.class);
                // If no year was picked, the extra is null and OverallPerformanceActivity's
                // examYear stays null.
                intent.putExtra(EduAppConstants.EXAM_YEAR, selectedYear);
                startActivity(intent);
            }
        });
    }

    private void getExamDate() {
        if (dataset != null) {
            dataset.clear();
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            String instituteId = PreferenceStorage.getInstituteId(this);

            // The year list is requested with only the institute id after the two path constants.
            String apiUrl = CommonUtils.createUrl(EduAppConstants.EXAMREPORT_URI, EduAppConstants.YEARS_URI, instituteId);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericObjectTask<>(this, progressDialogHelper, apiUrl, YearBean.class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }
}
