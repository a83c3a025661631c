/*
 * Fills the navigation drawer rows from parallel arrays of titles and icon resource ids. The row
 * count comes from the titles passed to ArrayAdapter, so iconResIds needs at least as many entries
 * as titles.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;

/**
 * Populate the Items of Navigation drawer class
 *
 */
public class NavDrawerAdapter extends ArrayAdapter<String> {
    Context context;
    int itemLayout;
    String[] titles;
    int[] iconResIds;


    /**
     * itemLayout must contain the text and image views with the ids looked up in getView.
     */
    public NavDrawerAdapter(Context context, int itemLayout, String[] titles, int[] iconResIds) {
        super(context, itemLayout, titles);
        this.itemLayout = itemLayout;
        this.context = context;
        this.titles = titles;
        this.iconResIds = iconResIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout listItem;
        // A new row is a LinearLayout with itemLayout inflated into it, which is why a recycled
        // convertView can be cast to LinearLayout.
        if (convertView == null) {
            listItem = new LinearLayout(getContext());

            LayoutInflater inflater;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(itemLayout, listItem, true);

        } else {
            listItem = (LinearLayout) convertView;
        }

        TextView textItem = (TextView) listItem.findViewById(R.id.nav_Drawer_textItem);
        ImageView imageItem = (ImageView) listItem.findViewById(R.id.nav_Drawer_image);

        textItem.setText(titles[position]);
        // The text color is set to black on every bind, overriding any color the layout gives.
        textItem.setTextColor(context.getResources().getColor(R.color.black));
        imageItem.setImageResource(iconResIds[position]);

        return listItem;
    }
}
