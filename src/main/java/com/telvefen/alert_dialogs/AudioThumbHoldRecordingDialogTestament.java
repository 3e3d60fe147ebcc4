/*
 * Shows a hold-to-record dialog for the testament screen that records microphone audio to a single
 * fixed MP3 while an image is held down, and reports the path to a listener when the press ends in
 * place. getInstance shares one instance and rebinds the static context and listener on each call,
 * and showAlertDialog builds a fresh dialog with touch and cancel-button handlers. A press
 * schedules onRecord, which starts the recorder and a one-second tick chain after 200 ms if the
 * finger is still down, and release or cancel stops both through onStopRecord. A release that
 * moved too far deletes the file, and one held long enough passes the path on and closes the
 * dialog.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;
import com.telvefen.ActivityTestamentSelectMsgType;
import com.telvefen.R;
import com.telvefen.chatting.ui.media.MediaPlayerManager;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.StorageHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.io.IOException;

public class AudioThumbHoldRecordingDialogTestament {

	/**
	 * Lazily created shared instance whose recording fields are reused by every caller.
	 */
	private static AudioThumbHoldRecordingDialogTestament dialogFragment = null;

	/**
	 * Pixels on either axis between press and release above which the recording is thrown away.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private MediaPlayerManager mediaPlayer;
	private TextView tv_startTime;

	Handler handler = new Handler();
	/**
	 * Posted to handler as a Runnable; primarySeekBarProgressUpdater swaps in the live tick and
	 * onStopRecord removes it.
	 */
	Thread progressTick = new Thread();

	/**
	 * Static; set on press only when the context is ActivityTestamentSelectMsgType, otherwise an
	 * earlier value is reused.
	 */
	private static String path;

	private RecMicToMp3 mRecMicToMp3;
	private boolean isPlayingAudio = false, isRecording = false, mIsButtonPressed = false;
	/**
	 * Grows by 1000 per tick and decides on release whether the recording is long enough to
	 * report.
	 */
	private int timeSpend = 0;

	private Vibrator vibrator;
	private static Context mcontext = null;
	private MediaPlayer player;

	private static OnAudioRecordingUsingThumbDoneTestament audioRecordingDone;
	private static MyConstants.AUDIO_BUTTON_TYPE buttonType = MyConstants.AUDIO_BUTTON_TYPE.RECORD;
	private int x1 = 0, y1 = 0;

	public interface OnAudioRecordingUsingThumbDoneTestament {
		public void onRecordingDoneFromThumbTestament(String audioPath);
	}

	/**
	 * The first context passed to getInstance must implement
	 * OnAudioRecordingUsingThumbDoneTestament, or this cast throws ClassCastException.
	 */
	private AudioThumbHoldRecordingDialogTestament(Context context) {
		mcontext = context;
		mcontext = context;
		audioRecordingDone = (OnAudioRecordingUsingThumbDoneTestament) mcontext;
		vibrator = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
		player = new MediaPlayer();

	}

	/**
	 * The vibrator comes from the first context only, while later calls replace mcontext and the
	 * listener.
	 */
	public static synchronized AudioThumbHoldRecordingDialogTestament getInstance(Context context) {
		if (dialogFragment == null) {
			dialogFragment = new AudioThumbHoldRecordingDialogTestament(context);
		}
		mcontext = context;
		// A context without the interface keeps the listener from an earlier call.
		if (context instanceof OnAudioRecordingUsingThumbDoneTestament) {
			audioRecordingDone = (OnAudioRecordingUsingThumbDoneTestament) context;
		}
		buttonType = MyConstants.AUDIO_BUTTON_TYPE.RECORD;
		return dialogFragment;
	}

	public static void onDestroyActivity() {
	}

	/**
	 * Each call inflates a new dialog on the current mcontext and points tv_startTime at its
	 * label, which the tick chain then updates.
	 */
	public void showAlertDialog(String title, String message) {

		// inflate message layout
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.record_audio_thumb_hold_dialog, null);
		ImageView holdRecordIV = (ImageView) layout.findViewById(R.id.iv_hold_record);
		ImageView cancel = (ImageView) layout.findViewById(R.id.iv_cancel);

		tv_startTime = (TextView) layout.findViewById(R.id.tv_time);

		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_HOLO_LIGHT).setView(layout).setCancelable(true);

		final AlertDialog dialog = builder.create();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// dismiss does not run cancel handling, so the recording is stopped here after the
				// dialog closes.
				closeActivity();
			}
		});

		holdRecordIV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking drops the pointer index so multi-touch actions match these cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					Log.e("", "Image is touched down");
					x1 = (int) event.getX();
					y1 = (int) event.getY();
					holdRecordIV.setPressed(true);

					// Without writable external storage, a dialog is shown and the press is
					// consumed before mIsButtonPressed is set, so no recording starts.
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
						// We can read and write the media
					} else {
						StorageHelper.noStorageDialog(mcontext);
						return true;
					}
					if (((Activity) mcontext instanceof ActivityTestamentSelectMsgType)) {
						File audioFile = new File(MyConstants.TELVEFEN_TESTAMENT_AUDIO);
						if (!audioFile.exists()) {
							audioFile.mkdirs();
						}
						// The file name is fixed, so every press deletes and replaces the previous
						// testament recording, including one that was already reported.
						audioFile = new File(MyConstants.TELVEFEN_TESTAMENT_AUDIO + "wa_testament.mp3");
						if (audioFile.exists()) {
							audioFile.delete();
						}
						try {
							// A create failure is only logged, and the recorder is still given
							// this path.
							audioFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

						path = audioFile.getAbsolutePath();
					}

					vibrator.vibrate(100);
					// Set before onRecord because the 200 ms delayed start checks it.
					mIsButtonPressed = true;
					try {
						mRecMicToMp3 = new RecMicToMp3(path, 8000);
						onRecord();
					} catch (Exception e) {
						// Any failure while building the recorder ends in a toast, with
						// mIsButtonPressed left true.
						Helper.getInstance(mcontext).showToast("It has some problem in loading data. We are working on it. Sorry for inconvenience");
					}
					break;
				// Stops the recording but keeps the file and does not report it.
				case MotionEvent.ACTION_CANCEL:
					mIsButtonPressed = false;
					holdRecordIV.setPressed(false);
					onStopRecord();
					timeSpend = 0;
					tv_startTime.setText("00:00");
					break;
				case MotionEvent.ACTION_UP:
					mIsButtonPressed = false;
					Log.e("", "Image is touched up");
					int x2 = (int) event.getX();
					int y2 = (int) event.getY();
					holdRecordIV.setPressed(false);
					onStopRecord();
					tv_startTime.setText("00:00");
					// Example: press at (40,40), release at (200,45) gives deltaX 160, which is
					// over 100, so the file is deleted and the dialog stays open.
					float deltaY = y2 - y1;
					float deltaX = x2 - x1;

					if ((Math.abs(deltaX) > SWIPE_THRESHOLD) || (Math.abs(deltaY) > SWIPE_THRESHOLD)) {
						timeSpend = 0;
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					} else {
						// The immediate first tick makes timeSpend 1000 and the next, one second
						// later, makes it 2000, so only a hold that reaches the second tick is
						// reported.
						if (timeSpend > 1000) {
							audioRecordingDone.onRecordingDoneFromThumbTestament(path);
						}
						timeSpend = 0;
						dialog.dismiss();
					}

					break;
				}

				// Consuming DOWN is required for the view to get the matching UP or CANCEL.
				return true;
			}
		});

		dialog.show();

	}

	/**
	 * A lift within 200 ms clears mIsButtonPressed first, so the recorder and tick chain never
	 * start.
	 */
	private void onRecord /* Record */() {
		tv_startTime.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mIsButtonPressed) {
					mRecMicToMp3.start();
					isRecording = true;
					timeSpend = 0;
					primarySeekBarProgressUpdater();
					buttonType = MyConstants.AUDIO_BUTTON_TYPE.STOP_REC;
				}
			}
		}, 200);
	}

	/**
	 * The null check covers a release or cancel before any press created a recorder.
	 */
	private void onStopRecord /* Stop Recording */() {

		isRecording = false;
		if (mRecMicToMp3 != null) {
			mRecMicToMp3.stop();
		}
		buttonType = MyConstants.AUDIO_BUTTON_TYPE.PLAY;
		handler.removeCallbacks(progressTick);
	}

	/**
	 * Acts only if the delayed start set isRecording; then it stops the recorder and resets
	 * buttonType.
	 */
	private void closeActivity() {
		if (isRecording) {
			// code to close activity if recording
			isRecording = false;
			mRecMicToMp3.stop();
			buttonType = MyConstants.AUDIO_BUTTON_TYPE.PLAY;
		}
		if (isPlayingAudio) {
			player.reset();
			player.stop();
			isPlayingAudio = false;
			buttonType = MyConstants.AUDIO_BUTTON_TYPE.PLAY;
		}
	}

	private void primarySeekBarProgressUpdater() {

		// Replacing the field lets onStopRecord remove this exact chain.
		progressTick = new Thread() {
			@Override
			public void run() {
				progressUpdater();
			}
		};
		handler.postDelayed(progressTick, 0);
	}

	/**
	 * The label shows the count before the 1000 is added, and the method reposts itself each
	 * second until removed.
	 */
	private void progressUpdater() {

		tv_startTime.setText("" + new Utilities().milliSecondsToTimer(timeSpend));

		timeSpend += 1000;
		handler.postDelayed(progressTick, 1000);
	}

}
