/*
 * Shows the bus map screen by loading its layout into the shared main frame through init, with the
 * bus route colour, title and icon.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;

import com.obririo.edu.bus.R;

public class BusMapActivity extends BaseActivity {

	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        init(R.layout.activity_bus_map,R.color.my_bus_route,R.string.bus_route,R.drawable.bus_route);

    }
}
