/*
 * Decodes the picture named by the launching intent once, in onCreate, into mBitmap, downsampled
 * by sampleSize, and shows it in the crop view. Save runs save(), which takes cropRect of mBitmap
 * according to the square box, resizes it with scaledSize and compresses it to mOutputUri; the
 * outcome becomes the activity result, and the activity finishes either way. decode and save pick
 * direct file access or the content resolver by the Uri scheme, and the static helpers are plain
 * arithmetic on pixel sizes.
 */
package com.telvefen.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.R;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops and scales a picked picture. The caller gives the picture as the intent's data (a "file"
 * or "content" Uri) and where to write the result as the "output" extra (a file Uri). The user
 * keeps the whole picture or, with the square box ticked, its centred square; Save writes that
 * part as a JPEG whose longer side is at most MAX_SIZE pixels, and answers RESULT_OK with the same
 * "output" Uri. Back answers RESULT_CANCELED, and so does a picture that can't be read.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /** Longest side of the written picture, in pixels. */
    static final int MAX_SIZE = 1024;
    /**
     * Quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * The caller's output target, checked for null in onCreate before any Save can run, and handed
     * back unchanged in the result.
     */
    private Uri mOutputUri;
    /**
     * The downsampled picture; crop and output size are computed from its dimensions, not from the
     * file's original size.
     */
    private Bitmap mBitmap;
    private CheckBox mSquareCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);

        // Header colour, back icon and text colour come from the theme settings kept in
        // WaPreferences.
        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.media_crop_title));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        findViewById(R.id.crop_save_button).setOnClickListener(this);
        mSquareCheckBox = (CheckBox) findViewById(R.id.crop_square_checkbox);

        mOutputUri = getIntent().getParcelableExtra("output");
        mBitmap = decode(getIntent().getData());
        // Both are required: without a picture there is nothing to show, and without an output
        // there is nowhere to save. Returning before setImageBitmap leaves the view empty while
        // the activity finishes.
        if (mBitmap == null || mOutputUri == null) {
            Toast.makeText(this, R.string.media_crop_cannot_open, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image_view)).setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.crop_save_button:
                // On a failed write the toast is shown and the activity still finishes, with
                // RESULT_CANCELED, so the user gets no retry on this screen.
                if (save()) {
                    Intent result = new Intent();
                    result.putExtra("output", mOutputUri);
                    setResult(RESULT_OK, result);
                } else {
                    Toast.makeText(this, R.string.media_crop_cannot_save, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass finishes the activity, because a result set
        // after finish does not reach the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /** The picture, read at a size near MAX_SIZE (never smaller); null when it can't be read. */
    private Bitmap decode(Uri source) {
        if (source == null)
            return null;
        try {
            // The first pass reads only the dimensions, and inJustDecodeBounds returns no bitmap,
            // so the sample size is known before any pixels are loaded.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = open(source);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            in = open(source);
            try {
                // Can be null when the data is not a decodable picture, which onCreate treats like
                // a read failure.
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            Log.e("CropImageActivity", "Cannot read " + source, e);
            return null;
        }
    }

    /** A "file" Uri is read directly, any other through the content resolver. */
    private InputStream open(Uri uri) throws IOException {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null; turning that into an IOException lets decode handle it
        // in its single catch.
        if (in == null)
            throw new IOException("No stream for " + uri);
        return in;
    }

    private boolean save() {
        // The square choice is read from the check box when Save is pressed, so toggling it right
        // up to then changes what gets written.
        Rect crop = cropRect(mBitmap.getWidth(), mBitmap.getHeight(), mSquareCheckBox.isChecked());
        int[] size = scaledSize(crop.width(), crop.height());
        Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
        // Scales with filtering; when scaledSize returns the crop's own size, the copy keeps the
        // same pixel dimensions.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, size[0], size[1], true);
        try {
            OutputStream out;
            if ("file".equalsIgnoreCase(mOutputUri.getScheme())) {
                File file = new File(mOutputUri.getPath());
                File parent = file.getParentFile();
                // Missing parent folders of a file output are created first; if that fails,
                // FileOutputStream throws and save returns false.
                if (parent != null)
                    parent.mkdirs();
                out = new FileOutputStream(file);
            } else {
                out = getContentResolver().openOutputStream(mOutputUri);
                if (out == null)
                    return false;
            }
            try {
                // compress returns false when it cannot encode, which the caller reports as a
                // failed save.
                return scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException | SecurityException e) {
            Log.e("CropImageActivity", "Cannot write " + mOutputUri, e);
            return false;
        }
    }

    /** The largest power of two that keeps both sides at least MAX_SIZE (1 for small pictures). */
    static int sampleSize(int width, int height) {
        // Example: for 5000 x 3000, sample 1 gives halves of 2500 and 1500, both at least 1024, so
        // sample becomes 2; at 2 the height quarter is 750, below 1024, so 2 is returned and the
        // decode is 2500 x 1500.
        int sample = 1;
        while (width / (sample * 2) >= MAX_SIZE && height / (sample * 2) >= MAX_SIZE)
            sample *= 2;
        return sample;
    }

    /** The part kept: the whole picture, or with square its centred square (side: the shorter side). */
    static Rect cropRect(int width, int height, boolean square) {
        if (!square)
            return new Rect(0, 0, width, height);
        // Example: 3000 x 2000 gives side 2000, left 500 and top 0, so the Rect is 500, 0, 2500,
        // 2000; an odd difference rounds left or top down.
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The written size: the proportions kept, the longer side at most MAX_SIZE, each side at least 1. */
    static int[] scaledSize(int width, int height) {
        int longer = Math.max(width, height);
        if (longer <= MAX_SIZE)
            return new int[]{width, height};
        // Example: 2500 x 1500 gives longer 2500, width 1024 and height round(614.4) = 614; the
        // max with 1 keeps a very thin strip from rounding to 0.
        return new int[]{Math.max(1, Math.round((float) width * MAX_SIZE / longer)),
                Math.max(1, Math.round((float) height * MAX_SIZE / longer))};
    }
}
