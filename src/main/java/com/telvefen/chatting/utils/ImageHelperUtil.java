/*
 * Writes chat media into the app's media folder and reads frames from videos. saveBitmap stores
 * bitmaps as JPEGs named by a prefix and the time in milliseconds, and savefileToSDCard copies
 * picked files. mediaDir creates the folder on every call, so no step needs it to exist
 * beforehand. Frames come from a MediaMetadataRetriever that is released whether or not it read
 * anything.
 */
package com.telvefen.chatting.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.telvefen.my_constants.MyConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Chat media files: pictures saved from bitmaps, video paths, thumbnails and frames, and copies
 * of picked files under the app's media folder (MyConstants.LOCAL_PATH + "Media/").
 */
public class ImageHelperUtil {

    /**
     * Joined to MyConstants.LOCAL_PATH as it is, with no separator added.
     */
    private static final String MEDIA_DIR = "Media/WA-App Images/";

    /** Saves the bitmap as a JPEG in the media folder; returns the file. */
    public File getFileFromImageView(Bitmap bitmap) throws IOException {
        return saveBitmap(bitmap, "IMG_");
    }

    public String getAbsolutePathByBitmap(Bitmap bitmap) throws IOException {
        return saveBitmap(bitmap, "IMG_").getAbsolutePath();
    }

    /** The file path of a picked video (a content:// or file:// Uri). */
    public String getVideoPath(Activity context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // The projection has one column, so the path is column 0 of the first row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    /** Copies a picked file into the media folder, named by its content type; returns the copy's path. */
    public String savefileToSDCard(URI source, Consts.CONTENT_TYPE type) {
        File from = new File(source.getPath());
        // A VIDEO copy of clip.mp4 is named VIDEO_<millis>_clip.mp4; the time keeps repeated
        // copies of the same file apart.
        File to = new File(mediaDir(), type.name() + "_" + System.currentTimeMillis() + "_" + from.getName());
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read gives -1 at the end of the file, and the > 0 test ends the loop then.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return to.getAbsolutePath();
        } catch (IOException e) {
            ErrorUtils.logError(e);
            // On any I/O failure the error is logged and the source's own path is returned, so the
            // caller still gets a path to the media.
            return from.getAbsolutePath();
        }
    }

    public static Bitmap getThumbnailFromVideo(String path) {
        // MINI_KIND asks for the smaller thumbnail; the result is null when the video can't be
        // decoded.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** A frame one second into the video, or null. */
    public static Bitmap getVideoFrameM(String path) {
        // getFrameAtTime takes microseconds, so 1000000 is one second.
        return frame(path, 1000000);
    }

    /** The first frame of the video, or null. */
    public static Bitmap getVideoFrame(String path) {
        return frame(path, 0);
    }

    /** Saves a video thumbnail as a JPEG in the media folder; returns its path ("" on failure). */
    public static String getThumbnailFileFromVideo(Bitmap bitmap) throws IOException {
        return saveBitmap(bitmap, "THUMB_").getAbsolutePath();
    }

    private static Bitmap frame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unsupported file throws here, and the catch turns that into null.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private static File mediaDir() {
        File dir = new File(MyConstants.LOCAL_PATH + MEDIA_DIR);
        // mkdirs leaves an existing folder as it is.
        dir.mkdirs();
        return dir;
    }

    private static File saveBitmap(Bitmap bitmap, String prefix) throws IOException {
        File file = new File(mediaDir(), prefix + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality 90 out of 100; the finally block closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
