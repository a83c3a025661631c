/*
 * Lists course title strings as rows, each on a background colour taken in turn from four subject
 * colour resources. getView reuses the row's cached layout and title view through the ViewHolder
 * tag, sets the title, then calls getColor, whose index is shared across all calls.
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

import java.util.List;

public class SettingsListAdapter extends BaseAdapter {
    private static final String TAG = "SettingsListAdapter";

    private List<String> rowItems;
    public static final Integer colors[] = {R.color.physics,
            R.color.mathematics, R.color.chemistry, R.color.biology};
    /**
     * Advances on each getView call, so the same title can get a different colour when its row is
     * drawn again.
     */
    private int colorIndex = 0;
    private Context context = App.getAppContext();

    public SettingsListAdapter(List<String> rowItems) {
        this.rowItems = rowItems;
    }

    /**
     * Round robin over colors: the index wraps to 0 when it reaches 4, so the fifth call returns
     * physics again.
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
        // Duplicate titles are equal strings, so indexOf gives a repeated title the index of its
        // first occurrence.
        return rowItems.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.settings_list, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.body);
            holder.courseTitleView = (TextView) convertView
                    .findViewById(R.id.course_title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        String courseTitle = (String) getItem(position);
        holder.courseTitleView.setText(courseTitle);
        holder.linearLayout.setBackgroundResource(getColor());
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout linearLayout;
        TextView courseTitleView;
    }
}
