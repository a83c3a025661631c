/*
 * Binds TimeTable entries to time_table_list rows, reusing convertView when one is given and
 * looking up the two text views again on each bind.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.TimeTable;

import java.util.List;

/**
 * Lists one day's periods: the subject and "start - end".
 */
public class TimeTableListAdapter extends BaseAdapter {
    /**
     * Application context from App, used only to get the layout inflater.
     */
    private Context context = App.getAppContext();
    private List<TimeTable> rowItems;

    public TimeTableListAdapter(List<TimeTable> rowItems) {
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int i) {
        return rowItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.time_table_list, null);
        }
        TimeTable period = (TimeTable) getItem(pos);
        ((TextView) rowView.findViewById(R.id.ttSubject)).setText(period.getSubject());
        ((TextView) rowView.findViewById(R.id.ttTime)).setText(period.getStartTime() + " - " + period.getEndTime());
        return rowView;
    }
}
