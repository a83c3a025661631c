/*
 * Shows a swipeable month calendar and marks the days that have institute events. onCreate
 * installs the shared date-click handler, builds the pager whose pages are seven-column grids of
 * one month each, and starts the event load. The page-change listener keeps the month title in
 * step with the visible page. The event list arrives in onResponse, which stores each date's text
 * for EventActivity and adds a mark for each date to the shared MarkedDates. The eventDates field
 * is the only state the click handler and onResponse share, and until the list arrives it is
 * empty, so a tap before then passes an empty array.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.CalendarExpAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnDateClickListener;
import com.obririo.edu.bus.listeners.OnExpDateClickListener;
import com.obririo.edu.bus.listeners.OnMonthScrollListener;
import com.obririo.edu.bus.models.EventBean;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.ExpCalendarUtil;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.vo.DateData;
import com.obririo.edu.bus.vo.MarkStyle;
import com.obririo.edu.bus.vo.MarkedDates;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar, one month per page (page 500 is the current month), with the days of the
 * institute's events marked. A tap on a day opens EventActivity with the event dates; All Events
 * opens the list of every event.
 */
public class ExpMainActivity extends BaseActivity implements IServiceListener<List<EventBean>> {

    protected ProgressDialogHelper progressDialogHelper;
    private TextView monthTitle;
    /**
     * Date.toString() of each event date, the "eventDate" extra of EventActivity.
     */
    private String[] eventDates = new String[0];

    /**
     * Fetches the institute's events, with the institute id from preferences as the last part of
     * the URL. Without a network only an alert is shown and nothing is loaded, so no dates get
     * marked.
     */
    private void getEvents() {
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.EVENT_URI, EduAppConstants.GET_EVENTS_URI,
                    PreferenceStorage.getInstituteId(this));
            // The dialog is shown before the task starts, and the same helper is handed to the
            // task together with this activity as its listener.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<EventBean>(this, progressDialogHelper, url, EventBean[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Takes a 1-based month, so month 3 becomes Calendar month 2. Day 1 stands in for the month,
     * since only the full month name and the four-digit year are printed, in the default locale.
     */
    private void showMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(cal.getTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_exp_main, R.color.my_feedback, R.string.event, R.drawable.event);
        progressDialogHelper = new ProgressDialogHelper(this);
        monthTitle = (TextView) findViewById(R.id.monthTitle);

        // Read by the calendar adapters when they draw a cell, so it is set before the pager.
        OnDateClickListener.instance = new OnExpDateClickListener() {
            @Override
            public void onDateClick(View clickedView, DateData clickedDate) {
                // Runs the base listener's handling of the tap before the event screen opens.
                super.onDateClick(clickedView, clickedDate);
                Intent intent = new Intent(ExpMainActivity.this, EventActivity.class);
                // EventActivity gets the whole array of event dates, and the clicked DateData is
                // not put in the intent.
                intent.putExtra(EduAppConstants.EVENT_DATE, eventDates);
                startActivity(intent);
            }
        };

        ViewPager pager = (ViewPager) findViewById(R.id.calendarPager);
        pager.setAdapter(new MonthPagerAdapter());
        pager.addOnPageChangeListener(new OnMonthScrollListener() {
            @Override
            public void onMonthChange(int year, int month) {
                showMonth(year, month);
            }

            // Scroll offsets are not used; only a completed month change updates the title.
            @Override
            public void onMonthScroll(float positionOffset) {
            }
        });
        // Before the first layout this reports page 500 to the listener, which sets the title.
        pager.setCurrentItem(500);

        findViewById(R.id.allEvents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExpMainActivity.this, ShowEventsActivity.class));
            }
        });
        getEvents();
    }

    @Override
    public void onResponse(List<EventBean> events) {
        // Replaces the array as a whole rather than filling it in place, so the click handler sees
        // either the old dates or the new ones.
        eventDates = new String[events.size()];
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < events.size(); i++) {
            eventDates[i] = events.get(i).getFdate().toString();
            // Each date is used twice: as its Date.toString() text, and as the year, month and day
            // of a mark. Calendar months are 0-based, so March, month 2, is stored in the DateData
            // as 3.
            cal.setTime(events.get(i).getFdate());
            // Marking redraws every calendar page.
            MarkedDates.getInstance().add(new DateData(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)), new MarkStyle(0xFFFDAA20));
        }
    }

    /**
     * Pages are created on demand, and destroyItem removes each one again. With 1000 positions and
     * the current month at 500, there are 500 months back and 499 forward.
     */
    private class MonthPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the GridView itself, so a view matches its key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DateData month = ExpCalendarUtil.position2Month(position);
            GridView grid = new GridView(ExpMainActivity.this);
            // Seven columns, one for each weekday; monthDays gives the cells for the page's year
            // and 1-based month.
            grid.setNumColumns(7);
            grid.setAdapter(new CalendarExpAdapter(ExpMainActivity.this, 0,
                    ExpCalendarUtil.monthDays(month.getYear(), month.getMonth())));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
