/*
 * Lists Remark objects as rows with a title, a description and a background colour. getView reuses
 * cached views through the ViewHolder tag and takes the colour from getColor, which steps through
 * the four colour resources in colors. The colour step is adapter-wide state advanced on every
 * getView call, so a row's colour follows the order of calls rather than its position.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.Remark;

import java.util.List;

public class RemarksListAdapter extends BaseAdapter {
    private static final String TAG = "RemarksListAdapter";

    private List<Remark> rowItems;
    public static final Integer colors[] = {R.color.remark1,
            R.color.remark2, R.color.remark3,R.color.remark4};
    /**
     * Index of the next colour to hand out; it lasts as long as the adapter and is only reset when
     * it reaches colors.length.
     */
    private int colorIndex = 0;
    private Context context = App.getAppContext();

    public RemarksListAdapter(List<Remark> rowItems) {
        this.rowItems = rowItems;
    }

    /**
     * Wraps before reading, so five calls return remark1, remark2, remark3, remark4, then remark1
     * again.
     */
    private int getColor() {
        if (colorIndex == colors.length) {
            colorIndex = 0;
        }

        int color = colors[colorIndex];
        colorIndex++;
        return color;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // First index of an equal item, which equals position unless an earlier remark is equal to
        // this one.
        return rowItems.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.remarks_list, null);
            holder = new ViewHolder();
            holder.remarkLayout = (LinearLayout) convertView
                    .findViewById(R.id.remarkList);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.remarkTitle);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.remarkDesc);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Remark remark = (Remark) getItem(position);
        holder.remarkLayout.setBackgroundResource(getColor());
        holder.titleView.setText(remark.getTitle());
        holder.descriptionView.setText(remark.getDescription());

        return convertView;
    }

    public class ViewHolder {
        LinearLayout remarkLayout;
        TextView titleView;
        TextView descriptionView;
    }
}
