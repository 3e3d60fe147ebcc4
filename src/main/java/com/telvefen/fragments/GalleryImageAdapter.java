/*
 * Feeds a Gallery widget with square thumbnails of local photos whose file paths the caller
 * supplies. Views are reused when the Gallery passes one back, and each call points the image
 * loader at the row's file.
 */
package com.telvefen.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.utils.Utilities;

import java.util.ArrayList;

/**
 * Gallery strip of the device's photos for the chat background screen. Each item is the photo's
 * file path; the thumbnails load through the Universal Image Loader.
 */
@SuppressWarnings("deprecation")
public class GalleryImageAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The caller's list is kept by reference, so changing it needs notifyDataSetChanged() to show.
	 */
	private final ArrayList<String> mPhotoPaths;

	public GalleryImageAdapter(Context context, ArrayList<String> photoPaths) {
		mContext = context;
		mPhotoPaths = photoPaths;
	}

	@Override
	public int getCount() {
		return mPhotoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Photos have no stable id, so the position stands in for one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled ImageView already has its size and scale set, so only its picture changes.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			// 90 dp is turned into pixels for this screen's density, giving square cells cropped
			// to fill.
			int size = Utilities.dpToPx(mContext, 90);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage("file://" + mPhotoPaths.get(position), imageView);
		return imageView;
	}
}
