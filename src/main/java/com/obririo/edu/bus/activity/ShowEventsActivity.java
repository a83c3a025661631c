/*
 * Loads the institute's events when a button is pressed and shows them in a RecyclerView. onCreate
 * sets up the button and the list. A click calls getEventsDetails, which checks connectivity and
 * starts a GenericListTask with this activity as listener. onResponse then sets a new adapter
 * built from the received events.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.showEventAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.EventBean;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

public class ShowEventsActivity extends BaseActivity implements IServiceListener<List<EventBean>> {

    /**
     * The list starts with this linear manager but ends up using the staggered one.
     */
    private LinearLayoutManager linearLayoutManager;

    private static final String TAG = "EventActivity";
    protected ProgressDialogHelper progressDialogHelper;
    private showEventAdapter adapter;
    private ListView listView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_show_events,R.color.my_feedback,R.string.event,R.drawable.event);

        Button btn = (Button) findViewById(R.id.showevents);
        progressDialogHelper = new ProgressDialogHelper(this);
        btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEventsDetails();

            }
        });

        recyclerView =(RecyclerView)findViewById(R.id.list1);

        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter content changes will not alter its
        // own size, so it can skip re-measuring.
        recyclerView.setHasFixedSize(true);

        // Span count 1 with vertical orientation gives a single-column list. It replaces the
        // LinearLayoutManager set above.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mStaggeredLayoutManager);
    }

    private void getEventsDetails(){

        if (CommonUtils.isNetworkAvailable(this)) {

            // The URL is built from the event endpoints and the stored institute id.
            String url = CommonUtils.createUrl(EduAppConstants.EVENT_URI,EduAppConstants.GET_EVENTS_URI,
                    PreferenceStorage.getInstituteId(this));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));

            // The task receives EventBean[].class, the array type, and delivers the events to
            // onResponse as a List.
            GenericListTask<EventBean> genericListTask = new GenericListTask<>(this,progressDialogHelper,url,EventBean[].class);
            genericListTask.execute();

        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    @Override
    public void onResponse(List<EventBean> eventsList) {

        // Each response builds a new adapter, so pressing the button again replaces the shown list
        // instead of adding to it.
        adapter = new showEventAdapter(this, eventsList);
        recyclerView.setAdapter(adapter);
    }
}
