/*
 * Opens the fee screen for the current student. onCreate sets the layout and calls loadData, which
 * checks connectivity, builds the bus request URL and passes a new PayFees straight to onResponse.
 * With no network it shows an alert instead. onResponse acts only on a null response, showing a
 * no-data alert and starting HomeActivity.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.PayFees;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

public class PayFeesActivity extends BaseActivity implements IServiceListener<PayFees> {

    protected ProgressDialogHelper progressHelper;

    private void loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(this);
            String apiUrl = CommonUtils.createUrl(EduAppConstants.BUS_URI, studentId);
            onResponse(new PayFees());
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_pay_fees, R.color.pay_fees, R.string.pay_fees,
                R.drawable.pay_fees);

        // Created after init so that it is attached to the built screen.
        progressHelper = new ProgressDialogHelper(this);
       loadData();
    }

    @Override
    public void onResponse(PayFees response) {
        // A non-null response leaves the screen as init built it.
        if (response == null) {
            Intent intent = new Intent(this, HomeActivity.class);
            // The alert is raised on this activity just before HomeActivity starts.
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_data_found));
            startActivity(intent);
        }
    }
}
