/*
 * Shows one message, taken from the launching intent's "wa_go_bean" extra, in full screen. It
 * displays one part at a time (text, picture, audio or video), and "stamp" views switch between
 * the parts that exist. Audio and video are cached under a path built from the message id ("wa_go"
 * + id + ".mp3"/".mp4"). When the file is missing, DownloadWaMessageService is started, and a
 * local "wa_message_downloaded" broadcast later enables the controls. Audio plays in an
 * in-activity MediaPlayer whose seek bar and time are refreshed once a second through a Handler.
 * Edit and delete both finish with RESULT_OK: edit carries a "for_edit" extra and delete carries
 * the caller's "position".
 */
package com.telvefen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.adapter.AdapterWaGoMembers;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.DeleteWaGoAsyncTask;
import com.telvefen.async_tasks.DownloadWaMessageService;
import com.telvefen.beans.WaGoBean;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ActivityWaMessageFullScreen extends Activity implements View.OnClickListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, DeleteWaGoAsyncTask.OnDeleteWaGoListener {

	private ImageView pictureView;
	private RelativeLayout videoView;
	private RelativeLayout audioView;
	private ProgressBar pbAudio;
	private ProgressBar pbVideo;
	private View playVideoButton;
	/**
	 * Set by playSong to the controls of the current playback and reset by pause, stop and
	 * completion; stopAudioPlaying only touches them while the player is playing, which happens
	 * only after playSong has set them.
	 */
	private SeekBar seekBarProgress;
	private SeekBar audioSeekBar;
	private ImageView ivAttachAudioPlay;
	private TextView tvRunningTime;
	private MediaPlayer player;
	private ImageView attachAudioPlay;
	private TextView tvAudioTime;
	private TextView tvVideoTime;
	private ImageView thumbVideo;
	private WaPreferences pref;
	private RoundedImageView ivSenderImage;
	private ImageView ivTextStamp;
	private HorizontalListView waMembersHLV;
	private WaMessageDownloadedBroadcastReciever mWaMessagedownloadedReciever;
	private WaGoBean waGoBean;
	/**
	 * Records whether showAudio or showVideo ran last; the view_play click uses it to pick the
	 * cached file and MIME type, and does nothing while it is still null.
	 */
	private MyConstants.WA_MESSAGE_TYPE playAudioVideo;
	private Helper helper;
	private NetworkStatus networkStatus;
	private AdapterWaGoMembers mWaMemberAdapter;
	/**
	 * Handed back to the caller after a delete; stays "" when the intent has no "position" extra.
	 */
	private String position;
	private ImageLoader imageLoader;
	private String waId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wago_full_view);
		position = "";
		// The receiver listens for "wa_message_downloaded" on the app-local broadcast bus and
		// stays registered until onDestroy.
		mWaMessagedownloadedReciever = new WaMessageDownloadedBroadcastReciever();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWaMessagedownloadedReciever);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wa_message_downloaded");
		LocalBroadcastManager.getInstance(this).registerReceiver(mWaMessagedownloadedReciever, intentFilter);
		if (getIntent() != null) {
			if (getIntent().getSerializableExtra("wa_go_bean") != null) {
				waGoBean = (WaGoBean) getIntent().getSerializableExtra("wa_go_bean");
			}
			if (getIntent().getStringExtra("position") != null) {
				position = getIntent().getStringExtra("position");
			}
		}
		// initVariables reads waGoBean throughout, so the intent extras must be parsed before this
		// call.
		initVariables();

		if (waGoBean != null) {
			mWaMemberAdapter = new AdapterWaGoMembers(this, waGoBean.getParticipants());
			waMembersHLV.setAdapter(mWaMemberAdapter);
		}

		// The sender picture is loaded asynchronously by ImageLoader when a link exists; otherwise
		// the default profile drawable is shown at once.
		if (waGoBean.getSenderImage() != null && waGoBean.getSenderImage().length() > 0) {
			imageLoader.displayImage(waGoBean.getSenderImage(), ivSenderImage);
		} else {
			ivSenderImage.setTag("");
			ivSenderImage.setImageResource(R.drawable.profile_default);
		}
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed before the player is released and nulled, because
		// progressUpdater calls player.isPlaying without a null check.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWaMessagedownloadedReciever);
		handler.removeCallbacks(progressTick);
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Stops any running audio before closing; no result is set here, so unless edit or delete
		// already set one, the caller receives the platform default RESULT_CANCELED.
		stopAudioPlaying();
		finish();
	}

	/**
	 * @Description : Initialize all variables
	 * **/
	private void initVariables() {
		ivTextStamp = (ImageView) findViewById(R.id.iv_stamp_text);
		ivTextStamp.setOnClickListener(this);
		// One MediaPlayer serves every audio play in this screen; playSong resets it each time
		// instead of creating a new one.
		player = new MediaPlayer();
		player.setOnSeekCompleteListener(this);
		player.setOnCompletionListener(this);
		tvAudioTime = (TextView) findViewById(R.id.tv_time);
		audioSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		attachAudioPlay = (ImageView) findViewById(R.id.attach_audio_imageview);
		audioView = (RelativeLayout) findViewById(R.id.attach_audio_relativelayout);
		pbAudio = (ProgressBar) findViewById(R.id.progress_audio);
		attachAudioPlay.setOnClickListener(this);
		videoView = (RelativeLayout) findViewById(R.id.attach_video_relativelayout);
		pbVideo = (ProgressBar) findViewById(R.id.progress_image_video);
		playVideoButton = findViewById(R.id.view_play);
		tvVideoTime = (TextView) findViewById(R.id.tv_video_time);
		thumbVideo = (ImageView) findViewById(R.id.attach_video_imageview);
		playVideoButton.setOnClickListener(this);
		pictureView = (ImageView) findViewById(R.id.iv_image_show);
		helper = Helper.getInstance(this);
		pref = WaPreferences.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		imageLoader = ImageLoader.getInstance();

		ImageView ivImageThumb = (ImageView) findViewById(R.id.iv_image_thumb);
		ImageView ivVideoThumb = (ImageView) findViewById(R.id.iv_video_thumb);
		waMembersHLV = (HorizontalListView) findViewById(R.id.hlv_wa_go_members);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		// Back, edit and delete icons, the header colour and the text colours all come from
		// WaPreferences, so the screen follows the user's chosen theme.
		btnBack.setImageResource(pref.getCrossWaGo());

		ImageButton btnEdit = (ImageButton) findViewById(R.id.ib_edit);

		// Editing is offered only for messages that are neither incoming requests nor sent; both
		// the icon and its word label are hidden.
		if (waGoBean.isIncomingRequest() || waGoBean.isSent()) {
			btnEdit.setVisibility(View.GONE);
			findViewById(R.id.ib_edit_word).setVisibility(View.GONE);
		}
		ImageButton btnDelete = (ImageButton) findViewById(R.id.ib_delete);

		btnEdit.setImageResource(pref.getEditWaGoIcon());
		btnDelete.setImageResource(pref.getDeleteWaGoIcon());

		btnEdit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

		ivSenderImage = (RoundedImageView) findViewById(R.id.iv_image);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.ib_delete_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.ib_edit_word)).setTextColor(pref.getTextColorCode());
		if (waGoBean.getWaTitle() != null && waGoBean.getWaTitle().length() > 0)
			tvTitle.setText(waGoBean.getWaTitle());

		((TextView) findViewById(R.id.tv_text_message)).setMovementMethod(ScrollingMovementMethod.getInstance());
		((TextView) findViewById(R.id.tv_sender_name)).setText(waGoBean.getSenderName());

		// A stamp is shown only for a part the message has; the video stamp is keyed on the
		// thumbnail link, and its preview is that thumbnail.
		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0) {
			((ImageView) findViewById(R.id.iv_stamp_audio)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.iv_stamp_audio)).setOnClickListener(this);
		}

		if (waGoBean.getThumbnailLink() != null && waGoBean.getThumbnailLink().length() > 0) {
			((RelativeLayout) findViewById(R.id.rl_video_stamp)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rl_video_stamp)).setOnClickListener(this);

			if (waGoBean.getThumbnailLink() != null && waGoBean.getThumbnailLink().length() > 0) {
				imageLoader.displayImage(waGoBean.getThumbnailLink(), ivVideoThumb);
			} else {
				ivVideoThumb.setTag("");
				ivVideoThumb.setImageResource(R.drawable.profile_default);
			}
		}
		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0) {
			((RelativeLayout) findViewById(R.id.rl_image)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rl_image)).setOnClickListener(this);
			if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0) {
				imageLoader.displayImage(waGoBean.getImageLink(), ivImageThumb);
			} else {
				ivImageThumb.setTag("");
				ivImageThumb.setImageResource(R.drawable.profile_default);
			}
		}

		((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());

		btnBack.setOnClickListener(this);

		// Chooses the part shown first: non-empty text wins, then picture, audio and video in that
		// order. For example, with empty text and both image and audio links, showPicture runs and
		// the audio stamp stays visible for switching.
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0) {
			((TextView) findViewById(R.id.tv_text_message)).setText(waGoBean.getText());
		} else {
			if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0) {
				showPicture();
			} else if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0) {
				showAudio();
			} else if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0) {
				showVideo();
			}
		}
		// Stamp visibility was just set above, so the word labels are synced to it here.
		showStampWords();
	}

	@Override
	public void onClick(View v) {
		// Every click ends in showStampWords, because the show* methods change which stamps are
		// visible.
		switch (v.getId()) {
		case R.id.btn_back:
			ActivityWaMessageFullScreen.this.onBackPressed();
			break;

		case R.id.rl_image:
			showPicture();
			break;

		// Editing is not done here: the caller receives "for_edit" = "edit" with RESULT_OK and
		// this screen closes.
		case R.id.ib_edit:

			Intent intentForEdit = new Intent();
			intentForEdit.putExtra("for_edit", "edit");
			setResult(RESULT_OK, intentForEdit);
			finish();
			break;

		case R.id.ib_delete:
			// This click only opens a confirmation dialog; nothing is deleted by the click itself.
			MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(this,
					R.string.alert_title, R.string.are_you_sure_you_want_to_delete_wa_message, null);
			newFragment.show(getFragmentManager(), "dialog");
			break;

		case R.id.attach_audio_imageview:

			// Play always restarts from the start, because playSong resets and re-prepares the
			// player. For example, if tvAudioTime showed "01:20", playSong saves it in songTime,
			// the ticks then overwrite it with the running time, and pausing restores "01:20".
			if (player != null && !player.isPlaying()) {
				playSong(audioSeekBar, attachAudioPlay, tvAudioTime, MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go"
						+ waGoBean.getWaId() + ".mp3");
			} else {
				seekBarProgress.setProgress(0);
				ivAttachAudioPlay.setImageResource(R.drawable.play);
				tvRunningTime.setText(songTime);
				player.pause();
			}

			break;

		case R.id.view_play:
			if (playAudioVideo != null && playAudioVideo == MyConstants.WA_MESSAGE_TYPE.VIDEO) {
				Uri video = Uri.parse("file://" + MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go"
						+ waGoBean.getWaId() + ".mp4");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(video, "video/*");
				startActivity(intent);
			} else {
				if (playAudioVideo != null && playAudioVideo == MyConstants.WA_MESSAGE_TYPE.AUDIO) {

					Uri video = Uri.parse("file://" + MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go"
							+ waGoBean.getWaId() + ".mp3");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(video, "audio/*");
					startActivity(intent);
				}
			}

			break;
		case R.id.iv_stamp_audio:
			showAudio();
			break;
		case R.id.rl_video_stamp:
			showVideo();
			break;
		case R.id.iv_stamp_text:
			showText();
			break;
		}
		showStampWords();
	}

	/** The text and audio stamps' words show while their stamps show. */
	private void showStampWords() {
		// Each word label copies its stamp's visibility, so it appears and disappears with that
		// stamp.
		findViewById(R.id.iv_stamp_text_word).setVisibility(ivTextStamp.getVisibility());
		findViewById(R.id.iv_stamp_audio_word).setVisibility(findViewById(R.id.iv_stamp_audio).getVisibility());
	}

	/**
	 * @param downloadUrl
	 *            : Contains the url of the file that is to be downloaded
	 * @Description: Downloads the file from the server to the given path
	 * */
	void downloadFile(String downloadUrl, String filePath, final MyConstants.WA_MESSAGE_TYPE type) {
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
			File file = new File(filePath);
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which ends the loop; a read of 0 bytes would also
			// end it.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			fileOutput.close();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (type == MyConstants.WA_MESSAGE_TYPE.VIDEO) {
						((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(false);
						pbVideo.setVisibility(View.GONE);
						playVideoButton.setVisibility(View.VISIBLE);
						tvVideoTime.setText(DateUtils.getMediaDurationFromUrl(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE
								+ "wa_go" + waGoBean.getWaId() + ".mp4"));
					}
				}

			});

		} catch (MalformedURLException e) {
			showError("Error : MalformedURLException " + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.getMessage();
			showError("Error : IOException " + e);
			e.printStackTrace();
		} catch (Exception e) {
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	// Playing audio
	Handler handler = new Handler();
	/**
	 * Used only as a Runnable posted to the handler, never started as a thread; the initial empty
	 * instance lets onDestroy call removeCallbacks before anything has played.
	 */
	Thread progressTick = new Thread();
	/**
	 * Holds the time label's text from before playback (the file duration once it is known), so it
	 * can be put back after pause, stop or completion.
	 */
	private String songTime = "00:00";
	private String urlAudio = "";

	/**
	 * Follows the MediaPlayer state order reset, setDataSource, prepare, start; the reset lets a
	 * player that is stopped, paused or completed be reused. prepare is synchronous, and any
	 * failure is only logged, which leaves the play icon unchanged.
	 */
	void playSong(SeekBar seekBar, ImageView ivImage, TextView tvTime, String url) {
		try {
			seekBarProgress = seekBar;
			ivAttachAudioPlay = ivImage;
			tvRunningTime = tvTime;
			songTime = tvTime.getText().toString();
			player.reset();
			player.setDataSource(url);
			player.prepare();
			player.start();

			primarySeekBarProgressUpdater(seekBar, tvTime);
			ivImage.setImageResource(R.drawable.pause);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call replaces the progressTick field, which is the runnable that onDestroy and
	 * progressUpdater remove, and schedules the first update one second after playback starts.
	 */
	private void primarySeekBarProgressUpdater(final SeekBar seekBar, final TextView tvTime) {
		progressTick = new Thread() {
			@Override
			public void run() {
				progressUpdater(seekBar, tvTime);
			}
		};
		handler.postDelayed(progressTick, 1000);
	}

	/**
	 * Runs once a second while the player plays and stops rescheduling itself once playback has
	 * ended or paused.
	 */
	private void progressUpdater(SeekBar seekBar, TextView tvTime) {
		if (player.isPlaying()) {
			// The float cast avoids integer division, which would give 0. For example, 30000 ms
			// into a 120000 ms track gives 0.25 × 100 = 25 on the 0–100 seek bar.
			seekBar.setProgress((int) ((float) player.getCurrentPosition() / player.getDuration() * 100));
			tvTime.setText("" + new Utilities().milliSecondsToTimer(player.getCurrentPosition()));
			handler.postDelayed(progressTick, 1000);
		} else
			handler.removeCallbacks(progressTick);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mp.reset();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		mp.reset();
		seekBarProgress.setProgress(0);
		ivAttachAudioPlay.setImageResource(R.drawable.play);
		tvRunningTime.setText(songTime);
	}

	@Override
	public void onError(String Message) {
	}

	private class WaMessageDownloadedBroadcastReciever extends BroadcastReceiver {

		/**
		 * Kept in a field across broadcasts: when a broadcast lacks "msg_type", the previous type
		 * is used again.
		 */
		private MyConstants.WA_MESSAGE_TYPE msgType;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("wa_message_downloaded") && intent != null) {
				if (intent.getSerializableExtra("msg_type") != null)
					msgType = (MyConstants.WA_MESSAGE_TYPE) intent.getSerializableExtra("msg_type");

				// Audio ready: the duration is read from this message's cached mp3, play is
				// enabled, the spinner is hidden, and the audio stamp stops reacting to clicks.
				if (msgType == MyConstants.WA_MESSAGE_TYPE.AUDIO) {
					if (waGoBean.getAudioLink() != null) {
						tvAudioTime.setText(DateUtils.getMediaDurationFromUrl(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE
								+ "wa_go" + waGoBean.getWaId() + ".mp3"));

						attachAudioPlay.setClickable(true);
						pbAudio.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(false);

					}
				} else {
					// Video ready: mirrors the cached-file branch of showVideo, replacing the
					// spinner with the play button and showing the duration.
					if (msgType == MyConstants.WA_MESSAGE_TYPE.VIDEO) {
						((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(false);
						pbVideo.setVisibility(View.GONE);
						playVideoButton.setVisibility(View.VISIBLE);
						tvVideoTime.setText(DateUtils.getMediaDurationFromUrl(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE
								+ "wa_go" + waGoBean.getWaId() + ".mp4"));
					}
				}

			}
		}
	}

	@Override
	public void onDeleteWaGoResult(boolean success, String Message) {
		// Both cached media files for this message id are removed whenever this callback runs; the
		// stored position is then returned with RESULT_OK and the screen closes.
		File file = new File(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waGoBean.getWaId())
				+ ".mp3");
		if (file.exists()) {
			file.delete();
		}
		File file1 = new File(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waGoBean.getWaId())
				+ ".mp4");
		if (file1.exists()) {
			file1.delete();
		}
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * @Description: Deletes the Wa message if the network is available.
	 * */
	public void deleteWaMessage() {
		// The delete task starts only when a network is available; otherwise a toast is shown and
		// nothing changes. The activity implements OnDeleteWaGoListener, whose callbacks are
		// onDeleteWaGoResult and onError.
		if (networkStatus.isNetworkAvailable()) {
			new DeleteWaGoAsyncTask(this, this, String.valueOf(waGoBean.getWaId()), true).execute();
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	private void stopAudioPlaying() {
		// Acts only while playing; stop leaves the player in the stopped state, which playSong's
		// reset handles the next time.
		if (player != null && player.isPlaying()) {
			player.stop();
			seekBarProgress.setProgress(0);
			ivAttachAudioPlay.setImageResource(R.drawable.play);
			tvRunningTime.setText(songTime);
		}
	}

	private void showAudio() {

		// Any running audio is stopped first so that the seek bar and label are reset before the
		// view switches.
		stopAudioPlaying();
		((ImageView) findViewById(R.id.iv_stamp_audio)).setVisibility(View.GONE);
		if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_video_stamp)).setVisibility(View.VISIBLE);
		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_image)).setVisibility(View.VISIBLE);
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			ivTextStamp.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(true);

		videoView.setVisibility(View.GONE);
		pictureView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);
		// Marks audio as the current part so view_play opens the mp3, and clears the time label
		// until the duration is known.
		playAudioVideo = MyConstants.WA_MESSAGE_TYPE.AUDIO;
		tvAudioTime.setText("");
		audioView.setVisibility(View.VISIBLE);
		audioSeekBar.setProgress(0);
		attachAudioPlay.setImageResource(R.drawable.play);
		// The spinner stays visible and play stays disabled until the cached file is found here or
		// the download broadcast arrives.
		pbAudio.setVisibility(View.VISIBLE);
		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0) {
			// mkdirs also creates any missing parent folders.
			File folder = new File(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			// Play is disabled because the file may not exist yet; the cache check below or the
			// receiver turns it back on.
			attachAudioPlay.setClickable(false);
			if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
				ivTextStamp.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);

			// Cache path from the message id: an id of 42 gives MY_WA_AUDIO_DOWNLOADED_FILE +
			// "wa_go42.mp3". The download request below builds the same name, so the receiver and
			// this check find the same file.
			File file = new File(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go"
					+ String.valueOf(waGoBean.getWaId()) + ".mp3");
			if (file.exists()) {
				tvAudioTime.setText(DateUtils.getMediaDurationFromUrl(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE
						+ "wa_go" + waGoBean.getWaId() + ".mp3"));

				attachAudioPlay.setClickable(true);
				pbAudio.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(false);
			} else {
				// The service is given the URL, the target path and the type; the type comes back
				// in the broadcast and selects the audio branch of the receiver. When offline,
				// only a toast is shown and the spinner remains.
				if (networkStatus.isNetworkAvailable()) {
					Intent intent = new Intent(ActivityWaMessageFullScreen.this, DownloadWaMessageService.class);
					intent.putExtra("download_url", waGoBean.getAudioLink());
					intent.putExtra("file_path", MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE
							+ "wa_go" + String.valueOf(waGoBean.getWaId() + ".mp3"));
					intent.putExtra("msg_type", MyConstants.WA_MESSAGE_TYPE.AUDIO);
					startService(intent);
				}else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
			}
		}
	}

	/**
	 * Shows the full picture and hides the picture stamp, while re-showing and re-enabling the
	 * stamps for the other parts that exist.
	 */
	private void showPicture() {
		stopAudioPlaying();
		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0)
			((ImageView) findViewById(R.id.iv_stamp_audio)).setVisibility(View.VISIBLE);
		if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_video_stamp)).setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.rl_image)).setVisibility(View.GONE);
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			ivTextStamp.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(true);
		((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(true);

		videoView.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);
		// The full image is loaded asynchronously into pictureView; the default drawable covers an
		// empty image link.
		pictureView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);
		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0) {
			imageLoader.displayImage(waGoBean.getImageLink(), pictureView);
		} else {
			pictureView.setTag("");
			pictureView.setImageResource(R.drawable.profile_default);
		}
	}

	/**
	 * Switches to the video part: the thumbnail is shown with a spinner, and the play button stays
	 * hidden until the mp4 is in the cache.
	 */
	private void showVideo() {
		stopAudioPlaying();
		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0)
			((ImageView) findViewById(R.id.iv_stamp_audio)).setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.rl_video_stamp)).setVisibility(View.GONE);
		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_image)).setVisibility(View.VISIBLE);
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			ivTextStamp.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(true);

		audioView.setVisibility(View.GONE);
		pictureView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			ivTextStamp.setVisibility(View.VISIBLE);
		// Marks video as the current part so view_play opens the mp4 with a video MIME type.
		playAudioVideo = MyConstants.WA_MESSAGE_TYPE.VIDEO;
		tvVideoTime.setText("");
		if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0) {

			videoView.setVisibility(View.VISIBLE);
			pbVideo.setVisibility(View.VISIBLE);
			playVideoButton.setVisibility(View.GONE);

			File folder = new File(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
				ivTextStamp.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.GONE);

			// The thumbnail appears while the video is missing; the default drawable covers an
			// empty thumbnail link.
			if (waGoBean.getThumbnailLink() != null && waGoBean.getThumbnailLink().length() > 0) {
				imageLoader.displayImage(waGoBean.getThumbnailLink(), thumbVideo);
			} else {
				thumbVideo.setTag("");
				thumbVideo.setImageResource(R.drawable.profile_default);
			}

			File file = new File(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go"
					+ String.valueOf(waGoBean.getWaId()) + ".mp4");
			// A cached file makes the video ready at once, and the video stamp is made
			// non-clickable while it is shown.
			if (file.exists()) {
				((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(false);
				pbVideo.setVisibility(View.GONE);
				playVideoButton.setVisibility(View.VISIBLE);
				tvVideoTime.setText(DateUtils.getMediaDurationFromUrl(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE
						+ "wa_go" + waGoBean.getWaId() + ".mp4"));
			} else {

				// Same service request as for audio, with the mp4 path and VIDEO type, so the
				// receiver's video branch finishes the setup.
				if (networkStatus.isNetworkAvailable()) {
					Intent intent = new Intent(ActivityWaMessageFullScreen.this, DownloadWaMessageService.class);
					intent.putExtra("download_url", waGoBean.getVideoLink());
					intent.putExtra("file_path", MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE
							+ "wa_go" + String.valueOf(waGoBean.getWaId()) + ".mp4");
					intent.putExtra("msg_type", MyConstants.WA_MESSAGE_TYPE.VIDEO);
					startService(intent);
				}else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
			}
		}
	}

	/**
	 * Shows the text part and hides the text stamp, while re-showing and re-enabling the stamps
	 * for the other parts that exist.
	 */
	private void showText() {
		stopAudioPlaying();
		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0)
			((ImageView) findViewById(R.id.iv_stamp_audio)).setVisibility(View.VISIBLE);
		if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_video_stamp)).setVisibility(View.VISIBLE);
		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0)
			((RelativeLayout) findViewById(R.id.rl_image)).setVisibility(View.VISIBLE);
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			ivTextStamp.setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.rl_video_stamp)).setClickable(true);
		((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(true);

		// The text stamp is hidden unconditionally here, whether or not the message has text.
		videoView.setVisibility(View.GONE);
		pictureView.setVisibility(View.GONE);
		ivTextStamp.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_text_message)).setVisibility(View.VISIBLE);

		((RelativeLayout) findViewById(R.id.rl_video)).setClickable(true);
		((RelativeLayout) findViewById(R.id.rl_video)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_stamp_audio)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_stamp_audio)).setClickable(true);
	}
}
