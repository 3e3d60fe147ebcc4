/*
 * Lets a user record, play back, upload and remove one voice clip, either for a witness or for the
 * creator of the testament held by SingletonTestament, with the mode taken from the "testament"
 * intent extra. The record button opens ActivityVoiceRecordingwithThumb for a result, and
 * onActivityResult starts a QBLoadAttachFileCommand upload whose success broadcast, handled by
 * LoadAttachFileSuccessAction, stores the public URL. In creator mode, initVariables shows any
 * audio already saved in the database, and the save and signature buttons move the local recording
 * into a per-testament folder through copyFile before writing the bean back. One MediaPlayer,
 * created in onCreate and released in onDestroy, plays the clip while a Handler updates the seek
 * bar once a second.
 */
package com.telvefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quickblox.content.model.QBFile;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBLoadAttachFileCommand;
import com.telvefen.chatting.ui.base.BaseFragmentActivity;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.io.IOException;

public class ActivityWitnessVoiceRecord extends BaseFragmentActivity implements View.OnClickListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {

	/**
	 * Set by the upload success action in witness mode and cleared by delete; the witness
	 * signature step refuses to continue while it is empty, so a finished upload is required, not
	 * just a recording.
	 */
	public static String witness_audio_url = "";
	/**
	 * Read from the "testament" extra in onCreate; "creator" is matched ignoring case to choose
	 * creator mode, while the upload callback compares with "witness" exactly and sends any other
	 * value's URL to testament_audiourl.
	 */
	public static String flag = "";
	private static int value = 0;
	private Context mContext;
	private WaPreferences preferences;
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity, so the progress ticks it runs update views on the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Used only as a Runnable posted to handler, never started, so run executes on the handler's
	 * thread; playSong replaces it, and onDestroy removes whichever one is current.
	 */
	Thread progressTick = new Thread();
	private MediaPlayer player;
	private ImageButton btnBack, btnSave, imgbtnVoiceRecording;
	private SeekBar seekBarProgress, audioSeekBar;
	private Button btnSignature, deleteMsgIB;
	private ImageView playAudioButton, ivAttachAudioPlay;
	private TextView tvAudioTime;
	private ProgressBar pbAudio;
	private RelativeLayout rlafterRecording, rlbeforeRecording;
	private WitnessRequestBean witnessRequestBean;

	/**
	 * Request code for the recorder, matched in onActivityResult.
	 */
	private static int RecordingVoice = 1;
	/**
	 * audioPath is the clip shown and played; recordedAudioPath is the last path returned by the
	 * recorder; testament_audiourl starts from the database value and is overwritten by a
	 * creator-mode upload.
	 */
	private String songTime = "00:00", recordedAudioPath = "", audioPath = "", testamentaudioPath = "",
			audio_url, testament_audiourl = "";
	/**
	 * True only between onResume and onPause, and checked before the recorder is opened.
	 */
	private boolean mIsRunning = false;
	private Helper mHelper;

	/**
	 * Registers the upload result commands; the fail name maps to the inherited failAction, and
	 * removeActions unregisters both names in onDestroy.
	 */
	private void addActions() {
		addAction("load_attach_file_success_action",
				new LoadAttachFileSuccessAction());
		addAction("load_attach_file_fail_action", failAction);
		updateBroadcastActionList();
	}

