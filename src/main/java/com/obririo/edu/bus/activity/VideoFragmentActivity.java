/*
 * Hosts a video fragment in a fragment activity. onCreate reads the string extra keyed by the
 * R.string.path resource, builds a ProgressDialogHelper for this activity and hands both to
 * VideoFragment.newInstance. The fragment is placed in the videoViewFragment container only on a
 * fresh start, so a recreated activity does not get a second copy.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.ProgressDialogHelper;

public class VideoFragmentActivity extends FragmentActivity {

    /**
     * The string extra keyed by R.string.path, read once in onCreate and passed to the fragment.
     */
    private String url;
    private ProgressDialogHelper pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        pDialog = new ProgressDialogHelper(VideoFragmentActivity.this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras or this
        // line throws.
        url = getIntent().getExtras().getString(getString(R.string.path));

        // A restored state means the fragment manager brings back the earlier fragment itself, and
        // adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.videoViewFragment, VideoFragment.newInstance(url, pDialog));
            fragmentTransaction.commit();
        }
    }

}
