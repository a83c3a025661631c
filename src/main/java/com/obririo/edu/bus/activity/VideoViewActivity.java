/*
 * Sets up the same screen as VideoFragmentActivity, using the same activity_video layout and the
 * same fragment setup. onCreate takes the string extra keyed by R.string.path and a
 * ProgressDialogHelper built for this activity, passes them to VideoFragment.newInstance, and adds
 * the result to the videoViewFragment container only when there is no saved state.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.ProgressDialogHelper;

public class VideoViewActivity extends FragmentActivity {
    private String url;
    private ProgressDialogHelper pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        pDialog = new ProgressDialogHelper(VideoViewActivity.this);
        // The launching intent must have extras, because getExtras() is dereferenced without a
        // check.
        url = getIntent().getExtras().getString(getString(R.string.path));

        // This skips the add on recreation, since the fragment manager restores the fragment it
        // already holds.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.videoViewFragment, VideoFragment.newInstance(url, pDialog));
            fragmentTransaction.commit();
        }

    }

}
