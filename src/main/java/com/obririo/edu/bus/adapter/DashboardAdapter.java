/*
 * Builds dashboard rows from CustomLayout entries, each row showing two tiles: the entry at that
 * position and the entry returned by its getPartner. For each tile, getView sets the title, the
 * image and the fill colour of the tile's background, then attaches a click listener that opens
 * the entry's activity class. Views found on first inflation are kept in a ViewHolder stored as
 * the row's tag and are reused when the list passes back a recycled row. Text, images, colours and
 * listeners are set again on every bind, so a recycled row neither shows nor opens a previous
 * entry.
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

public class DashboardAdapter extends BaseAdapter {
    private static final String TAG = DashboardAdapter.class.getSimpleName();
    /**
     * The application context is not an Activity, so the click handlers below must add
     * FLAG_ACTIVITY_NEW_TASK to start activities from it.
     */
    private Context context = App.getAppContext();
    private List<CustomLayout> rowItems;

    public DashboardAdapter(List<CustomLayout> rowItems) {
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
            rowView = mInflater.inflate(R.layout.home_list, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.activity1Layout);
            holder.itemText = (TextView) rowView.findViewById(R.id.activity1Text);
            holder.itemImage = (ImageView) rowView.findViewById(R.id.activity1Image);
            holder.partnerLayout = (LinearLayout) rowView.findViewById(R.id.activity2Layout);
            holder.partnerText = (TextView) rowView.findViewById(R.id.activity2Text);
            holder.partnerImage = (ImageView) rowView.findViewById(R.id.activity2Image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomLayout item = (CustomLayout) getItem(pos);
        holder.itemText.setText(item.getTitleText());
        holder.itemImage.setImageResource(item.getImageResource());
        // The cast requires the tile's background to be a GradientDrawable; any other drawable
        // type makes this line throw ClassCastException. The entry's colour is a resource id that
        // ContextCompat resolves to a colour value.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.itemLayout.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(App.getAppContext(), item.getBackgroundColor()));
        // Each row shows an item together with its partner item.
        final CustomLayout partner = item.getPartner();
        // getPartner must return a non-null entry for every item in the list, or this line throws
        // a NullPointerException.
        holder.partnerText.setText(partner.getTitleText());
        holder.partnerImage.setImageResource(partner.getImageResource());
        gradientDrawable = (GradientDrawable) holder.partnerLayout.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(App.getAppContext(), partner.getBackgroundColor()));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, item.getClazz());
                // Starting an activity from a non-Activity context requires this flag; without it
                // startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.partnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, partner.getClazz());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return rowView;
    }

    public class ViewHolder {
        LinearLayout itemLayout, partnerLayout;
        ImageView itemImage, partnerImage;
        TextView itemText, partnerText;
    }
}
