/*
 * Fetches and shows a testament document. onCreate picks the title from "key" and starts
 * DownloadPdfTask with the "url" extra. The task reads the body as a String, then either writes it
 * out as a PDF or hands it to AESHelper.decrypt, and returns the resulting file. onPostExecute
 * hides the progress bar and loads the file into PDFView, or shows a toast when there is none.
 * Both outputs have fixed names under files/Testament, so each run replaces the last document.
 */
package com.telvefen;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.telvefen.helpers.AESHelper;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads and shows a testament document. Extras "url" and "key": "finaltestament" (my signed
 * testament), "receivedtestament" (a testament delivered to me) or "view" (a witness statement).
 * Testaments come encrypted and are decrypted with AESHelper; a plain PDF is shown as it is.
 */
public class ActivityWitnessPdfPreview extends Activity implements View.OnClickListener {

    /**
     * This seed is passed to AESHelper.decrypt for every encrypted document.
     */
    private final String seedValue = "AES_SEED_VALUE_PLACEHOLDER";
    private PDFView pdfView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_witness_pdf_preview);
        WaPreferences preferences = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(preferences.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        String key = getIntent().getStringExtra("key");
        // Calling equals on the constants keeps a null key from throwing; a null or unknown key
        // gets the my-testament title.
        if ("view".equals(key)) {
            tvTitle.setText(R.string.testa_title_witness_statement);
        } else if ("receivedtestament".equals(key)) {
            tvTitle.setText(R.string.testa_title_received_testament);
        } else {
            tvTitle.setText(R.string.testa_title_my_testament);
        }
        pdfView = (PDFView) findViewById(R.id.pdfview_witness_preview);
        progressBar = (ProgressBar) findViewById(R.id.pb_witness_pdf_preview);
        new DownloadPdfTask().execute(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /** Downloads the document into the app's files and returns the PDF file, or null. */
    class DownloadPdfTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... url) {
            try {
                // Any failure from here on lands in the catch and yields null. For example, a null
                // body makes startsWith throw.
                String body = Network.getInstance().networkHit(url[0]);
                File folder = new File(getFilesDir(), "Testament");
                // The result of mkdirs is not checked; if the folder can't be made, the later
                // write fails into the catch.
                folder.mkdirs();
                // A body that starts with the PDF header "%PDF" is taken as an unencrypted PDF.
                if (body.startsWith("%PDF")) {
                    File file = new File(folder, "witnesspreview.pdf");
                    FileOutputStream out = new FileOutputStream(file);
                    // ISO-8859-1 turns each char from 0 to 255 into the byte of the same value,
                    // one byte per char of the body.
                    out.write(body.getBytes("ISO-8859-1"));
                    out.close();
                    return file;
                }
                // Newlines are removed before decrypting, and decrypt gets the folder's path. The
                // file returned next is dectestament.pdf in that same folder.
                AESHelper.decrypt(seedValue, body.replace("\n", ""), folder.getPath());
                return new File(folder, "dectestament.pdf");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The progress bar is hidden whether or not a file came back.
            progressBar.setVisibility(View.GONE);
            if (file == null) {
                Toast.makeText(ActivityWitnessPdfPreview.this, R.string.testa_pdf_not_opened, Toast.LENGTH_SHORT).show();
                return;
            }
            // swipeVertical(true) lays the pages out top to bottom.
            pdfView.fromFile(file).swipeVertical(true).load();
        }
    }
}
