/*
 * Shows a hold-to-record dialog that records microphone audio to an MP3 while an image is held
 * down, and passes the file path to a listener when the press ends in place. getInstance keeps one
 * shared instance and rebinds the static context and listener on each call, and showAlertDialog
 * builds a fresh dialog and wires its touch, cancel-button and cancel listeners. A press schedules
 * onRecord, which starts the recorder 200 ms later only if the finger is still down, and also
 * starts a one-second tick chain on handler that drives the time label and timeSpend. Release or
 * cancel calls onStopRecord. On release, a moved finger deletes the file and a long enough hold
 * reports it.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.telvefen.ActivityWitnessVoiceRecord;
import com.telvefen.R;
import com.telvefen.chatting.ui.media.MediaPlayerManager;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.StorageHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioThumbHoldRecordingDialogFragmentNew {

	/**
	 * Created lazily by getInstance, so every caller shares this object and its recording state.
	 */
	private static AudioThumbHoldRecordingDialogFragmentNew dialogFragment = null;

	/**
	 * Pixel distance checked on each axis between press and release; a move of more than 100 in
	 * either axis discards the recording.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private MediaPlayerManager mediaPlayer;
	private TextView tv_startTime;

	Handler handler = new Handler();
	/**
	 * Used only as a Runnable posted to handler; primarySeekBarProgressUpdater replaces it and
	 * onStopRecord removes it.
	 */
	Thread progressTick = new Thread();

	/**
	 * Static output path, assigned on press only when the context is ActivityWitnessVoiceRecord;
	 * for any other context it keeps whatever value an earlier press set.
	 */
	private static String path;

	private RecMicToMp3 mRecMicToMp3;
	private boolean isPlayingAudio = false, isRecording = false, mIsButtonPressed = false;
	/**
	 * Milliseconds added by progressUpdater, 1000 per tick, and read on release to reject short
	 * recordings.
	 */
	private int timeSpend = 0;

	private Vibrator vibrator;
	private static Context mcontext = null;
	private MediaPlayer player;

	private static OnAudioRecordingUsingThumbDoneNew audioRecordingDone;
	private static MyConstants.AUDIO_BUTTON_TYPE buttonType = MyConstants.AUDIO_BUTTON_TYPE.RECORD;
	private int x1 = 0, y1 = 0;

	public interface OnAudioRecordingUsingThumbDoneNew {
		public void onRecordingDoneFromThumbNew(String audioPath);
	}

	/**
	 * The cast makes it a precondition that the first context given to getInstance implements
	 * OnAudioRecordingUsingThumbDoneNew; otherwise it throws ClassCastException.
	 */
	private AudioThumbHoldRecordingDialogFragmentNew(Context context) {
		mcontext = context;
		mcontext = context;
		audioRecordingDone = (OnAudioRecordingUsingThumbDoneNew) mcontext;
		vibrator = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
		player = new MediaPlayer();

	}

	/**
	 * Only the first call builds the instance, so the vibrator stays bound to that first context,
	 * while mcontext and the listener are replaced on every call.
	 */
	public static synchronized AudioThumbHoldRecordingDialogFragmentNew getInstance(Context context) {
		if (dialogFragment == null) {
			dialogFragment = new AudioThumbHoldRecordingDialogFragmentNew(context);
		}
		mcontext = context;
		// A later context that does not implement the interface leaves the previous listener in
		// place.
		if (context instanceof OnAudioRecordingUsingThumbDoneNew) {
			audioRecordingDone = (OnAudioRecordingUsingThumbDoneNew) context;
		}
		buttonType = MyConstants.AUDIO_BUTTON_TYPE.RECORD;
		return dialogFragment;
	}

	public static void onDestroyActivity() {
	}

	/**
	 * Builds a new dialog on each call from the current mcontext, and tv_startTime is re-pointed
	 * to that dialog's label, so ticks always update the most recently shown dialog.
	 */
	public void showAlertDialog(String title, String message) {

		// inflate message layout
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.record_audio_thumb_hold_dialog, null);
		ImageView holdRecordIV = (ImageView) layout.findViewById(R.id.iv_hold_record);
		ImageView cancel = (ImageView) layout.findViewById(R.id.iv_cancel);

		tv_startTime = (TextView) layout.findViewById(R.id.tv_time);

		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_HOLO_LIGHT).setView(layout).setCancelable(true);

		final AlertDialog dialog = builder.create();

		// With setCancelable(true), back or an outside touch lands here; the recording stops and
		// the counter clears, but the file at path stays on disk.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				mIsButtonPressed = false;
				onStopRecord();
				timeSpend = 0;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss does not fire the OnCancelListener, so closeActivity does the cleanup
				// for this button.
				dialog.dismiss();
				closeActivity();
			}
		});

		holdRecordIV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MASK strips the pointer-index bits so that multi-touch variants match the
				// base actions.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					Log.e("", "Image is touched down");
					// Saved so that the release position can be compared with the press position
					// in the swipe check.
					x1 = (int) event.getX();
					y1 = (int) event.getY();
					holdRecordIV.setPressed(true);

					// When external storage is not writable, a dialog is shown and the event is
					// consumed before mIsButtonPressed is set, so nothing records.
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
						// We can read and write the media
					} else {
						StorageHelper.noStorageDialog(mcontext);
						return true;
					}
					if (((Activity) mcontext instanceof ActivityWitnessVoiceRecord)) {
						File audioFile = new File(MyConstants.MY_WITNESS_AUDIO_DOWNLOADED_FILE);
						if (!audioFile.exists()) {
							audioFile.mkdirs();
						}

						// The name runs seconds, minutes, 12-hour hour, day, month and year, so
						// two presses within the same second get the same name and the second
						// deletes the first file.
						SimpleDateFormat _dateFormatter = new SimpleDateFormat("ssmmhhddMMyyyy", Locale.getDefault());
						String date = _dateFormatter.format(new Date());
						audioFile = new File(MyConstants.MY_WITNESS_AUDIO_DOWNLOADED_FILE + "witness" + date + ".mp3");
						if (audioFile.exists()) {
							audioFile.delete();
						}
						try {
							// A failed create is only logged, and recording is still attempted on
							// this path.
							audioFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

						path = audioFile.getAbsolutePath();
					}

					vibrator.vibrate(100);
					// Must be set before onRecord so that its delayed check sees the press.
					mIsButtonPressed = true;
					try {
						mRecMicToMp3 = new RecMicToMp3(path, 8000);
						onRecord();
					} catch (Exception e) {
						// Any exception from building the recorder or scheduling the start shows a
						// toast, and mIsButtonPressed stays true.
						Helper.getInstance(mcontext).showToast("It has some problem in loading data. We are working on it. Sorry for inconvenience");
					}
					break;
				case MotionEvent.ACTION_UP:
					mIsButtonPressed = false;
					Log.e("", "Image is touched up");
					int x2 = (int) event.getX();
					int y2 = (int) event.getY();
					holdRecordIV.setPressed(false);
					onStopRecord();
					tv_startTime.setText("00:00");
					// Example: a press at (50,50) and release at (50,180) gives deltaY 130, which
					// is over 100, so the file is deleted and the dialog stays open; a release at
					// (60,70) gives 10 and 20, so the file is kept.
					float deltaY = y2 - y1;
					float deltaX = x2 - x1;

					if ((Math.abs(deltaX) > SWIPE_THRESHOLD) || (Math.abs(deltaY) > SWIPE_THRESHOLD)) {
						timeSpend = 0;
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					} else {
						// The first tick runs at once and leaves timeSpend at 1000, and the next
						// runs one second later and makes it 2000. So a release before that second
						// tick gives 1000, which is not over 1000, and no callback is made. A
						// release within the 200 ms start delay gives 0.
						if (timeSpend > 1000) {
							audioRecordingDone.onRecordingDoneFromThumbNew(path);
						}
						timeSpend = 0;
						// The dialog closes whether or not the listener was called; only the swipe
						// branch keeps it open.
						dialog.dismiss();
					}

					break;
				// Stops the recording without deleting or reporting the file.
				case MotionEvent.ACTION_CANCEL:
					mIsButtonPressed = false;
					holdRecordIV.setPressed(false);
					onStopRecord();
					timeSpend = 0;
					tv_startTime.setText("00:00");
					break;
				}

				// Returning true for DOWN is what makes the view receive the later UP or CANCEL of
				// the same gesture.
				return true;
			}
		});

		dialog.show();

	}

	/**
	 * If the finger lifts within 200 ms, mIsButtonPressed is already false and neither the
	 * recorder nor the tick chain starts.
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
	 * Shared by release, touch cancel and dialog cancel; the null check covers the case where no
	 * press has created a recorder yet.
	 */
	private void onStopRecord /* Stop Recording */() {

		isRecording = false;
		if (mRecMicToMp3 != null) {
			mRecMicToMp3.stop();
		}
		buttonType = MyConstants.AUDIO_BUTTON_TYPE.PLAY;
		// Removing progressTick stops the timer chain that progressUpdater keeps posting again.
		handler.removeCallbacks(progressTick);
	}

	/**
	 * Called after the cancel button dismisses the dialog; the recorder is stopped only if
	 * onRecord's delayed start actually ran.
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

		// Each call replaces progressTick, so onStopRecord removes the newest chain.
		progressTick = new Thread() {
			@Override
			public void run() {
				progressUpdater();
			}
		};
		handler.postDelayed(progressTick, 0);
	}

	/**
	 * The label shows timeSpend before the 1000 is added, then the tick reposts itself every
	 * second until onStopRecord removes it.
	 */
	private void progressUpdater() {

		tv_startTime.setText("" +  new Utilities().milliSecondsToTimer(timeSpend));

		timeSpend += 1000;
		handler.postDelayed(progressTick, 1000);
	}
}
