/*
 * Picks a picture from the camera or gallery, sends it through CropImageActivity, and leaves the
 * cropped file's path in sImagePath. Calls chain through the screen's onActivityResult: a camera
 * result (102) or gallery result (101) starts the crop, and only the crop's result (100) sets
 * sImagePath. Each screen must pass every result on to this object and read sImagePath only after
 * the crop's result.
 */
package com.telvefen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.telvefen.R;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.my_constants.MyConstants;

import java.io.File;

/**
 * Picks a picture for a profile, cover or group: from the camera (request 102) or the gallery
 * (request 101), then through CropImageActivity (request 100). The screen passes every one of
 * these results to onActivityResult; after request 100, sImagePath holds the cropped JPEG, or
 * null when cropping gave no file.
 */
public class TakeImageClass {

    private static final int REQUEST_CODE_CROP_IMAGE = 100;
    private static final int REQUEST_CODE_GALLERY = 101;
    private static final int REQUEST_CODE_TAKE_PICTURE = 102;

    /** The last cropped picture; static, so it is shared by every screen that picks one. */
    public static String sImagePath;

    /** Where the camera writes the photo it takes. */
    public static File mFileTemp;

    private Activity mActivity;
    /** Where the crop now running writes its result. */
    private File mCropOutput;

    public TakeImageClass(Activity activity) {
        mActivity = activity;
        File dir = new File(MyConstants.LOCAL_PATH);
        // The result is ignored; if the folder cannot be made, the camera has no file to write.
        dir.mkdirs();
        mFileTemp = new File(dir, "temp_photo.jpg");
    }

    /**
     * Asks where the picture comes from: the camera, the gallery, or nothing (cancel).
     */
    public void getImagePickerDialog(final Activity activity, String title, String message) {
        // Replaces the activity given to the constructor, so the results go to the screen that
        // showed this dialog.
        mActivity = activity;
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        takePicture();
                    }
                })
                .setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        openGallery();
                    }
                })
                .setNeutralButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts the camera so that it writes its photo to mFileTemp (result: request 102). Throws
     * ActivityNotFoundException when the device has no camera app.
     */
    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to mFileTemp instead of
        // returning a small thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
        mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * A gallery pick or a camera photo goes on to cropping; the crop's result sets sImagePath.
     * Results that are not OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop leaves sImagePath as it was.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                // Gallery apps return the picked image as the result's data Uri; without one
                // nothing happens.
                if (data != null && data.getData() != null)
                    startCropImage(data.getData());
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // Some camera apps also return the photo's Uri; the file asked for is used either way.
                startCropImage(Uri.fromFile(mFileTemp));
                break;
            case REQUEST_CODE_CROP_IMAGE:
                sImagePath = null;
                // Falls back to the file this object asked for; if the object was recreated before
                // the result, this is null.
                File cropped = mCropOutput;
                Bundle extras = data == null ? null : data.getExtras();
                // An "output" Uri returned by the crop screen takes precedence over the requested
                // file.
                if (extras != null && extras.getParcelable("output") != null) {
                    cropped = new File(((Uri) extras.getParcelable("output")).getPath());
                }
                // A missing file, such as a crop that wrote nothing, leaves sImagePath null.
                if (cropped != null && cropped.exists())
                    sImagePath = cropped.getAbsolutePath();
                break;
        }
    }

    /** Crops the picture into a new file under the thumb images folder (result: request 100). */
    private void startCropImage(Uri source) {
        File dir = new File(MyConstants.TELVEFEN_THUMB_IMAGES);
        dir.mkdirs();
        // MyConstants.getImagePath() supplies the file name, so each crop writes a separate file
        // under the thumbnails folder.
        mCropOutput = new File(dir, MyConstants.getImagePath());
        Intent intent = new Intent(mActivity, CropImageActivity.class);
        intent.setData(source);
        intent.putExtra("output", Uri.fromFile(mCropOutput));
        mActivity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
}
