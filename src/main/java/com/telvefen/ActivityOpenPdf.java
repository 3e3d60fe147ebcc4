/*
 * Opens the PDF at the path given in the Intent and shows it in a PDFView.
 */
package com.telvefen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

/**
 * Shows a PDF file of the phone (an attachment picked for a testament). Extra "pfdpath": the
 * file's path.
 */
public class ActivityOpenPdf extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_open_pdf);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfview_open_pdf);
        // The "pfdpath" extra must be present, since new File(null) throws. Pages are turned by
        // swiping up and down.
        pdfView.fromFile(new File(getIntent().getStringExtra("pfdpath")))
                .swipeVertical(true)
                .load();
    }
}
