/*
 * Wraps the shared Universal Image Loader for chat rows and adds downloading of server attachments
 * on AsyncTask's thread pool. DisplayImage routes a request by its url: local paths go straight to
 * ImageLoader, while http and https urls start a DownloadTask unless the message is cancelled or
 * mRunning already holds it. The task streams the file to disk, publishes percent progress to the
 * row's ProgressBar, derives a thumbnail and records the outcome through saveDownloadState, whose
 * notifyChange lets observers of the message table redraw. Shared state is the singleton, the lazy
 * database helper, mRunning and the static cancel set in Consts, which the background thread
 * polls.
 */
package com.telvefen.imageloader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvefen.chatting.caching.DatabaseHelperChat;
import com.telvefen.chatting.caching.tables.DialogMessageTable;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.my_constants.MyConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Shows and fetches the media of chat messages, over the Universal Image Loader.
 * <p>
 * DisplayImage with a local path shows that picture (a photo, or a video's thumbnail). With a
 * server URL it downloads the attachment into the app's media folders, showing the progress on
 * the row's ProgressBar, and then stores the local file, its thumbnail, progress 100 and
 * media_cancel 0 in the message's cache row, so the row opens the file from then on. A message
 * id in Consts.mCancelMessageID stops its download: the partial file is deleted and the row gets
 * progress 0 and media_cancel 1, which shows the download button again.
 */
public class ChatImageLoader {

    /**
     * Created on the first request and then reused; it holds only the application context.
     */
    private static ChatImageLoader instance;
    /**
     * Created lazily by chatDatabase() and shared by all tasks; the synchronized accessor keeps
     * two threads from creating two helpers.
     */
    private static DatabaseHelperChat chatDatabase;

    private final Context mContext;
    /** Message ids whose download is running, so a rebind does not start a second one. */
    private final Set<String> mRunning = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Memory caching with EXIF orientation honoured; no disk cache is requested, unlike
     * ImageLoaderCreateWa.
     */
    private final DisplayImageOptions mOptions;

    private ChatImageLoader(Context context) {
        // Keeps the application context rather than the passed Activity, because the singleton
        // lives as long as the process.
        mContext = context.getApplicationContext();
        // The shared ImageLoader is initialised only if no other class has done it yet, so the
        // classes that use it can run in any order.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        }
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Only the first call's activity is used; later calls get the existing instance whatever they
     * pass.
     */
    public static synchronized ChatImageLoader getMyImageLoaderInstance(Activity activity) {
        if (instance == null) {
            instance = new ChatImageLoader(activity);
        }
        return instance;
    }

    /**
     * Decodes the picture at path, scaled down by a power of two so that it is still at least
     * reqWidth x reqHeight (a size of 0 or less decodes at full size). Null when it is no picture.
     */
    public Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds pass decodes no pixels; it only fills in outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Example: a 4000 x 3000 picture with 1000 x 1000 requested has halves 2000 and 1500;
            // sample 1 passes and becomes 2, then 1500 / 2 = 750 fails, so the decode at sample 2
            // is 2000 x 1500, still above the request.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows a local picture, or downloads a server attachment of the message (see the class
     * comment). Audio has no picture: its download only stores the file.
     */
    public void DisplayImage(String url, ImageView imageView, String messageId, ProgressBar progressBar,
                             Consts.CONTENT_TYPE type) {
        // For a blank url the view is left untouched, so a reused row keeps whatever picture it
        // showed before.
        if (url == null || url.trim().length() == 0)
            return;
        // Anything not http or https is treated as a local path and shown through a file Uri;
        // audio rows have no picture to draw.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (type != Consts.CONTENT_TYPE.AUDIO)
                ImageLoader.getInstance().displayImage(toFileUri(url), imageView, mOptions);
            return;
        }
        // A message in the cancel set is not restarted. add returns false when a download for the
        // id is already running, so rebinding the same row does nothing; the id stays until
        // onPostExecute removes it.
        if (Consts.mCancelMessageID.contains(messageId) || !mRunning.add(messageId))
            return;
        // THREAD_POOL_EXECUTOR lets several attachments download at once instead of queueing on
        // AsyncTask's serial default executor.
        new DownloadTask(url, imageView, messageId, progressBar, type)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String toFileUri(String path) {
        if (path.startsWith("file://"))
            return path;
        return "file://" + path;
    }

    private static synchronized DatabaseHelperChat chatDatabase(Context context) {
        if (chatDatabase == null)
            chatDatabase = new DatabaseHelperChat(context);
        return chatDatabase;
    }

    /** Writes the download state into the message's row (looked up by its "_id"). */
    private void saveDownloadState(String messageId, String localPath, String thumbnailPath, int progress, int cancel) {
        ContentValues values = new ContentValues();
        // Without a file (cancelled or failed) the row keeps the paths it has.
        if (localPath != null) {
            values.put(DialogMessageTable.Cols.ATTACH_FILE_LOCAL_URL, localPath);
            values.put(DialogMessageTable.Cols.THUMNAIL_URL, thumbnailPath);
        }
        // Progress and cancel are always written: 100 and 0 after a finished download, 0 and 1
        // after a cancel or failure.
        values.put(DialogMessageTable.Cols.MEDIA_PROGRESS, progress);
        values.put(DialogMessageTable.Cols.MEDIA_CANCEL, cancel);
        // Matches the row by the message id; when no row matches, nothing changes and no error is
        // raised.
        chatDatabase(mContext).getWritableDatabase().update(DialogMessageTable.TABLE_NAME, values,
                DialogMessageTable.Cols.ID + " = ?", new String[]{messageId});
        // the chat lists over the messages show the new state
        mContext.getContentResolver().notifyChange(DialogMessageTable.CONTENT_URI, null);
    }

    /**
     * Downloads go to a folder per media type under LOCAL_PATH; photos and any other type share
     * the images folder.
     */
    private static String folderFor(Consts.CONTENT_TYPE type) {
        if (type == Consts.CONTENT_TYPE.VIDEO)
            return MyConstants.LOCAL_PATH + "Media/WA-App Video/";
        if (type == Consts.CONTENT_TYPE.AUDIO)
            return MyConstants.LOCAL_PATH + "Media/WA-App Audio/";
        return MyConstants.LOCAL_PATH + "Media/WA-App Images/";
    }

    private class DownloadTask extends AsyncTask<Void, Integer, File> {

        private final String mUrl;
        private final ImageView mImageView;
        private final String mMessageId;
        private final ProgressBar mProgressBar;
        private final Consts.CONTENT_TYPE mType;
        /**
         * Set in doInBackground and read in onPostExecute on the main thread; AsyncTask orders
         * these two, so no lock is needed.
         */
        private String mThumbnailPath;

        DownloadTask(String url, ImageView imageView, String messageId, ProgressBar progressBar,
                     Consts.CONTENT_TYPE type) {
            mUrl = url;
            mImageView = imageView;
            mMessageId = messageId;
            mProgressBar = progressBar;
            mType = type;
        }

        @Override
        protected void onPreExecute() {
            // Every use of the bar checks for null, so callers may pass none.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }
        }

        @Override
        protected File doInBackground(Void... params) {
            File dir = new File(folderFor(mType));
            dir.mkdirs();
            // The file name is the url's last segment without its query string, prefixed by the
            // message id so that two messages with the same server name don't overwrite each
            // other; for example, .../a/pic.jpg?t=1 for message 42 becomes 42_pic.jpg.
            String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0)
                name = name.substring(0, query);
            File file = new File(dir, mMessageId + "_" + name);

            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mUrl).openConnection();
                // A reply other than 200 returns null, which onPostExecute treats as a failure and
                // marks the row as cancelled.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;
                // This is -1 when the server sends no length; progress is then never published and
                // the bar stays at 0 until the end.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Cancellation is checked between buffer reads, so it takes effect at the
                        // next chunk; a stalled read delays it.
                        if (Consts.mCancelMessageID.contains(mMessageId)) {
                            out.close();
                            file.delete();
                            return null;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Computed in long so done * 100 cannot overflow on large files, and
                            // only changes are published, so there are at most 101 updates; 409600
                            // of 819200 bytes gives 50.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                publishProgress(percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, including one thrown mid-stream, deletes the partial file so no
                // truncated attachment is left behind.
                file.delete();
                return null;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            // A photo serves as its own thumbnail, a video gets a saved frame, and audio keeps a
            // null thumbnail.
            if (mType == Consts.CONTENT_TYPE.PHOTO) {
                mThumbnailPath = file.getAbsolutePath();
            } else if (mType == Consts.CONTENT_TYPE.VIDEO) {
                mThumbnailPath = saveVideoThumbnail(file);
            }
            // The row is updated on the background thread before onPostExecute runs, so the cache
            // points to the local file even if the task's views are gone.
            saveDownloadState(mMessageId, file.getAbsolutePath(), mThumbnailPath, 100, 0);
            return file;
        }

        /** A frame of the video saved as PNG in the thumbnails folder; null when none can be made. */
        private String saveVideoThumbnail(File video) {
            // MINI_KIND asks the platform for its small thumbnail size; the result is null when no
            // frame can be decoded.
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            if (frame == null)
                return null;
            File dir = new File(MyConstants.MY_WA_VIDEO_THUMBNAILS_FILE);
            dir.mkdirs();
            File thumb = new File(dir, MyConstants.getThumbPath());
            try {
                FileOutputStream out = new FileOutputStream(thumb);
                try {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                return thumb.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                // The frame is recycled on every path once compress is done, failures included,
                // since it is never shown.
                frame.recycle();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mProgressBar != null)
                mProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            // Removed after success and after failure alike, so a later DisplayImage can start
            // this message again.
            mRunning.remove(mMessageId);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
            }
            if (file == null) {
                // Cancelled or failed: the row offers the download button again.
                saveDownloadState(mMessageId, null, null, 0, 1);
                return;
            }
            // Drawn only when the task has a view and a thumbnail exists, so an audio download
            // draws nothing.
            if (mThumbnailPath != null && mImageView != null)
                ImageLoader.getInstance().displayImage(toFileUri(mThumbnailPath), mImageView, mOptions);
        }
    }
}
