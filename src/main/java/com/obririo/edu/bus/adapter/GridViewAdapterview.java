package com.obririo.edu.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obririo.edu.bus.util.Utils;

public class GridViewAdapterview extends BaseAdapter {
	private Activity activity;
	private String[] filePaths; // Image file path
	private static LayoutInflater inflater = null;

	public GridViewAdapterview(Activity activity, String[] filePaths) {
		this.activity = activity;
		this.filePaths = filePaths;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return filePaths.length; // Return array length
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Create a new ImageView for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;

		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(activity);
			// The cell size is fixed at 120 by 150 pixels, not dp, so it looks smaller on denser
			// screens.
			imageView.setLayoutParams(new AbsListView.LayoutParams(120, 150));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(2, 4, 2, 5);
		} else {
			// The cast holds because this adapter only ever returns ImageViews.
			imageView = (ImageView) convertView;
		}

		// Decoded no larger than the cell needs. A missing or unreadable file yields null and
		// leaves the cell empty.
		imageView.setImageBitmap(Utils.decodeFile(filePaths[position], 120, 150));
		return imageView;
	}
}
