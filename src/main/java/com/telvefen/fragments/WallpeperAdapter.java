/*
 * Feeds a Gallery widget with square thumbnails of drawable resources given by id. Views are
 * reused when the Gallery passes one back.
 */
package com.telvefen.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telvefen.utils.Utilities;

/**
 * Gallery strip of the bundled chat wallpapers; each item is a drawable resource id.
 */
@SuppressWarnings("deprecation")
public class WallpeperAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Held by reference; the ids must be drawable resources, or setImageResource fails.
	 */
	private final Integer[] mImageIds;

	public WallpeperAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The resource id doubles as the item id, so a click listener's id argument is the
		// drawable to use.
		return mImageIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled ImageView keeps its 90 dp square size, so only its picture changes.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			int size = Utilities.dpToPx(mContext, 90);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Decodes the drawable on the UI thread each time the cell is bound.
		imageView.setImageResource(mImageIds[position]);
		return imageView;
	}
}
