/*
 * Shows one stored message in a dialog-style window. The bean passed in the intent fills the text
 * or media view, the sender and the delivery line, and then a detail request for the message's
 * type refreshes that same bean in place. The edit, full-view and delete buttons do nothing until
 * a detail callback calls enableButtons. The editor and full-screen activities are started for a
 * result, and onActivityResult finishes this screen with RESULT_OK when they succeed. A successful
 * delete removes cached media files and returns the list position to the caller.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.DeleteWaGoAsyncTask;
import com.telvefen.async_tasks.GetWaEventAfterDetailAsyncTask;
import com.telvefen.async_tasks.GetWaGoDetailAsyncTask;
import com.telvefen.beans.WaGoBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener and as the listener for the delete task and both detail tasks, so
 * every result comes back to this activity.
 */
public class ActivityWaMessageDetail extends Activity implements View.OnClickListener, DeleteWaGoAsyncTask.OnDeleteWaGoListener, GetWaGoDetailAsyncTask.OnGetWaGoDetailRequestsListener, GetWaEventAfterDetailAsyncTask.OnGetWaEventAfterDetailRequestsListener {

	private TextView			textView;
	private ImageView			pictureView;
	private RelativeLayout		audioView, videoView;
	/**
	 * Message being shown. It comes from the intent, is changed in place by the detail callbacks,
	 * and is passed on to the editor and full-screen activities.
	 */
	private WaGoBean			waGoBean;
	/**
	 * List row index kept as a string. It is parsed with Integer.parseInt for the detail tasks and
	 * handed back unchanged in results, and both the detail fetch and delete completion need it to
	 * be non-empty.
	 */
	private String				position;
	private ProgressBar			mProgressGetMessageDatail;
	/**
	 * Static field, set to this activity in onCreate and used to get the Helper instance.
	 */
	private static Context		mContext;
	private TextView			senderNameTV;
	/**
	 * Display format for the GO delivery date: two-digit day, full month name and four-digit year,
	 * in the default locale.
	 */
	private SimpleDateFormat	dateFormat;
	private Helper				helper;
	private NetworkStatus		networkStatus;
	private ImageLoader			imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside the dialog-style window does not close it; the cross button does.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_wago_detail);
		mContext = this;

		if (getIntent() != null && getIntent().getSerializableExtra("wa_go_bean") != null)
		{
			waGoBean = (WaGoBean) getIntent().getSerializableExtra("wa_go_bean");
			// Presence is tested with getSerializableExtra, but the value is read as a String.
			if (getIntent().getSerializableExtra("position") != null)
				position = getIntent().getStringExtra("position");
		}

		// initVariables reads waGoBean, so it must run after the intent has been read.
		initVariables();

		// Without a network, only the intent's bean is shown, and the buttons wired by
		// enableButtons never respond.
		if (networkStatus.isNetworkAvailable())
		{
			// GO messages and event, after or testament messages use different detail tasks; any
			// other type gets no request.
			if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_GO)
			{
				mProgressGetMessageDatail.setVisibility(View.VISIBLE);
				// The task starts only when a position was passed, because the position is parsed
				// to an int and given to the task.
				if (position != null && position.length() > 0)
					new GetWaGoDetailAsyncTask(this, this, String.valueOf(waGoBean.getWaId()), false, Integer.parseInt(position)).execute();
			}
			else if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT || waGoBean.getWaType() == MyConstants.WA_TYPE.WA_AFTER || waGoBean.isTestament())
			{
				mProgressGetMessageDatail.setVisibility(View.VISIBLE);
				if (position != null && position.length() > 0)
					new GetWaEventAfterDetailAsyncTask(this, this, String.valueOf(waGoBean.getWaId()), false, Integer.parseInt(position))
							.execute();
			}
		}
		else
			helper.showToast(getString(R.string.Toast_internet_not_available));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child screen leaves this screen open.
		if (resultCode == Activity.RESULT_OK)
		{

			switch (requestCode)
			{

				// For edit of WA GO
				case 115:

					// The GO editor has finished; close and report success to the caller.
					setResult(RESULT_OK);
					finish();
					break;

				// Result of the trustee-participants editor, which is started for event and after
				// messages.
				case 121:
					setResult(RESULT_OK);
					finish();
					break;

				case 120:

					// The full-screen view asked for an edit. The editor is started and this
					// screen stays open, so the editor's result comes back to cases 115 and 121
					// here.
					if (data != null && data.getStringExtra("for_edit") != null && data.getStringExtra("for_edit").equalsIgnoreCase("edit"))
					{
						// Only GO, event and after types are sent to an editor here; any other
						// type starts nothing and leaves the screen open.
						if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_GO)
						{
							waGoBean.setFromEdit(true);
							Intent startEditWa = new Intent(ActivityWaMessageDetail.this, ActivitySelectMsgType.class);
							startEditWa.putExtra("wa_bean", waGoBean);
							startActivityForResult(startEditWa, 115);
						}
						else if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT || waGoBean.getWaType() == MyConstants.WA_TYPE.WA_AFTER)
						{
							waGoBean.setFromEdit(true);
							Intent startEditWa = new Intent(ActivityWaMessageDetail.this, ActivityWaTrusteeParticipants.class);
							startEditWa.putExtra("wa_bean", waGoBean);
							startActivityForResult(startEditWa, 121);
						}
					}
					else
					{
						// Any other OK result from the full screen is passed on unchanged with its
						// data, and this screen closes.
						setResult(RESULT_OK, data);
						finish();
					}
					break;

				default:
					break;

			}
		}
	}

	private void initVariables()
	{
		helper = Helper.getInstance(mContext);
		networkStatus = NetworkStatus.getInstance(this);
		imageLoader = ImageLoader.getInstance();

		dateFormat = new SimpleDateFormat("dd MMMM yyyy");

		audioView = (RelativeLayout) findViewById(R.id.attach_audio_relativelayout);
		videoView = (RelativeLayout) findViewById(R.id.attach_video_relativelayout);
		textView = (TextView) findViewById(R.id.tv_text_message);
		pictureView = (ImageView) findViewById(R.id.iv_image_show);
		mProgressGetMessageDatail = (ProgressBar) findViewById(R.id.pb_get_wa_detail);
		senderNameTV = (TextView) findViewById(R.id.tv_sender_name);
		TextView sentBy = (TextView) findViewById(R.id.tv_sent_by);
		sentBy.setTypeface(null, Typeface.BOLD);
		TextView tvDeliveryDate = (TextView) findViewById(R.id.tv_delivery_date);

		// Incoming requests and sent messages cannot be edited, so the edit row is removed.
		if (waGoBean.isIncomingRequest() || waGoBean.isSent())
			findViewById(R.id.rl_edit).setVisibility(View.GONE);

		findViewById(R.id.ib_cross).setOnClickListener(this);

		audioView.setOnClickListener(this);
		videoView.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		textView.setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_attachment_icon)).setOnClickListener(this);

		// Only the first non-empty content, in the order text, image, audio, video, is shown
		// inline.
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
		{
			textView.setText(waGoBean.getText());
			textView.setVisibility(View.VISIBLE);
		}
		else if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0)
		{
			pictureView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(waGoBean.getImageLink(), pictureView);
		}
		else if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0)
		{
			audioView.setVisibility(View.VISIBLE);
		}
		else if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0)
		{
			videoView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(waGoBean.getThumbnailLink(), (ImageView) findViewById(R.id.attach_video_imageview));
		}

		// Own messages show the "you" label. Incoming ones show the sender name only when it is
		// non-empty; otherwise the layout's text stays.
		if (!waGoBean.isIncomingRequest())
			senderNameTV.setText(getResources().getString(R.string.you));
		else if (waGoBean.getSenderName() != null && waGoBean.getSenderName().length() > 0)
		{
			senderNameTV.setText(waGoBean.getSenderName());
		}

		if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_GO)
		{
			if (waGoBean.getDeliverDate() != null && waGoBean.getDeliverDate().length() > 0)
			{
				tvDeliveryDate.setText(getDateShow(waGoBean.getDeliverDate()));
			}
		}
		else if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT)
		{
			// Needs a non-null after value and a positive event value. For example, a value of 3
			// prints as "3", a space, then getVitalCheckWaEvent().
			if (waGoBean.getVitalCheckWaAfter() != null && waGoBean.getVitalCheckWaEventValue() > 0)
			{
				tvDeliveryDate.setText(waGoBean.getVitalCheckWaEventValue() + " " + waGoBean.getVitalCheckWaEvent());
			}
		}
		else if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_AFTER)
		{
			if (waGoBean.getVitalCheckWaAfter() != null)
			{
				tvDeliveryDate.setText(waGoBean.getVitalCheckWaAfter());
			}
		}

		// With two or more kinds of content, such as text plus an image, only the text is shown
		// inline, so the attachment icon and its label are made visible.
		if (isAttachmentVisible())
		{
			((ImageView) findViewById(R.id.iv_attachment_icon)).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_attachment_icon_word).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// This button's listener is attached only in enableButtons, so edit works only after a
			// detail result has arrived. Unlike the full-screen path, a testament also opens the
			// trustee editor here.
			case R.id.ib_edit:
				if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_GO) {
					waGoBean.setFromEdit(true);
					Intent startEditWa = new Intent(ActivityWaMessageDetail.this, ActivitySelectMsgType.class);
					startEditWa.putExtra("wa_bean", waGoBean);
					startActivityForResult(startEditWa, 115);
				} else if (waGoBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT || waGoBean.getWaType() == MyConstants.WA_TYPE.WA_AFTER || waGoBean.isTestament()) {
					waGoBean.setFromEdit(true);
					Intent startEditWa = new Intent(ActivityWaMessageDetail.this, ActivityWaTrusteeParticipants.class);
					startEditWa.putExtra("wa_bean", waGoBean);
					startActivityForResult(startEditWa, 121);
				}

				break;

			// Every content view and the attachment icon open the same full-screen view.
			case R.id.iv_image_show:
				showFullView();
				break;

			case R.id.attach_audio_relativelayout:
				showFullView();
				break;

			case R.id.attach_video_relativelayout:
				showFullView();
				break;

			case R.id.tv_text_message:
				showFullView();
				break;

			case R.id.iv_attachment_icon:
				showFullView();
				break;

			case R.id.ib_full_view:
				showFullView();
				break;

			case R.id.ib_delete:

				// Only the confirmation text differs for a testament. This branch only shows the
				// dialog and sends no request itself.
				if (waGoBean.isTestament()) {

					MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(ActivityWaMessageDetail.this, R.string.alert_title,
							R.string.are_you_sure_you_want_to_delete_wa_testament, null);
					newFragment.show(getFragmentManager(), "dialog");

				} else {

					MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(ActivityWaMessageDetail.this, R.string.alert_title,
							R.string.are_you_sure_you_want_to_delete_wa_message, null);
					newFragment.show(getFragmentManager(), "dialog");

				}
				break;

			case R.id.ib_cross:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Request code 120 brings the full screen's answer back to onActivityResult, which may start
	 * an editor or close this screen.
	 */
	private void showFullView()
	{
		Intent intent = new Intent(ActivityWaMessageDetail.this, ActivityWaMessageFullScreen.class);
		intent.putExtra("wa_go_bean", waGoBean);
		intent.putExtra("position", position);
		startActivityForResult(intent, 120);
	}

	/**
	 * The message is toasted and the bar is hidden, but enableButtons is not called, so the
	 * buttons stay unwired.
	 */
	@Override
	public void onError(String Message) {
		helper.showToast(Message);
		mProgressGetMessageDatail.setVisibility(View.GONE);
	}

	@Override
	public void onDeleteWaGoResult(boolean success, String Message) {
		// Without a position, the caller cannot remove the list row, so the screen stays open. On
		// failure, the screen also stays open.
		if (success && position != null && position.length() > 0)
		{

			// Cached files are named prefix + "wa_go" + id. For example, id 42 gives prefix +
			// "wa_go42.mp3", and the video file uses ".mp4" in its own folder; files that do not
			// exist are skipped.
			File audioFile = new File(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waGoBean.getWaId()) + ".mp3");
			if (audioFile.exists())
			{
				audioFile.delete();
			}

			File videoFile = new File(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waGoBean.getWaId()) + ".mp4");
			if (videoFile.exists())
			{
				videoFile.delete();
			}

			// The position is returned so the caller can find the deleted row.
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Sends the delete request only when a network is available; the task's result arrives in
	 * onDeleteWaGoResult. The method is public, so code outside this class can call it.
	 */
	public void deleteWaMessage() {
		if (networkStatus.isNetworkAvailable())
			new DeleteWaGoAsyncTask(this, this, String.valueOf(waGoBean.getWaId()), true).execute();
		else
			helper.showToast(getString(R.string.Toast_internet_not_available));
	}

	/**
	 * Counts the non-empty text, image, audio and video fields and returns true for any count from
	 * 2 to 4.
	 */
	private boolean isAttachmentVisible()
	{
		int count = 0;
		if (waGoBean.getText() != null && waGoBean.getText().length() > 0)
			count++;

		if (waGoBean.getImageLink() != null && waGoBean.getImageLink().length() > 0)
			count++;

		if (waGoBean.getAudioLink() != null && waGoBean.getAudioLink().length() > 0)
			count++;

		if (waGoBean.getVideoLink() != null && waGoBean.getVideoLink().length() > 0)
			count++;

		if (count >= 2)
			return true;
		else
			return false;
	}

	/**
	 * Turns a yyyy-MM-dd string into the dd MMMM yyyy display form. If parsing fails,
	 * convertedDate keeps its initial value, the current time, so today's date is shown.
	 */
	private String getDateShow(String iputDateStr)
	{

		SimpleDateFormat dateFormt = new SimpleDateFormat("yyyy-MM-dd");
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormt.parse(iputDateStr);
		} catch (ParseException e) {
			e.getMessage();
			e.printStackTrace();
		}
		return dateFormat.format(convertedDate);

	}

	@Override
	public void onGetWaGoDetailRequestResult(boolean success, String Message, WaGoBean bean, int positionInList) {
		mProgressGetMessageDatail.setVisibility(View.GONE);
		if (waGoBean != null)
		{
			enableButtons();
			// Participants are replaced only by a non-empty list, so an empty reply keeps the
			// existing ones.
			if (bean.getParticipants() != null && bean.getParticipants().size() > 0)
				waGoBean.setParticipants(bean.getParticipants());

			waGoBean.setWaType(bean.getWaType());

			waGoBean.setImageLink(bean.getImageLink());
			waGoBean.setAudioLink(bean.getAudioLink());
			waGoBean.setVideoLink(bean.getVideoLink());
			waGoBean.setThumbnailLink(bean.getThumbnailLink());
			waGoBean.setSenderImage(bean.getSenderImage());
			waGoBean.setDeliveryTime(bean.getDeliveryTime());
			waGoBean.setTimeZone(bean.getTimeZone());
			waGoBean.setAnnual(bean.isAnnual());
			waGoBean.setRead(true);
		}

	}

	@Override
	public void onGetWaEventAfterDetailRequestResult(boolean success, String Message, WaGoBean bean, int positionInList) {
		mProgressGetMessageDatail.setVisibility(View.GONE);
		if (waGoBean != null)
		{
			// Besides the fields the GO handler copies, this handler also copies the trustee list
			// and the vital-check after value.
			enableButtons();
			if (bean.getParticipants() != null && bean.getParticipants().size() > 0)
				waGoBean.setParticipants(bean.getParticipants());

			waGoBean.setTrsuteeList(bean.getTrsuteeList());
			if (!waGoBean.isTestament())
			{
				/*A testament keeps its own waType*/
				waGoBean.setWaType(bean.getWaType());
			}
			waGoBean.setImageLink(bean.getImageLink());
			waGoBean.setAudioLink(bean.getAudioLink());
			waGoBean.setVideoLink(bean.getVideoLink());
			waGoBean.setThumbnailLink(bean.getThumbnailLink());
			waGoBean.setSenderImage(bean.getSenderImage());
			waGoBean.setDeliveryTime(bean.getDeliveryTime());
			waGoBean.setTimeZone(bean.getTimeZone());
			waGoBean.setAnnual(bean.isAnnual());
			waGoBean.setRead(true);
			waGoBean.setVitalCheckWaAfter(bean.getVitalCheckWaAfter());
		}

	}

	/**
	 * Called only from the two detail callbacks, so edit, full view and delete do nothing before a
	 * detail reply arrives.
	 */
	private void enableButtons()
	{
		findViewById(R.id.ib_edit).setOnClickListener(this);
		findViewById(R.id.ib_full_view).setOnClickListener(this);
		findViewById(R.id.ib_delete).setOnClickListener(this);

		findViewById(R.id.ib_edit).setClickable(true);
		findViewById(R.id.ib_full_view).setClickable(true);
		findViewById(R.id.ib_delete).setClickable(true);
	}

}
