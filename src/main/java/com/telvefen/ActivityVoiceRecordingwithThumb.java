/*
 * A touch listener drives the recording. ACTION_DOWN creates a timestamped file and a RecMicToMp3
 * recorder and starts a once-a-second timer; ACTION_UP or ACTION_CANCEL then either finishes or
 * discards it. A non-null mRecorder marks a recording under way. stopRecorder, shared by both
 * endings, clears it, stops the timer and resets the clock text. onPause and back both discard, so
 * a recording never outlives the screen.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Utilities;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;

/**
 * Records a voice statement while the user holds the thumb button: pressing starts an MP3
 * recording into MyConstants.MY_WITNESS_AUDIO_DOWNLOADED_FILE, releasing ends it. A recording of
 * at least MIN_RECORDING_MS answers RESULT_OK with "path" (the file); a shorter one, or one where
 * the finger slid more than SLIDE_CANCEL_PX away before release, is deleted and the user may try
 * again. Back answers RESULT_CANCELED.
 */
public class ActivityVoiceRecordingwithThumb extends Activity implements View.OnClickListener, View.OnTouchListener {

    static final long MIN_RECORDING_MS = 1000;
    static final int SLIDE_CANCEL_PX = 100;
    /**
     * Passed to RecMicToMp3 as the recording's sample rate, 8000 Hz.
     */
    private static final int SAMPLE_RATE = 8000;

    /**
     * Created with the activity on the main thread, so the runnable it posts may set the text view
     * directly.
     */
    private final Handler mHandler = new Handler();
    private TextView mTimeTextView;
    private RecMicToMp3 mRecorder;
    private File mRecording;
    private long mStartedAt;
    private float mDownX, mDownY;

    private final Runnable mTimeUpdater = new Runnable() {
        @Override
        public void run() {
            // Counts from mStartedAt using elapsedRealtime, which changing the wall clock does not
            // affect. It reposts itself every 1000 ms until stopRecorder removes it.
            mTimeTextView.setText(new Utilities().milliSecondsToTimer(SystemClock.elapsedRealtime() - mStartedAt));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_voice_recording_with_thumb);

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.voice_record));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        mTimeTextView = (TextView) findViewById(R.id.voice_thumb_time);
        mTimeTextView.setText("00:00");
        findViewById(R.id.voice_thumb_hold_button).setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        discard();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends a recording under way without keeping it.
        discard();
        super.onPause();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                // The press point, in the button's own coordinates, which the release point is
                // compared against.
                mDownX = event.getX();
                mDownY = event.getY();
                startRecording();
                // Consuming ACTION_DOWN is what lets the button receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                // Example: pressed at (50, 50) and released at (170, 60); |170 - 50| = 120 exceeds
                // 100, so the take is discarded. A release at (120, 90) would be kept.
                boolean slidAway = Math.abs(event.getX() - mDownX) > SLIDE_CANCEL_PX
                        || Math.abs(event.getY() - mDownY) > SLIDE_CANCEL_PX;
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || slidAway)
                    discard();
                else
                    finishRecording();
                return true;
            default:
                return true;
        }
    }

    private void startRecording() {
        File folder = new File(MyConstants.MY_WITNESS_AUDIO_DOWNLOADED_FILE);
        folder.mkdirs();
        // The millisecond time in the name gives each take its own file.
        mRecording = new File(folder, "witness" + System.currentTimeMillis() + ".mp3");
        mRecorder = new RecMicToMp3(mRecording.getAbsolutePath(), SAMPLE_RATE);
        mRecorder.start();
        mStartedAt = SystemClock.elapsedRealtime();
        mHandler.post(mTimeUpdater);
    }

    /** Ends the recording; keeps it and answers the caller when it is long enough. */
    private void finishRecording() {
        // There is nothing to end when no recording is under way, for instance after onPause has
        // discarded it.
        if (mRecorder == null)
            return;
        long length = SystemClock.elapsedRealtime() - mStartedAt;
        stopRecorder();
        // Example: released after 800 ms, which is below 1000, so the file is deleted and the
        // hold-to-record hint is shown. A file that was never written is handled the same way.
        if (length < MIN_RECORDING_MS || !mRecording.isFile()) {
            mRecording.delete();
            mRecording = null;
            Toast.makeText(this, R.string.media_voice_hold_to_record, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", mRecording.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    /** Ends a recording under way, if any, and deletes its file. */
    private void discard() {
        // The null check makes a second call, such as onPause after back, do nothing.
        if (mRecorder == null)
            return;
        stopRecorder();
        mRecording.delete();
        mRecording = null;
    }

    private void stopRecorder() {
        // mRecorder is set to null right after stopping, which is what the null checks in
        // finishRecording and discard test.
        mRecorder.stop();
        mRecorder = null;
        mHandler.removeCallbacks(mTimeUpdater);
        mTimeTextView.setText("00:00");
    }
}
