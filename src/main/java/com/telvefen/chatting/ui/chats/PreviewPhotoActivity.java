/*
 * Preview screen for the image at the "image" extra path before it is sent. Send finishes with
 * RESULT_OK and an intent that carries the same path back under "image"; Cancel, tapping the image
 * or Back close without that result. The bitmap is decoded in onCreate, and decode errors leave
 * the view empty.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TouchImageView;
import com.telvefen.imageloader.ChatImageLoader;

public class PreviewPhotoActivity extends Activity implements View.OnClickListener {

    private Button btnCancel, btnSend;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_preview_image_view_gallery);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // Kept in a field because the Send handler returns it to the caller.
        imagePath = getIntent().getExtras().getString("image");
        if (imagePath != null) {
            try {
                TouchImageView imageView = (TouchImageView) findViewById(R.id.image_photos);
                // This runs in onCreate, before the first layout pass, when Android still reports
                // the view's width and height as 0.
                Bitmap myBitmap = ChatImageLoader.getMyImageLoaderInstance(this).decodeSampledBitmapFromResource(imagePath, imageView.getWidth(), imageView.getHeight());
                imageView.setImageBitmap(myBitmap);
            } catch (OutOfMemoryError e) {

            } catch (Exception e) {

            }
        } else {
            Helper.getInstance(this).showToast(getString(R.string.no_image_found));
        }

        // The view is looked up again because the earlier one is scoped to the try block; the tap
        // listener is set even when no path was given.
        TouchImageView imageView = (TouchImageView) findViewById(R.id.image_photos);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_photos:
            case R.id.btn_cancel: {
                // Closes without setting a result, so the caller receives RESULT_CANCELED.
                onBackPressed();
                break;
            }
            case R.id.btn_send: {
                // The caller gets back exactly the path it passed in, so it sends what was
                // previewed.
                setResult(Activity.RESULT_OK, new Intent().putExtra("image", imagePath));
                finish();
                break;
            }

            default:
                break;
        }
    }
}
