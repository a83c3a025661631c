/*
 * Binds EventBean items to event_list rows in a RecyclerView. Each row shows the type, the
 * formatted date, the description and the name, with string-resource prefixes on the type and
 * date. A time line is shown too, except for holiday events. The ViewHolder finds the row's five
 * text views once, when the row is created.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.EventBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * RecyclerView adapter of all the institute's events, in the rows of EventListAdapter (event_list):
 * type, date, description, name and, except for holidays, a time.
 */
public class showEventAdapter extends RecyclerView.Adapter<showEventAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so any change to the list must be reported to the adapter before the rows
     * reflect it.
     */
    private List<EventBean> dataset;

    public showEventAdapter(Context context, List<EventBean> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventBean item = dataset.get(position);
        // Prints the month abbreviation, a two-digit day and the year, such as "Mar 05" followed
        // by the year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        holder.eventType.setText(context.getString(R.string.eventType) + item.getType());
        // Matches "holiday" in any letter case, and getType must not be null.
        if (item.getType().equalsIgnoreCase("holiday")) {
            holder.time.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled: a row last bound to
            // a holiday would otherwise keep its time hidden.
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(context.getString(R.string.eventTime) + item.gettTime());
        }
        holder.date.setText(context.getString(R.string.eventDate) + sdf.format(item.getFdate()));
        holder.description.setText(item.getDescription());
        holder.eventName.setText(item.getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventType;
        TextView date;
        TextView time;
        TextView description;
        TextView eventName;

        public ViewHolder(View itemView) {
            super(itemView);
            eventType = (TextView) itemView.findViewById(R.id.eventType);
            date = (TextView) itemView.findViewById(R.id.eventDate);
            time = (TextView) itemView.findViewById(R.id.eventTime);
            description = (TextView) itemView.findViewById(R.id.eventDescription);
            eventName = (TextView) itemView.findViewById(R.id.eventName1);
        }
    }
}
