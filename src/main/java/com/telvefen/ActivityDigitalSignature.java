/*
 * Collects a finger-drawn signature in SignatureView, writes it to a PNG in the app's files
 * directory, and uploads it with UploadDigitalSignatureAsyncTask. The "testament" extra chooses
 * the mode, which sets both the upload's parameters and what happens after. Witness state lives in
 * static fields of ActivityWitnessQuesAnswer and ActivityWitnessVoiceRecord, and the creator's
 * testament id comes from SingletonTestament, so those screens must have filled them first. On a
 * result the local state is updated and HomeActivity opens on the tab for that mode.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.async_tasks.UploadDigitalSignatureAsyncTask;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a signature with the finger, saves it as a PNG and sends it. Extra "testament":
 * "witness" signs the witness request ActivityWitnessQuesAnswer.witness_id with its answers and
 * ActivityWitnessVoiceRecord.witness_audio_url; "creator" signs SingletonTestament's testament
 * with its voice note, and keeps the signed testament's link and the signature in its local row.
 */
public class ActivityDigitalSignature extends Activity implements View.OnClickListener,
        UploadDigitalSignatureAsyncTask.OnUploadDigitalSignatureListener {

    private SignatureView signatureView;
    private Helper helper;
    /**
     * True only when the extra is exactly "creator". Any other value, or none, signs as a witness.
     */
    private boolean isCreator;
    /**
     * Kept from the Done tap so the result callback can save the same file's path to the testament
     * row.
     */
    private File signatureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_digital_signature);
        helper = Helper.getInstance(this);
        isCreator = "creator".equals(getIntent().getStringExtra("testament"));
        WaPreferences preferences = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(preferences.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.testa_title_signature);
        tvTitle.setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        // The pad is made in code and added to the layout's frame, so it fills whatever space that
        // frame has.
        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.fl_signature_pad)).addView(signatureView);
        findViewById(R.id.btn_signature_clear).setOnClickListener(this);
        findViewById(R.id.btn_signature_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_signature_clear:
            signatureView.clear();
            break;
        case R.id.btn_signature_done:
            // A tap with no drag still counts as empty, so at least one stroke is required.
            if (signatureView.isEmpty()) {
                helper.showToast(getString(R.string.testa_sign_first));
                break;
            }
            try {
                // A fixed file name per mode in the app's private files directory, so each new
                // signature overwrites the last one.
                signatureFile = signatureView.save(new File(getFilesDir(), isCreator ? "testament_signature.png"
                        : "witness_signature.png"));
            } catch (IOException e) {
                helper.showToast(e.getMessage());
                break;
            }
            if (isCreator) {
                TestamentInputBean bean = DatabaseHelper.getInstance(this).FetchTestamentDetail(
                        SingletonTestament.getInstance().testamentinputid);
                // The creator's upload sends two values: the PNG path and the testament's server
                // audio URL read from its local row.
                new UploadDigitalSignatureAsyncTask(this, this).execute(signatureFile.getPath(), bean.getServerAudioUrl());
            } else {
                // The witness upload sends four values: the PNG path, the witness audio URL, the
                // witness request id and the answers as a JSON array string.
                new UploadDigitalSignatureAsyncTask(this, this).execute(signatureFile.getPath(),
                        ActivityWitnessVoiceRecord.witness_audio_url, ActivityWitnessQuesAnswer.witness_id,
                        new JSONArray(ActivityWitnessQuesAnswer.answer).toString());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onUploadDigitalSignatureResult(boolean success, String Message, String pdfLink) {
        helper.showToast(Message);
        // Both modes go on to HomeActivity, and the "selectedTab" extra picks which tab it opens
        // on.
        Intent intent = new Intent(this, HomeActivity.class);
        if (isCreator) {
            int id = SingletonTestament.getInstance().testamentinputid;
            TestamentInputBean bean = DatabaseHelper.getInstance(this).FetchTestamentDetail(id);
            // The local row is reloaded by the singleton's id and gets the signature path and
            // returned PDF link before it is written back.
            bean.setDigitalSignaturePath(signatureFile.getPath());
            bean.setServerPdfUrl(pdfLink);
            DatabaseHelper.getInstance(this).updateTestamentInputDetailByTestamentId(bean, id);
            intent.putExtra("selectedTab", "save/exit");
        } else {
            // The static witness answers and audio URL are cleared, so the next witness request
            // starts empty.
            ActivityWitnessQuesAnswer.answer.clear();
            ActivityWitnessVoiceRecord.witness_audio_url = "";
            intent.putExtra("selectedTab", "witnessRequest");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String Message) {
        // On an error the screen and drawn signature stay, so Done can be pressed again.
        helper.showToast(Message);
    }

    /** A white pad that keeps the finger's strokes. */
    static class SignatureView extends View {

        /**
         * One Path holds every stroke, since each ACTION_DOWN starts a new subpath inside it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * True until a drag adds a line; clear sets it back.
         */
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // White is painted under the strokes, so the saved PNG has a white background rather
            // than a transparent one.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN is what makes Android deliver the MOVE events of
                // the same gesture to this view.
                path.moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // Only a drag marks the pad as used, and invalidate redraws it with the new line.
                empty = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
            }
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        /** Writes the signature as a PNG to file and returns it. */
        File save(File file) throws IOException {
            // Each size is at least 1 because Bitmap.createBitmap throws on a zero width or
            // height, for example before the view has been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw renders through onDraw, so the bitmap gets the white background and the strokes
            // exactly as shown.
            draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed in finally, so it doesn't stay open when compress throws.
                out.close();
            }
            return file;
        }
    }
}
