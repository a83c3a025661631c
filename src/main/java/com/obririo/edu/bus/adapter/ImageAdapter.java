/*
 * Pages through image files with one zoomable PhotoView per path, each decoded to fit the screen;
 * the page view itself is the key the pager keeps.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.obririo.edu.bus.util.Utils;

public class ImageAdapter extends PagerAdapter {

	Context context;
	String[] filePaths;
	LayoutInflater inflater;
	int startPosition;
	
	public ImageAdapter(Context context, String[] filePaths, int startPosition){
		this.context = context;
		this.filePaths = filePaths;
		this.startPosition = startPosition;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	/**
	 * The key is the PhotoView returned by instantiateItem, which is an ImageView, so the cast
	 * holds and the page is removed from the pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);

	}

	@Override
	public int getCount() {
		return filePaths.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is built for each page; CENTER_CROP scales the image to fill it and crops
		// whatever overflows.
		PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // Decoded no larger than the screen needs. A file that cannot be decoded gives null and
        // shows an empty page.
        photoView.setImageBitmap(Utils.decodeFile(filePaths[position], Utils.getScreenWidth(context), Utils.getScreenHeight(context)));
        
        ((ViewPager) container).addView(photoView, 0);
        return photoView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity match, since instantiateItem returns the page view as its key.
		return view == ((ImageView) object);
	}


}
