/*
 * Shows the student's notices, fetched from the network on every start with no cached copy. load
 * builds the notice URL from the stored student id, and the response reaches onResponse.
 * onResponse fills the list and either enables downloads at once or asks for storage permission,
 * and onRequestPermissionsResult then turns downloads on or off on that same adapter.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.NoticeListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Notice;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class MyNoticeActivity extends BaseActivity implements IServiceListener<List<Notice>> {
    private final static String TAG = "MyNoticeActivity";
    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private NoticeListAdapter adapter;
    private List<Notice> notices;
    protected ProgressDialogHelper progressDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_my_notice,R.color.my_notice,R.string.my_notice,R.drawable.mynotice);
        progressDialogHelper = new ProgressDialogHelper(this);
        load();
    }

    private void load() {
        if (null != notices) {
            notices.clear();
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.NOTICE_URI, PreferenceStorage.getStudentId(this));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // The activity is the task's listener, so the fetched notices arrive in onResponse.
            new GenericListTask<>(MyNoticeActivity.this, progressDialogHelper, url, Notice[].class).execute();
        } else {
            // Without a network only an alert is shown and the list is never given an adapter.
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // adapter was assigned in onResponse before the permission request, so it is
                    // available here.
                    adapter.setCanDownload(true);
                } else {
                    adapter.setCanDownload(false);
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(List<Notice> response) {
        ListView list = (ListView) findViewById(R.id.list);
        // A new adapter for every response replaces the previous list.
        adapter = new NoticeListAdapter(response,progressDialogHelper);
        list.setAdapter(adapter);
        // Unlike the homework screen, permission is checked even when the response is empty.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            adapter.setCanDownload(true);
        }
    }
}
