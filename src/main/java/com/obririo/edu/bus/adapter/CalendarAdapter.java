package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obririo.edu.bus.listeners.OnDateClickListener;
import com.obririo.edu.bus.util.CurrentCalendar;
import com.obririo.edu.bus.views.BaseCellView;
import com.obririo.edu.bus.views.BaseMarkView;
import com.obririo.edu.bus.views.DefaultCellView;
import com.obririo.edu.bus.views.DefaultMarkView;
import com.obririo.edu.bus.vo.DayData;
import com.obririo.edu.bus.vo.MarkStyle;
import com.obririo.edu.bus.vo.MarkedDates;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * ArrayAdapter to hold dates of a month and represent them in a grid
 * ArrayList expected in constructor will contain the DayData objects for all the days
 */
public class CalendarAdapter extends ArrayAdapter implements Observer {

    /**
     * Holds DayData for each grid cell. While a view shows this adapter it is registered with
     * MarkedDates, so any change to the marks redraws the grid.
     */
    private ArrayList data;
    private int cellView = -1;
    private int markView = -1;

    public CalendarAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList data) {
        // No list is handed to the superclass. getCount and getView read data directly.
        super(context, resource);
        this.data = data;
    }

    /**
     * MarkedDates holds this adapter only while a view shows it: a view registers when it takes the
     * adapter or is attached again, and unregisters when it is detached, so a grid that is gone no
     * longer keeps the adapter and its context.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        MarkedDates.getInstance().addObserver(this);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        MarkedDates.getInstance().deleteObserver(this);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new cell view is built on every call.
        DayData dayData = (DayData) data.get(position);

        // SETTING DATE MARK Style
        // FETCH THE MarkS

        MarkStyle styleForDate = MarkedDates.getInstance().check(dayData.getDate());
        // A null style from check() means the date has no mark.
        boolean isMarked = styleForDate != null;
        View cellLayout;
        if (isMarked) { // If provided setting display style now
            // The mark style is stored on the date object itself.
            dayData.getDate().setMarkStyle(styleForDate);
            // -1 means use the built-in views. A positive layout id is inflated, and its root must
            // be a BaseMarkView for the cast to succeed.
            if (markView > 0) {   // WHEN USING CUSTOM MARKVIEW
                cellLayout = View.inflate(getContext(), markView, null);
                ((BaseMarkView) cellLayout).setDisplayText(dayData);

            } else {            // WHEN USING DEFAULT CELLVIEW
                cellLayout = new DefaultMarkView(getContext());
                // set data on it
                ((DefaultMarkView) cellLayout).setDisplayText(dayData);
            }
        } else {
            // A custom layout's root must be a BaseCellView.
            if (cellView > 0) {   // WHEN USING CUSTOM view
                cellLayout = View.inflate(getContext(), cellView, null);
                ((BaseCellView) cellLayout).setDisplayText(dayData);
            } else {
                cellLayout = new DefaultCellView(getContext());  // default cell
                ((DefaultCellView) cellLayout).setDisplayText(dayData);
            }
        }

        // SET THE DATA TO THE CELL-LAYOUT
        ((BaseCellView) cellLayout).setDate(dayData.getDate());

        // The static listener is read at draw time. Setting it later affects only cells drawn
        // afterwards.
        if (OnDateClickListener.instance != null) {
            ((BaseCellView) cellLayout).setOnDateClickListener(OnDateClickListener.instance);
        }
        // Today's cell gets the shared today background on top of any mark.
        if (dayData.getDate().equals(CurrentCalendar.getCurrentDateData())) {
            cellLayout.setBackground(MarkStyle.todayBackground);
        }

        return cellLayout;
    }

    /**
     * Pass -1 or 0 to keep the default view. Returns this for chaining.
     */
    public CalendarAdapter setCellViews(int cellView, int markView) {
        this.cellView = cellView;
        this.markView = markView;
        return this;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification from MarkedDates triggers a full redraw. The arguments are ignored.
        notifyDataSetChanged();
    }
}
