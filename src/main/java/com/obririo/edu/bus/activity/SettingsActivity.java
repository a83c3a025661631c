/*
 * Shows four cache-clearing options in a list and, on a tap, runs the matching Utils cleanup for
 * images, videos or documents, or all three. The result is shown in a toast. The shared cleared
 * flag is set true at the start of each click, and any cleanup step that throws IOException sets
 * it false.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.SettingsListAdapter;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.util.Utils;

import java.io.IOException;
import java.util.Arrays;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ProgressDialogHelper progressDialogHelper;

    private static final String TAG = "SettingsActivity";
    private SettingsListAdapter listAdapter;
    private boolean cleared;

    /**
     * These labels fill the list and are also the switch keys in onItemClick, so each label must
     * match its case string exactly.
     */
    private String[] cache = {"Clear Images", "Clear Videos", "Clear Documents", "Clear All"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init(R.layout.activity_settings, R.color.appColor, R.string.settings, R.mipmap.ic_launcher);
        progressDialogHelper = new ProgressDialogHelper(this);
        ListView listview = (ListView) findViewById(R.id.list);
        listAdapter = new SettingsListAdapter(Arrays.asList(cache));
        listview.setAdapter(listAdapter);
        listview.setOnItemClickListener(this);

    }

    /**
     * A failure is logged and recorded in cleared rather than thrown, so the caller can still show
     * a toast.
     */
    private void clearImagesCache() {
        try {
            Utils.cleanImageCacheDir(this);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            cleared = false;
        }
    }

    private void clearVideosCache() {
        try {
            Utils.cleanVideoCacheDir(this);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            cleared = false;
        }
    }

    private void clearDocsCache() {
        try {
            Utils.cleanDocCacheDir(this);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            cleared = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String title = (String) parent.getItemAtPosition(position);
        // It is reset on each click, so an earlier failure does not affect this result.
        cleared = true;

        switch (title) {
            case "Clear Images":
                clearImagesCache();
                break;
            case "Clear Videos":
                clearVideosCache();
                break;
            case "Clear Documents":
                clearDocsCache();
                break;
            case "Clear All":
                // All three steps run even if an earlier one fails, and any single failure makes
                // the toast report failure.
                clearVideosCache();
                clearImagesCache();
                clearDocsCache();
                break;
            default:
                break;
        }

        // Shown after every click, whichever branch ran; it reports a failure if a step logged an error.
        Toast.makeText(App.getAppContext(),cleared ? "Cache Cleared Successfully.." : "Cache could not be cleared",Toast.LENGTH_SHORT).show();
    }
}
