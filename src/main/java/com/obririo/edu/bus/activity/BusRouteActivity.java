/*
 * Shows the bus route screen inside the shared main frame. When a network is available, it calls
 * CommonUtils.createUrl with the bus URI and the stored student id; when offline, it shows a
 * no-connectivity alert. As the listener for a BusRoute result, it handles a null result with a
 * no-data alert and opens the home screen.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.BusRoute;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

public class BusRouteActivity extends BaseActivity implements IServiceListener<BusRoute>{
	protected ProgressDialogHelper progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_route);
		// The toolbar is looked up in activity_bus_route; the next call then replaces the content
		// with activity_main, which init fills.
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		// Get the view from activity_main.xml
		setContentView(R.layout.activity_main);


		// load the layout
		init(R.layout.activity_bus_route,R.color.my_bus_route,R.string.bus_route,R.drawable.bus_route);
		// Created before loadData runs.
		progressDialog = new ProgressDialogHelper(this);
		loadData();
	}


    private void loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(BusRouteActivity.this);

            CommonUtils.createUrl(EduAppConstants.BUS_URI, studentId);

            new BusRoute();

        } else{
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
	}


	@Override
	public void onResponse(BusRoute response) {
		// A null result shows the alert and starts HomeActivity; this activity is not finished.
		if (response == null) {
			AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_data_found));
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}

	}
}
