/*
 * Runs as an IntentService, so each download happens on its worker thread and queued intents are
 * handled one after another. onHandleIntent checks the extras, streams the URL into a sibling
 * ".part" file and renames that file over the target. Only after the rename does it broadcast
 * completion. download() creates the parent folder, opens an HttpURLConnection with 30-second
 * timeouts and copies the body in 8 KB chunks, closing the streams and the connection even on
 * failure.
 */
package com.telvefen.async_tasks;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telvefen.my_constants.MyConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a WA message's audio or video for ActivityWaMessageFullScreen. Extras: "download_url",
 * "file_path" (where the file is cached) and "msg_type" (MyConstants.WA_MESSAGE_TYPE). Once the
 * file is complete it sends the LocalBroadcast "wa_message_downloaded" with the same "msg_type";
 * a failed download leaves no file behind and sends nothing.
 */
public class DownloadWaMessageService extends IntentService {

    /**
     * Used for both the connect and the read timeout, in milliseconds: 30 * 1000 = 30000.
     */
    private static final int TIMEOUT = 30 * 1000;

    public DownloadWaMessageService() {
        super("DownloadWaMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("download_url");
        String filePath = intent.getStringExtra("file_path");
        MyConstants.WA_MESSAGE_TYPE msgType = (MyConstants.WA_MESSAGE_TYPE) intent.getSerializableExtra("msg_type");
        // A missing URL, an empty URL or a missing path ends the work quietly with no broadcast. A
        // missing msg_type does not stop it, and the broadcast then carries null.
        if (url == null || url.length() == 0 || filePath == null) {
            return;
        }
        File file = new File(filePath);
        // Written beside the cached name first, so a half-done download never passes for the file.
        File part = new File(filePath + ".part");
        try {
            download(url, part);
            // renameTo reports failure by returning false instead of throwing, so the failure is
            // turned into an IOException to reach the same cleanup.
            if (!part.renameTo(file)) {
                throw new IOException("could not move " + part + " to " + file);
            }
        } catch (IOException e) {
            Log.e("DownloadWaMessageService", "download of " + url + " failed", e);
            // Removes whatever partial bytes were written; a file already at filePath is left
            // untouched.
            part.delete();
            return;
        }
        Intent done = new Intent("wa_message_downloaded");
        done.putExtra("msg_type", msgType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
    }

    private static void download(String url, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // Any status but 200, such as 206 or 404, fails the download; getResponseCode is
            // called again only to build the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Runs even when read or write throws, and before the outer finally releases the
                // connection.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
