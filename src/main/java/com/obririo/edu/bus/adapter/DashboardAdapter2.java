/*
 * Builds one-tile dashboard rows from CustomLayout entries: each row shows the entry's title,
 * image and background colour, and a tap opens the entry's activity class. The homelist2 layout is
 * inflated only for new rows, and its views are kept in a ViewHolder stored as the row's tag.
 * Content and the click listener are set again on every bind, so a recycled row reflects its
 * current entry.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.CustomLayout;

import java.util.List;

public class DashboardAdapter2 extends BaseAdapter {
    private static final String TAG = "DashboardAdapter";
    /**
     * This context is not an Activity, which is why the intents started from it carry the new-task
     * flag.
     */
    private Context context = App.getAppContext();
    private List<CustomLayout> rowItems;

    public DashboardAdapter2(List<CustomLayout> rowItems) {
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
        return rowItems.indexOf(getItem(i));
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.homelist2, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) rowView.findViewById(R.id.activityLayout2);
            holder.text = (TextView) rowView.findViewById(R.id.activity1Text);
            holder.image = (ImageView) rowView.findViewById(R.id.activity1Image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomLayout item = (CustomLayout) getItem(pos);
        holder.text.setText(item.getTitleText());
        holder.image.setImageResource(item.getImageResource());
        // Requires the layout's background to be a GradientDrawable, or the cast throws. The
        // entry's colour resource id is resolved to a colour value before it is applied.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.layout.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(App.getAppContext(), item.getBackgroundColor()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, item.getClazz());
                // Needed because the intent is started from the application context; without it
                // startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return rowView;
    }

    public class ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView text;
    }

}
