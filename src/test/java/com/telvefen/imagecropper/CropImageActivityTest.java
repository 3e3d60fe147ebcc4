/*
 * Covers CropImageActivity's static sizing helpers with worked numbers, then the Intent round
 * trip: the source goes in the data, the target in the output extra, and saving writes that file
 * and returns RESULT_OK. An unreadable source finishes at once with RESULT_CANCELED. Every file
 * lives in a TemporaryFolder, so each test gets its own directory.
 */
package com.telvefen.imagecropper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The crop rule (whole picture or centred square, longer side at most MAX_SIZE) and the screen's
 * contract with its callers: the picture in the data, the result written to the "output" Uri and
 * handed back under "output".
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cropAndScaleRule() {
        assertEquals(new Rect(0, 0, 4000, 3000), CropImageActivity.cropRect(4000, 3000, false));
        // Square of 4000x3000: the side is the shorter 3000, offset horizontally by (4000 - 3000)
        // / 2 = 500.
        assertEquals(new Rect(500, 0, 3500, 3000), CropImageActivity.cropRect(4000, 3000, true));
        // Portrait 600x800: the side is 600, offset vertically by (800 - 600) / 2 = 100.
        assertEquals(new Rect(0, 100, 600, 700), CropImageActivity.cropRect(600, 800, true));

        // The longer side is scaled to 1024, so the height becomes 3000 * 1024 / 4000 = 768.
        // 600x800 is within the limit and stays unchanged.
        assertArrayEquals(new int[]{1024, 768}, CropImageActivity.scaledSize(4000, 3000));
        assertArrayEquals(new int[]{600, 800}, CropImageActivity.scaledSize(600, 800));
        // 2 * 1024 / 5000 is about 0.41, yet the expected height is 1, so the shorter side never
        // reaches zero.
        assertArrayEquals(new int[]{1024, 1}, CropImageActivity.scaledSize(5000, 2));

        // Only these two sample sizes are pinned: 2 for 4000x3000 and 1 for 1500x1500.
        assertEquals(2, CropImageActivity.sampleSize(4000, 3000));
        assertEquals(1, CropImageActivity.sampleSize(1500, 1500));
    }

    @Test
    public void savesThePictureIntoTheOutputUri() throws Exception {
        File source = folder.newFile("picked.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The output's parent folders do not exist yet, so the non-empty file at the end shows the
        // activity creates them.
        Uri output = Uri.fromFile(new File(folder.getRoot(), "Media/cropped/IMG_1.jpg"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.setData(Uri.fromFile(source));
        intent.putExtra("output", output);
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        CropImageActivity activity = controller.get();
        // The square checkbox is clicked once before saving.
        activity.findViewById(com.telvefen.R.id.crop_square_checkbox).performClick();
        activity.findViewById(com.telvefen.R.id.crop_save_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output, shadowOf(activity).getResultIntent().getParcelableExtra("output"));
        assertTrue(new File(output.getPath()).length() > 0);
    }

    @Test
    public void unreadablePictureCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.setData(Uri.fromFile(new File(folder.getRoot(), "missing.jpg")));
        intent.putExtra("output", Uri.fromFile(new File(folder.getRoot(), "out.jpg")));
        // setup() alone is enough: the activity has already finished during start-up because the
        // file cannot be read.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
