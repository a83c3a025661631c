/*
 * Fetches the gallery events for the stored student id and lists them. onCreate sets up the screen
 * and calls load(), which starts a GenericListTask with this activity as its listener. The reply
 * arrives in onResponse, which fills the list view with a new adapter. Pressing back opens
 * HomeActivity after the default back handling.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.GalleryListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Events;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.views.NonScrollListView;

import java.util.List;

public class GalleryActivity extends BaseActivity implements IServiceListener<List<Events>> {

    private ProgressDialogHelper progressDialogHelper;
    private GalleryListAdapter adapter;
   public int eventId;

    /**
     * The URL is GALLERY_URI joined with the student id. The progress dialog is shown before the
     * task starts, and its helper is passed to the task. Without a network connection, only an
     * alert is shown and the list stays empty.
     */
    private void load() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.GALLERY_URI, PreferenceStorage.getStudentId(this));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericListTask<Events> task = new GenericListTask<>(this, progressDialogHelper, url, Events[].class);
            task.execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and HomeActivity is then started as a new
        // screen.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle bundle = getIntent().getExtras();
        init(R.layout.activity_gallery, R.color.my_gallery, R.string.my_gallery, R.drawable.gallary);
        // This must exist before load(), which shows the dialog through it.
        progressDialogHelper = new ProgressDialogHelper(this);
        load();
    }

    @Override
    public void onResponse(List<Events> galleryImages) {
        // The list uses the id listg. Each reply replaces the adapter, so only the newest events
        // are shown.
        NonScrollListView listView=(NonScrollListView)findViewById(R.id.listg);
        adapter=new GalleryListAdapter(galleryImages);
        listView.setAdapter(adapter);
    }
}
