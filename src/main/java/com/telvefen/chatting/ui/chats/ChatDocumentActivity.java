/*
 * Opens a chat message's document from intent extras. onCreate themes the header from
 * WaPreferences and decides between text and PDF from the name and type. It then either shows a
 * local file at once or starts DownloadDocumentTask, whose onPostExecute hands the file to show on
 * the UI thread. show is the only place that reveals the text or PDF view and hides the status
 * line, so any failure leaves the "cannot open" message showing. Downloaded copies are reused by
 * file name, so opening the same URL again skips the network.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.telvefen.R;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

/**
 * Shows the document of a chat message. Extras: "document_url" (an http(s) URL of the uploaded
 * file, a "file" Uri or a plain path), "document_name" (the title; a name not ending in ".pdf"
 * is a text file) and, for a text file, "type" = "text". A remote document is downloaded once
 * into DOCUMENTS_FOLDER; a PDF is shown in the PDF view, any other document as text.
 */
public class ChatDocumentActivity extends Activity implements View.OnClickListener {

    /**
     * Joined straight onto LOCAL_PATH, so that path must end in a separator for "Media" to become
     * a subfolder.
     */
    static final String DOCUMENTS_FOLDER = MyConstants.LOCAL_PATH + "Media/WA-App Documents/";

    private PDFView mPdfView;
    private TextView mTextView;
    private TextView mStatusTextView;
    private boolean mIsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_document);

        String url = getIntent().getStringExtra("document_url");
        String name = getIntent().getStringExtra("document_name");
        // Without a name, the title comes from the URL's last path segment; for example,
        // ".../files/report.pdf" gives "report.pdf".
        if (name == null || name.trim().length() == 0)
            name = url == null ? "" : Uri.parse(url).getLastPathSegment();

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(name);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        mPdfView = (PDFView) findViewById(R.id.chat_document_pdfview);
        mTextView = (TextView) findViewById(R.id.chat_document_text);
        mStatusTextView = (TextView) findViewById(R.id.chat_document_status);
        // Any name not ending in ".pdf" is treated as text. For example, "notes.txt" is text and
        // "Notes.PDF" is a PDF; lowercasing with Locale.ROOT keeps that test the same in every
        // device language. A null name counts as text only when "type" is "text".
        mIsText = "text".equalsIgnoreCase(getIntent().getStringExtra("type"))
                || (name != null && !name.toLowerCase(Locale.ROOT).endsWith(".pdf"));

        if (url == null || url.length() == 0) {
            mStatusTextView.setText(R.string.media_document_cannot_open);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            mStatusTextView.setText(R.string.media_document_downloading);
            new DownloadDocumentTask().execute(url, name);
        } else {
            // A "file:" Uri is turned into its decoded path, so "%20" becomes a space. Any other
            // string is used as the path unchanged.
            String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
            show(new File(path));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    private void show(File file) {
        // A failed download, which yields null, and a missing local file both end here with the
        // "cannot open" message.
        if (file == null || !file.isFile()) {
            mStatusTextView.setText(R.string.media_document_cannot_open);
            return;
        }
        try {
            if (mIsText) {
                mTextView.setText(readText(file));
                mTextView.setVisibility(View.VISIBLE);
            } else {
                mPdfView.fromFile(file).swipeVertical(true).load();
                mPdfView.setVisibility(View.VISIBLE);
            }
            mStatusTextView.setVisibility(View.GONE);
        } catch (IOException | RuntimeException e) {
            Log.e("ChatDocumentActivity", "Cannot show " + file, e);
            mStatusTextView.setText(R.string.media_document_cannot_open);
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            // The whole file is held in memory and decoded as UTF-8. Bytes that are not valid
            // UTF-8 appear as replacement characters rather than causing an error.
            return out.toString("UTF-8");
        } finally {
            // Closing in finally releases the file even when a read throws.
            in.close();
        }
    }

    /** execute(url, name): the local copy (downloaded unless it is there already), or null. */
    private class DownloadDocumentTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... args) {
            File folder = new File(DOCUMENTS_FOLDER);
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // output stream below throws an IOException and the task returns null.
            folder.mkdirs();
            // The URL's hash keeps documents of the same name apart.
            File file = new File(folder, Integer.toHexString(args[0].hashCode()) + "_" + new File(args[1]).getName());
            // A non-empty copy is reused without asking the server again, while an empty file is
            // downloaded anew.
            if (file.isFile() && file.length() > 0)
                return file;
            // The data goes to a ".part" file that is renamed only after a complete copy. An
            // interrupted download therefore never leaves a file that the check above would
            // accept.
            File partial = new File(folder, file.getName() + ".part");
            try {
                InputStream in = new URL(args[0]).openStream();
                try {
                    OutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0)
                            out.write(buffer, 0, n);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // If the rename fails, the task yields null and show reports that the document
                // cannot be opened.
                return partial.renameTo(file) ? file : null;
            } catch (IOException e) {
                Log.e("ChatDocumentActivity", "Cannot download " + args[0], e);
                // Removes whatever was written before the failure.
                partial.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the UI thread, so show can update the views directly.
            show(file);
        }
    }
}