	/**
	 * 初期画面構築
	 */
	private void initVariables() {

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSave = (ImageButton) findViewById(R.id.btn_header_right);
		findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.voice_record));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);
		imgbtnVoiceRecording = (ImageButton) findViewById(R.id.imgbtn_voice_recording);
		imgbtnVoiceRecording.setOnClickListener(this);
		deleteMsgIB = (Button) findViewById(R.id.tv_delete);
		deleteMsgIB.setBackgroundColor(preferences.getColorCode());
		deleteMsgIB.setTextColor(preferences.getTextColorCode());
		deleteMsgIB.setOnClickListener(this);
		rlbeforeRecording = (RelativeLayout) findViewById(R.id.rl_witness_record_audio_before);
		rlafterRecording = (RelativeLayout) findViewById(R.id.rl_witness_record_audio_after);
		tvAudioTime = (TextView) findViewById(R.id.tv_time);
		audioSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		playAudioButton = (ImageView) findViewById(R.id.attach_audio_imageview);
		playAudioButton.setOnClickListener(this);
		pbAudio = (ProgressBar) findViewById(R.id.progress_audio);
		btnSignature = (Button) findViewById(R.id.btn_testa_witness_signature);
		btnSignature.setBackgroundColor(preferences.getColorCode());
		btnSignature.setTextColor(preferences.getTextColorCode());
		btnSignature.setOnClickListener(this);
		// Because value is static, it is reset here so a 1 left over from an earlier creator
		// screen cannot carry into witness mode.
		value = 0;
		if (flag.equalsIgnoreCase("creator")) {

			value = 1;
			TextView tvTextInfo=(TextView)findViewById(R.id.tv_record_info_text);
			tvTextInfo.setText(R.string.testa_testator_answer_record);
			btnSave.setVisibility(View.VISIBLE);
			btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
			((TextView) findViewById(R.id.btn_header_right_word)).setText(R.string.word_save);
			btnSave.setOnClickListener(this);
			// Creator mode depends on SingletonTestament already holding the id of the testament
			// being edited.
			TestamentInputBean testamentInputBean = DatabaseHelper.getInstance(mContext).FetchTestamentDetail(
					SingletonTestament.getInstance().testamentinputid);

			// An empty stored path counts as no audio, which matches what delete writes back.
			if (testamentInputBean.getAudiofilePath() != null && !testamentInputBean.getAudiofilePath().equals("")) {
				testamentaudioPath = testamentInputBean.getAudiofilePath();
				testament_audiourl = testamentInputBean.getServerAudioUrl();
				setAudioView(testamentaudioPath);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			finish();
			break;
		case R.id.btn_header_right: {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			TestamentInputBean testamentInputBean = DatabaseHelper.getInstance(mContext).FetchTestamentDetail(
					SingletonTestament.getInstance().testamentinputid);
			// With no stored path and no local clip, the bean is written back unchanged and the
			// screen returns home; a stored empty string does not match this check and goes
			// through the general branch instead.
			if (testamentInputBean.getAudiofilePath() == null && audioPath.equals("")) {

				DatabaseHelper.getInstance(mContext).updateTestamentInputDetailByTestamentId(testamentInputBean,
						SingletonTestament.getInstance().testamentinputid);

				// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and
				// finishes the activities above it.
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("selectedTab", "save/exit");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
			// A non-empty stored path is kept as it is, so a new recording is only saved after
			// delete has cleared the stored path; for example, a stored "" with audioPath
			// "/x/rec.mp3" moves the file and stores the new location.
			if (testamentInputBean.getAudiofilePath() != null) {
				if (!testamentInputBean.getAudiofilePath().equals("")) {
					testamentInputBean.setAudiofilePath(testamentInputBean.getAudiofilePath());
				} else {

					if (!audioPath.equals("")) {

						String path = copyFile(audioPath);
						testamentInputBean.setAudiofilePath(path);
					}
				}
			} else {
				if (!audioPath.equals("")) {

					String path = copyFile(audioPath);
					testamentInputBean.setAudiofilePath(path);
				}
			}
			// Holds either the database URL or the latest upload URL, so saving before the upload
			// succeeds writes the earlier value.
			testamentInputBean.setServerAudioUrl(testament_audiourl);
			DatabaseHelper.getInstance(mContext).updateTestamentInputDetailByTestamentId(testamentInputBean,
					SingletonTestament.getInstance().testamentinputid);

			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("selectedTab", "save/exit");
			startActivity(intent);
			finish();

			break;
		}
		case R.id.attach_audio_imageview:
			// The player exists from onCreate on, so the else branch runs only during playback,
			// after playSong has set seekBarProgress and ivAttachAudioPlay; the next tap calls
			// playSong again, which restarts from the beginning.
			if (player != null && !player.isPlaying()) {
				playSong(audioSeekBar, playAudioButton, tvAudioTime, audioPath);
			} else {

				seekBarProgress.setProgress(0);
				ivAttachAudioPlay.setImageResource(R.drawable.play);
				tvAudioTime.setText(songTime);
				player.pause();
			}
			break;
		case R.id.tv_delete:
			// Creator mode also deletes the stored file and clears both its path and URL in the
			// database; then in either mode the local clip and the witness URL are cleared.
			if (flag.equalsIgnoreCase("creator")) {
				TestamentInputBean testamentInputBeanes = DatabaseHelper.getInstance(mContext).FetchTestamentDetail(
						SingletonTestament.getInstance().testamentinputid);
				if (testamentInputBeanes.getAudiofilePath() != null) {
					File testamentfile = new File(testamentInputBeanes.getAudiofilePath());
					if (testamentfile.exists()) {
						testamentfile.delete();
					}
				}
				testamentInputBeanes.setAudiofilePath("");
				testamentInputBeanes.setServerAudioUrl("");
				DatabaseHelper.getInstance(mContext).updateTestamentInputDetailByTestamentId(testamentInputBeanes,
						SingletonTestament.getInstance().testamentinputid);
			}
			// When nothing was recorded, audioPath is "" and the exists check skips the delete.
			File file = new File(audioPath);
			if (file.exists()) {
				file.delete();
			}
			witness_audio_url = "";
			audioPath = "";
			rlafterRecording.setVisibility(View.GONE);
			rlbeforeRecording.setVisibility(View.VISIBLE);
			deleteMsgIB.setVisibility(View.GONE);
			break;

		case R.id.imgbtn_voice_recording:
			// Starting the recorder is refused unless the activity is resumed.
			if (mIsRunning) {
				Intent voicerecod = new Intent(this, ActivityVoiceRecordingwithThumb.class);
				startActivityForResult(voicerecod, RecordingVoice);
			} else {
				mHelper.showToast("your activity is not running");
			}
			break;

		case R.id.btn_testa_witness_signature:

			// Zero is the witness flow and one is the creator flow, as initVariables set it.
			switch (value) {
			case 0:

				if (player != null && player.isPlaying()) {
					player.pause();
				}
				if (!witness_audio_url.equals("")) {
					Intent inten = new Intent(getApplicationContext(), ActivityDigitalSignature.class);
					inten.putExtra("testament", flag);
					inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(inten);
					finish();
				} else {
					mHelper.showToast(getString(R.string.alert_voice_record));
				}
				break;

			case 1:
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				TestamentInputBean testamentInputBeans = DatabaseHelper.getInstance(mContext).FetchTestamentDetail(
						SingletonTestament.getInstance().testamentinputid);

				// Same guard as save, but the user stays on this screen with a toast.
				if (testamentInputBeans.getAudiofilePath() == null && audioPath.equals("")) {
					mHelper.showToast(getString(R.string.alert_voice_record));
					break;
				}
				if (testamentInputBeans.getAudiofilePath() != null) {
					if (!testamentInputBeans.getAudiofilePath().equals("")) {
						testamentInputBeans.setAudiofilePath(testamentInputBeans.getAudiofilePath());
					} else {
						if (!audioPath.equals("")) {
							String path = copyFile(audioPath);
							testamentInputBeans.setAudiofilePath(path);
						}
					}
				} else {
					if (!audioPath.equals("")) {
						String path = copyFile(audioPath);
						testamentInputBeans.setAudiofilePath(path);
					}
				}

				testamentInputBeans.setServerAudioUrl(testament_audiourl);

				// The database write and the signature screen happen only if validation passes;
				// unlike save, this screen is not finished, so Back returns here.
				boolean validate = validation(testamentInputBeans);
				if (validate) {
					DatabaseHelper.getInstance(mContext).updateTestamentInputDetailByTestamentId(testamentInputBeans,
							SingletonTestament.getInstance().testamentinputid);
					Intent intent = new Intent(ActivityWitnessVoiceRecord.this, ActivityDigitalSignature.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("testament", flag);
					startActivity(intent);
				}

				break;
			}
			break;
		}
	}

	/**
	 * Needs both a non-blank server URL and a non-blank file path; for example, an empty URL gives
	 * one toast and false, whatever the path.
	 */
	private boolean validation(TestamentInputBean testamentInputBean) {
		boolean valid = false;

		if (testamentInputBean.getServerAudioUrl() != null && testamentInputBean.getServerAudioUrl().trim().length() > 0) {
			if (testamentInputBean.getAudiofilePath() != null && testamentInputBean.getAudiofilePath().trim().length() > 0) {
				valid = true;
			} else {
				mHelper.showToast(getString(R.string.alert_voice_record));

			}
		} else {
			mHelper.showToast(getString(R.string.alert_voice_record));

		}
		return valid;
	}

	/**
	 * Moves the clip to MY_TESTAMENT_SIGNATURE_FILE + name + "/audio/" + name + ".mp3"; for a
	 * testament named "Will" that is .../Will/audio/Will.mp3. It returns the new path after a
	 * successful rename, the source path if the rename fails, and the target path if the source is
	 * missing.
	 */
	private String copyFile(String audioPath) {
		String audio = "";

		TestamentInputBean testamentInputBean = DatabaseHelper.getInstance(mContext).FetchTestamentDetail(
				SingletonTestament.getInstance().testamentinputid);

		String afterpath = MyConstants.MY_TESTAMENT_SIGNATURE_FILE + testamentInputBean.getTestamentName()
				+"/audio/";
		File beforefile = new File(audioPath);

		File folder = new File(afterpath);

		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The target name depends only on the testament name, so a new recording replaces any
		// earlier audio for the same testament. One already moved there (no source left) stays.
		File afterfile = new File(afterpath + testamentInputBean.getTestamentName() + ".mp3");
		if (afterfile.exists() && beforefile.exists()) {
			afterfile.delete();
		}
		try {
			// Leaves an empty target file when nothing existed there; an IOException is only
			// printed.
			afterfile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (beforefile.exists()) {

			// The recording is moved rather than copied; if the rename fails it stays where it
			// is, and its own path is returned.
			if (!beforefile.renameTo(afterfile)) {
				return beforefile.getAbsolutePath();
			}
		}
		// After a successful rename, or when the source never existed, there is nothing left at
		// the old path to delete.
		beforefile.delete();
		audio = afterfile.getAbsolutePath();
		return audio;

	}

	/**
	 * The result comes back as one of the broadcast actions registered in addActions.
	 */
	private void startLoadAttachFile(File file, Consts.CONTENT_TYPE type, long progressIntervalInSeconds) {
		QBLoadAttachFileCommand.start(this, file, type, progressIntervalInSeconds);
	}

	/**
	 * Marks the path as the playable clip and swaps to the after-recording layout with the remove
	 * button; it is called from initVariables, onActivityResult and the file-size dialog.
	 */
	private void setAudioView(String attachAudioPath) {
		audioPath = attachAudioPath;
		rlafterRecording.setVisibility(View.VISIBLE);
		rlbeforeRecording.setVisibility(View.GONE);
		deleteMsgIB.setVisibility(View.VISIBLE);
		deleteMsgIB.setText(getResources().getString(R.string.remove_audio));

	}

	/**
	 * Keeps the views so onCompletion can reset them, and saves the time text shown before
	 * playback so it can be restored later. The MediaPlayer needs the order reset, setDataSource,
	 * prepare, start; prepare runs synchronously, and a failure such as a bad path is only
	 * printed, leaving the play icon as it was.
	 */
	void playSong(SeekBar seekbar, ImageView image, TextView time, String path) {

		try {
			seekBarProgress = seekbar;
			ivAttachAudioPlay = image;
			tvAudioTime = time;
			songTime = tvAudioTime.getText().toString();

			player.reset();
			player.setDataSource(path);
			player.prepare();
			player.start();
			primarySeekBarProgressUpdater(seekbar, time);

			image.setImageResource(R.drawable.pause);
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * The first tick fires one second after playback starts.
	 */
	private void primarySeekBarProgressUpdater(final SeekBar seekbar, final TextView time) {
		progressTick = new Thread() {

			@Override
			public void run() {
				progressUpdater(seekbar, time);
			}
		};

		handler.postDelayed(progressTick, 1000);
	}

	private void progressUpdater(SeekBar seekbar, TextView time) {
		if (player.isPlaying()) {
			// Float division keeps the percentage from truncating to 0; for example, 30000 ms of
			// 120000 ms gives 25.
			seekbar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
			time.setText(new Utilities().milliSecondsToTimer(player.getCurrentPosition()) + "");
			// Reposts itself every second while playing and stops once playback pauses or
			// completes.
			handler.postDelayed(progressTick, 1000);
		} else {

			handler.removeCallbacks(progressTick);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mp.reset();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds and resets, then restores the zero progress, play icon and saved time text if
		// playSong has set those views.
		mp.seekTo(0);
		mp.reset();
		if (seekBarProgress != null && ivAttachAudioPlay != null && tvAudioTime != null) {
			seekBarProgress.setProgress(0);
			ivAttachAudioPlay.setImageResource(R.drawable.play);
			tvAudioTime.setText(songTime);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_testament_voice_record);
		preferences = WaPreferences.getInstance(this);
		mHelper = Helper.getInstance(this);
		player = new MediaPlayer();
		player.setOnSeekCompleteListener(this);
		player.setOnCompletionListener(this);
		mContext = this;
		// Requires intent extras, and a non-null "testament" value, because initVariables calls
		// equalsIgnoreCase on flag.
		flag = getIntent().getExtras().getString("testament");

		// Must run after preferences and mContext are set, since initVariables reads both.
		initVariables();

		addActions();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunning = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsRunning = true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Shows the last recorded clip if the recorder has returned one.
	 */
	public void positiveClickFileSizeExceedsDialog() {
		if (recordedAudioPath.length() > 0) {

			setAudioView(recordedAudioPath);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		canPerformLogout.set(true);
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RecordingVoice && resultCode == RESULT_OK) {

			// Expects a "path" extra; it starts the upload, shows the clip and shows a progress
			// dialog that the success action hides. Any exception here is swallowed.
			String path = data.getExtras().getString("path");
			try {
				recordedAudioPath = path;
				File file = new File(path);

				long progressIntervalInSeconds = DateUtils.getCurrentTime();

				startLoadAttachFile(file, Consts.CONTENT_TYPE.AUDIO, progressIntervalInSeconds);

				setAudioView(path);
				showProgress();
			} catch (Exception e) {
				e.getMessage();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActions();
		// Removes the pending tick before release, because progressUpdater calls player.isPlaying.
		handler.removeCallbacks(progressTick);
		player.release();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Also removes two dialog message action names that addActions here never registers.
	 */
	protected void removeActions() {
		removeAction("load_attach_file_success_action");
		removeAction("load_attach_file_fail_action");
		removeAction("load_dialog_messages_load_success_action");
		removeAction("load_dialog_messages_load_fail_action");
	}

	/**
	 * Drops the clip path so save and signature treat it as not recorded, while the layouts stay
	 * unchanged.
	 */
	public void negativeClickFileSizeExceedsDialog() {
		audioPath = "";
	}

	/**
	 * Reads the uploaded QBFile's public URL and sends it to the witness or testament field,
	 * depending on flag.
	 */
	public class LoadAttachFileSuccessAction implements Command {

		@Override
		public void execute(Bundle bundle) {
			QBFile file = (QBFile) bundle.getSerializable("attach_file");
			Consts.CONTENT_TYPE attachmentType = (Consts.CONTENT_TYPE) bundle
					.getSerializable("attachment_type");

			audio_url = file.getPublicUrl();
			// Exact, case-sensitive match, unlike the "creator" check, which ignores case.
			if (flag.equals("witness")) {

				witness_audio_url = audio_url;
			} else {

				testament_audiourl = audio_url;
			}
			hideProgress();

		}
	}

}
