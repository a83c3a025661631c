/*
 * Shows a set of images in a swipeable pager that is locked to landscape. The caller passes a
 * "filepath" string array and a "position" int. Both go to ImageAdapter, and the pager starts on
 * that position. A CircleIndicator bound to the pager shows which page is current.
 */
package com.obririo.edu.bus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.ImageAdapter;

import me.relex.circleindicator.CircleIndicator;

public class ViewImageActivity extends Activity {

    private CircleIndicator circleIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Landscape is forced on every creation, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = getIntent();

        // This reads with getExtras(), so a missing bundle throws. A missing "position" key yields
        // 0, the first page.
        int position = intent.getExtras().getInt("position");
        String[] filePaths = intent.getStringArrayExtra("filepath");

        ViewPager myPager = (ViewPager) findViewById(R.id.pageView);
        myPager.setAdapter(new ImageAdapter(ViewImageActivity.this, filePaths, position));
        // The adapter must already be set so the requested page index can be resolved, and an
        // index past the array is clamped by ViewPager.
        myPager.setCurrentItem(position);

        circleIndicator = (CircleIndicator) findViewById(R.id.circle);
        // Binding after the adapter is set lets the indicator draw one dot per page.
        circleIndicator.setViewPager(myPager);
    }
}
