/*
 * Turns a picked video into a file at the requested path. onCreate checks both Uris and starts
 * CopyVideoTask, which streams the source into the target off the main thread. onPostExecute calls
 * done, the single exit that sets the result and finishes. Back presses and touches outside are
 * ignored, so the screen can't close halfway through a copy.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for sending: the intent's data is the video (a "file" or "content"
 * Uri), the "output" extra the file Uri to write. No video encoder is run here, so the video is
 * copied to the output file as it is. Answers RESULT_OK with "catchFile" (the output file's path),
 * or RESULT_CANCELED when the video can't be read or written.
 */
public class VideoCompressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_compress);
        ((TextView) findViewById(R.id.video_compress_status)).setText(R.string.media_video_preparing);
        // Touches outside the window don't finish the screen, so the copy isn't cut short by a
        // stray tap.
        setFinishOnTouchOutside(false);

        Uri source = getIntent().getData();
        Uri output = getIntent().getParcelableExtra("output");
        if (source == null || output == null) {
            // A missing data Uri or "output" extra ends the screen at once with RESULT_CANCELED,
            // without starting a copy.
            done(null);
            return;
        }
        // Only the output Uri's path is used, so it has to be a file Uri.
        new CopyVideoTask(source, new File(output.getPath())).execute();
    }

    /** Ignored: the copy runs to its end. */
    @Override
    public void onBackPressed() {
    }

    /**
     * With null it shows a toast and answers RESULT_CANCELED; otherwise it answers RESULT_OK with
     * the file's absolute path under "catchFile".
     */
    private void done(File video) {
        if (video == null) {
            Toast.makeText(this, R.string.media_video_cannot_prepare, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("catchFile", video.getAbsolutePath());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private class CopyVideoTask extends AsyncTask<Void, Void, File> {

        private final Uri source;
        private final File target;

        CopyVideoTask(Uri source, File target) {
            this.source = source;
            this.target = target;
        }

        @Override
        protected File doInBackground(Void... nothing) {
            File parent = target.getParentFile();
            // Missing folders are created; if that fails, opening the output throws and the copy
            // returns null.
            if (parent != null)
                parent.mkdirs();
            try {
                // A "file" Uri is opened straight from its path; any other scheme goes through the
                // ContentResolver, whose null answer is handled next.
                InputStream in = "file".equalsIgnoreCase(source.getScheme())
                        ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source);
                if (in == null)
                    return null;
                try {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // The copy moves 64 KB at a time, whatever the video's size.
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        // read returns -1 at the end of the stream, and the loop stops on any
                        // value of 0 or less.
                        while ((n = in.read(buffer)) > 0)
                            out.write(buffer, 0, n);
                    } finally {
                        // The nested finally blocks close the output and then the input, even when
                        // a read or write throws.
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return target;
            } catch (IOException | SecurityException e) {
                Log.e("VideoCompressActivity", "Cannot copy " + source, e);
                target.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File video) {
            done(video);
        }
    }
}
