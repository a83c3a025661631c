package com.obririo.edu.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obririo.edu.bus.R;

public class GridViewAdapter extends BaseAdapter {
	private Activity activity;
	private String[] filePaths; // Image file path
	/**
	 * Static, so it is shared by all instances and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	Bitmap bitmap = null;

	public GridViewAdapter(Activity activity, String[] filePaths) {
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
		// Returns the position, not the file path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Create a new ImageView for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (convertView == null)
			rowView = inflater.inflate(R.layout.gridview_item, null);

		ImageView imageViewForGrid = (ImageView) rowView.findViewById(R.id.image);

		// Creating bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height and allocates no pixels.
		options.inJustDecodeBounds = true;

		// An unreadable file leaves the bounds at -1, so scale stays 1 and the full decode returns
		// null.
		BitmapFactory.decodeFile(filePaths[position], options); // Read image bounds only

		// Set width/height of recreated image
		final int REQUIRED_SIZE = 100;

		// Get width height of image
		int height = options.outHeight;
		int width = options.outWidth;
		int scale = 1;
		// Scale by the smaller side when either side exceeds the required size
		if (height > REQUIRED_SIZE || width > REQUIRED_SIZE) {
			// Uses the smaller side divided by 100 and rounds it. For 800x600 that is
			// round(600/100) = 6. The decoder rounds inSampleSize down to a power of two, so 4 is
			// used. For 150x120 the value is round(1.2) = 1, meaning no subsampling.
			scale = width > height
					? Math.round((float) height / REQUIRED_SIZE)
					: Math.round((float) width / REQUIRED_SIZE);
		}

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filePaths[position], options);

		imageViewForGrid.setImageBitmap(bitmap); // Set bitmap
		imageViewForGrid.setScaleType(ImageView.ScaleType.FIT_XY);

		// Clears the field so the adapter does not hold on to the last bitmap.
		bitmap = null;
		return rowView;
	}
}
