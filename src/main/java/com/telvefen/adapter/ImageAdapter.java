/*
 * Shows each Uri as a square, centre-cropped ImageView whose picture Universal Image Loader loads
 * from the Uri's string form. Cells are reused when Android hands back an ImageView, so only new
 * cells get their size and scale type set.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.utils.Utilities;

import java.util.List;

/**
 * Grid of the photos attached to a testament message. The list is the screen's own, so a photo
 * it adds or removes shows after notifyDataSetChanged.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Uri> mPhotos;

    public ImageAdapter(Context context, List<Uri> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when a photo before them is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is also false for a null convertView, which leads to a new cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            int size = Utilities.dpToPx(mContext, 100);
            // The cell has the same size for width and height, so every photo fills a square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The loader takes the Uri as a string, such as a file or content Uri, so both kinds of
        // source show the same way.
        ImageLoader.getInstance().displayImage(mPhotos.get(position).toString(), imageView);
        return imageView;
    }
}
