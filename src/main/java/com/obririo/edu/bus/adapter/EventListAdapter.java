/*
 * Shows a list of events, each row giving the type, date, optional time, description and name.
 * String resources supply the labels placed in front of the type, time and date. getView reuses a
 * recycled row and its ViewHolder tag when it is given one; otherwise it inflates the event_list
 * layout and looks the views up once.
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
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.EventBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
    private Context context = App.getAppContext();
    private List<EventBean> rowItems;
    private boolean canDownload;
    private ProgressDialogHelper progressDialogHelper;

    public EventListAdapter(List<EventBean> rowItems, ProgressDialogHelper progressDialogHelper) {
        this.rowItems = rowItems;
        this.progressDialogHelper = progressDialogHelper;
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
        return rowItems.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView = convertView;

        // The item is fetched before the row is prepared. Positions from 0 to getCount() - 1 work,
        // and any other position makes List.get throw.
        EventBean item = (EventBean) getItem(i);
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.event_list, null);
            holder = new ViewHolder();
            holder.eventType = (TextView) rowView.findViewById(R.id.eventType);
            holder.date = (TextView) rowView.findViewById(R.id.eventDate);
            holder.time = (TextView) rowView.findViewById(R.id.eventTime);
            holder.description = (TextView) rowView.findViewById(R.id.eventDescription);
            holder.eventName = (TextView) rowView.findViewById(R.id.eventName1);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pattern gives a three-letter month, a two-digit day and a four-digit year in the
        // device's default locale. A new formatter is created on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        // getType must not return null, because the holiday check below calls equalsIgnoreCase on
        // it. That check ignores case, so Holiday and HOLIDAY match too.
        final String eventType = item.getType();
        holder.eventType.setText(context.getString(R.string.eventType) + item.getType());
        // Holidays have no time, so the time row is hidden for them.
        if (eventType.equalsIgnoreCase("holiday")) {
            holder.time.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled row may have been a holiday row
            // whose time was hidden.
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(context.getString(R.string.eventTime) + item.gettTime());
        }
        holder.date.setText(context.getString(R.string.eventDate) + sdf.format(item.getFdate()));
        holder.description.setText(item.getDescription());
        holder.eventName.setText(item.getName());

        return rowView;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    private class ViewHolder {
        TextView eventType;
        TextView date;
        TextView time;
        TextView description;
        TextView eventName;
    }

}
