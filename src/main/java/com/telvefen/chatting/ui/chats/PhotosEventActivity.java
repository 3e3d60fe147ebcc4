/*
 * Full-screen viewer for one local image file named by the "image" extra. Loading waits for the
 * first global layout, because the loader decodes a bitmap downsampled to the view's measured
 * width and height, which are not known before layout. Tapping the image closes the screen, and a
 * missing path or file shows a toast.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TouchImageView;
import com.telvefen.imageloader.ChatImageLoader;

import java.io.File;

public class PhotosEventActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private TouchImageView imageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_full_image_view_gallery);
        imageView = (TouchImageView) findViewById(R.id.image_photos);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imageView.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_photos: {
                // A tap behaves like Back and closes the viewer.
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {

        // Removed first so later layout passes do not decode the image again.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The activity must be started with an extras bundle, since getExtras is read without a
        // null check.
        String imagePath = getIntent().getExtras().getString("image");
        if (imagePath != null) {
            // Decode failures, including OutOfMemoryError, are caught and leave the view empty
            // with no toast.
            try {
                File picture = new File(imagePath);
                if (picture.exists()) {
                    // Decoded at the view's size rather than full resolution, which is why this
                    // runs only after layout.
                    Bitmap myBitmap = ChatImageLoader.getMyImageLoaderInstance(this).decodeSampledBitmapFromResource(imagePath, imageView.getWidth(), imageView.getHeight());
                    imageView.setImageBitmap(myBitmap);
                } else {
                    Helper.getInstance(this).showToast(getString(R.string.no_image_found));
                }
            } catch (OutOfMemoryError e) {

            } catch (Exception e) {

            }
        } else {
            Helper.getInstance(this).showToast(getString(R.string.no_image_found));
        }
    }
}
