/*
 * Binds each row of a cursor of group chat messages to one of fifteen view types, chosen by
 * whether the sender is the current user and by the row's content type. newView inflates the
 * matching layout and caches its child views in a ViewHolder tag. bindView reads the row's columns
 * and hands each media kind to a helper that shows a thumbnail, the download state and click
 * handlers. Each of those handlers does nothing, or defers to the row, while the selection map
 * holds entries. One MediaPlayer serves every audio row, and fields remember the seek bar, button
 * and time label of the clip last started. Text rows from others can be translated by async tasks
 * whose callbacks write the result to the database. Unread rows start a status-update command as
 * they are bound.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBDialog;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.alert_dialogs.TranslateLanguageDialog;
import com.telvefen.async_tasks.TranslateTextByGoogleApiAsyncTask;
import com.telvefen.async_tasks.TranslatetextLanguageAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.qb.commands.QBUpdateStatusMessageCommand;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.imageloader.ChatImageLoader;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for the player's seek and completion events, for both translation
 * tasks and for the language dialog. The results of all of these arrive in the callback methods at
 * the end of the class.
 */
public class SecretGroupDialogMessagesAdapter extends BaseDialogMessagesAdapter implements TranslatetextLanguageAsyncTask.OnTranslateTextLangRequestListener, TranslateLanguageDialog.OnTranslateLanguageListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, TranslateTextByGoogleApiAsyncTask.OnTranslateTextLangByGoogleRequestListener {
	/**
	 * The GroupDialogActivity passed to the constructor. It is cast to Activity for the image
	 * loader and for runOnUiThread in the thumbnail threads.
	 */
	private Context mContext;
	private WaPreferences preferences;
	private ChatImageLoader chatImageLoader;
	/**
	 * A single player shared by every audio row. The constructor creates it, and only
	 * releaseMediaPlayerResources releases it.
	 */
	private MediaPlayer player;
	/**
	 * Bound to the looper of the thread that builds the adapter. The progress ticks posted to it
	 * run on that thread and update views there.
	 */
	Handler handler = new Handler();
	/**
	 * Holds the runnable for the current one-second progress tick. It is replaced on every call to
	 * primarySeekBarProgressUpdater, and removeCallbacks removes the instance stored here.
	 */
	Thread progressTick = new Thread();
	private Helper helper;
	/**
	 * Ids of messages whose media download this adapter has started. The guard in the image and
	 * video helpers checks this list so that rebinding a row while scrolling does not start the
	 * same download again. A cancel click removes the id.
	 */
	private List<String> mMessageList = new ArrayList<String>();
	private ChatSettingsPreferences prefChatSetting;
	/**
	 * Spins a translate button while its request runs. Callbacks stop it by calling clearAnimation
	 * on that button.
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * The seek bar, play button and running-time label of the row last passed to playSong.
	 * onCompletion and a click on a different clip reset these views.
	 */
	private SeekBar seekBarProgress;
	private ImageView ivAttachAudioPlay;
	/**
	 * Scratch object reused by the document, location and contact parsers. It holds whichever
	 * detail string was parsed last.
	 */
	private JSONObject jsonObject;
	private TextView tvRunningTime;
	private ChatSecretGroupBean mChatSecretGroupBean;
	/**
	 * Scratch value for the row being bound. The audio, image and video helpers each set it before
	 * reading it in the same call.
	 */
	private String attachUrl = "";
	/**
	 * The duration label of the playing row as it read before playback began. onCompletion and a
	 * switch to another clip write it back.
	 */
	private String songTime = "00:00";
	/**
	 * URL of the clip last started. A click compares against it to tell a second press on the same
	 * clip from a press on a new one.
	 */
	private String urlAudio = "";
	/**
	 * Loaded once in the constructor and used by getSenderName. Friends added later are not seen
	 * until a new adapter is built.
	 */
	private List<WaUserBean> myWaFriendsList = new ArrayList<WaUserBean>();

	/**
	 * The activity is passed twice: once as the context and once as the scroll listener. Both must
	 * be a GroupDialogActivity, and the context is cast to Activity further down.
	 */
	public SecretGroupDialogMessagesAdapter(GroupDialogActivity context, Cursor c, GroupDialogActivity scrollMessagesListener, QBDialog dialog, ChatSecretGroupBean mSingleChatBean) {
		super(context, c);
		this.scrollMessagesListener = scrollMessagesListener;
		this.dialog = dialog;
		mContext = context;
		mChatSecretGroupBean = mSingleChatBean;
		preferences = WaPreferences.getInstance(context);
		helper = Helper.getInstance(context);
		chatImageLoader = ChatImageLoader.getMyImageLoaderInstance((Activity) mContext);

		player = new MediaPlayer();
		player.setOnSeekCompleteListener(this);
		player.setOnCompletionListener(this);
		selecetdViewHashMap = new HashMap<>();
		// Long.parseLong throws NumberFormatException if the stored user id is not a decimal
		// number, so the adapter cannot be built without a numeric id.
		myWaFriendsList = DatabaseHelper.getInstance(mContext).getWaFriends(Long.parseLong(WaPreferences.getInstance(mContext).getUserId()));
		prefChatSetting = ChatSettingsPreferences.getInstance(context);
		// Turns from 0 to -3600 degrees about the view's centre, which is ten counter-clockwise
		// turns every 1500 ms.
		rotateAnimation = new RotateAnimation(0, -3600, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1500);
		// A repeat count of -1 is RotateAnimation's INFINITE, so the spin lasts until
		// clearAnimation is called on the button.
		rotateAnimation.setRepeatCount(-1);
	}

	/**
	 * CursorAdapter's getItem moves the cursor to the position and returns it, so the private
	 * overload reads that row.
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewType(cursor);
	}

	/**
	 * ListView requires every type to be below this count. The highest type returned is 14.
	 */
	@Override
	public int getViewTypeCount() {
		return 16;
	}

	/**
	 * Own messages map to types 0 to 6 and others' messages to 8 to 14. Date and call rows share
	 * type 7 whoever sent them. Enum valueOf throws on a content_type that matches no constant,
	 * and on null.
	 */
	private int getItemViewType(Cursor cursor) {
		int type = 0;
		int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
		String attachType = cursor.getString(cursor.getColumnIndex("content_type"));
		if (isOwnMessage(senderId)) {
			// This mapping must pick the same layout as newView, because ListView recycles a view
			// only for rows of the same type. Otherwise bindView would find holder fields that
			// belong to another layout, or null ones.
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					type = 0;
					break;
				case PHOTO:
					type = 1;
					break;
				case VIDEO:
					type = 2;
					break;
				case AUDIO:
					type = 3;
					break;
				case LOCATION:
					type = 4;
					break;
				case CONTACT:
					type = 5;
					break;
				case DOCUMENT:
					type = 6;
					break;
				case DATE:
				case INCOMING_CALL:
				case OUTGOING_CALL:
					type = 7;
					break;
			}
		} else {
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					type = 8;
					break;
				case PHOTO:
					type = 9;
					break;
				case VIDEO:
					type = 10;
					break;
				case AUDIO:
					type = 11;
					break;
				case LOCATION:
					type = 12;
					break;
				case CONTACT:
					type = 13;
					break;
				case DOCUMENT:
					type = 14;
					break;
				case DATE:
				case INCOMING_CALL:
				case OUTGOING_CALL:
					type = 7;
					break;
			}
		}
		return type;
	}

	/**
	 * Only the holder fields of the inflated layout are filled, and the holder is stored as the
	 * view's tag. The parent passed to inflate is null, so the view is returned unattached and the
	 * third argument has no effect.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		ViewHolder holder = new ViewHolder();
		int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
		String attachType = cursor.getString(cursor.getColumnIndex("content_type"));
		if (isOwnMessage(senderId)) {
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					view = layoutInflater.inflate(R.layout.own_text_message_layout, null, true);
					holder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
					// getDimension already returns pixels. That value, truncated to int, is passed
					// through dpToPx before it becomes the emoji size.
					holder.messageTextView.setEmojiconSize(dpToPx((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size)));
					holder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
					holder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
					break;
				case PHOTO:
					view = layoutInflater.inflate(R.layout.own_image_message_layout, null, true);
					holder.rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
					holder.attachImageView = (ImageView) view.findViewById(R.id.attach_imageview);
					holder.timeAttachMessageTextView = (TextView) view.findViewById(R.id.time_attach_message_textview);

					holder.pb_image_loader = (ProgressBar) view.findViewById(R.id.progress_image);
					holder.mDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image);
					holder.mCancelDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image_cancel);
					break;
				case VIDEO:
					view = layoutInflater.inflate(R.layout.own_video_message_layout, null, true);
					holder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
					holder.attachVideoImageView = (ImageView) view.findViewById(R.id.attach_video_imageview);
					holder.timeAttachVideoTv = (TextView) view.findViewById(R.id.time_attach_video_textview);
					holder.tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
					holder.pb_video_loader = (ProgressBar) view.findViewById(R.id.progress_image_video);
					holder.mDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video);
					holder.mCancelDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video_cancel);
					holder.mPlay = view.findViewById(R.id.view_play);
					break;
				case AUDIO:
					view = layoutInflater.inflate(R.layout.own_audio_message_layout, null, true);
					holder.rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
					holder.pb_audio_loader = (ProgressBar) view.findViewById(R.id.progress_audio);
					holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
					holder.seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
					holder.attach_audio_imageview = (ImageView) view.findViewById(R.id.attach_audio_imageview);
					holder.time_attach_audio_textview = (TextView) view.findViewById(R.id.time_attach_audio_textview);
					break;
				case LOCATION:
					view = layoutInflater.inflate(R.layout.own_location_message_layout, null, true);
					holder.rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
					holder.attach_location_imageview = (ImageView) view.findViewById(R.id.attach_location_imageview);
					holder.time_attach_location_textview = (TextView) view.findViewById(R.id.time_attach_location_textview);
					holder.tv_location_address = (TextView) view.findViewById(R.id.tv_location_address);
					break;
				case CONTACT:
					view = layoutInflater.inflate(R.layout.own_contact_message_layout, null, true);
					holder.rl_contact_message = (RelativeLayout) view.findViewById(R.id.rl_contact);
					holder.contactImageView = (RoundedImageView) view.findViewById(R.id.attach_contact_imageview);
					holder.contactName = (TextView) view.findViewById(R.id.tv_contact_name);
					holder.contactNumber = (TextView) view.findViewById(R.id.tv_contact_number);
					holder.time_attach_contact_textview = (TextView) view.findViewById(R.id.time_attach_contact_textview);
					break;
				case DOCUMENT:
					view = layoutInflater.inflate(R.layout.own_pdf_message_layout, null, true);
					holder.rl_pdf_image = (RelativeLayout) view.findViewById(R.id.rl_pdf_image);
					holder.name_attach_pdf_textview = (TextView) view.findViewById(R.id.name_attach_pdf_textview);
					holder.time_attach_pdf_textview = (TextView) view.findViewById(R.id.time_attach_pdf_textview);
					holder.attach_pdf_imageview = (ImageView) view.findViewById(R.id.attach_pdf_imageview);
					break;
				case DATE:
				case INCOMING_CALL:
				case OUTGOING_CALL:
					// Date and call rows fill no holder fields. bindView's switches have no case
					// for these types.
					view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
					break;
			}
		} else {
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					view = layoutInflater.inflate(R.layout.opponent_text_message_layout, null, true);
					holder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
					holder.messageTextView.setEmojiconSize(dpToPx((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size)));
					holder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
					holder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
					// Only others' text layouts have a translate button; translateButtonSettings
					// is only called for those rows.
					holder.mTranslateBtn = (ImageButton) view.findViewById(R.id.btn_translate);
					break;
				case PHOTO:
					view = layoutInflater.inflate(R.layout.opponent_image_message_layout, null, true);
					holder.rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
					holder.attachImageView = (ImageView) view.findViewById(R.id.attach_imageview);
					holder.timeAttachMessageTextView = (TextView) view.findViewById(R.id.time_attach_message_textview);
					holder.pb_image_loader = (ProgressBar) view.findViewById(R.id.progress_image);
					holder.mDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image);
					holder.mCancelDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image_cancel);
					break;
				case VIDEO:
					view = layoutInflater.inflate(R.layout.opponent_video_message_layout, null, true);
					holder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
					holder.attachVideoImageView = (ImageView) view.findViewById(R.id.attach_video_imageview);
					holder.timeAttachVideoTv = (TextView) view.findViewById(R.id.time_attach_video_textview);
					holder.tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
					holder.pb_video_loader = (ProgressBar) view.findViewById(R.id.progress_image_video);
					holder.mDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video);
					holder.mCancelDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video_cancel);
					holder.mPlay = view.findViewById(R.id.view_play);
					break;
				case AUDIO:
					view = layoutInflater.inflate(R.layout.opponent_audio_message_layout, null, true);
					holder.rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
					holder.pb_audio_loader = (ProgressBar) view.findViewById(R.id.progress_audio);
					holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
					holder.seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
					holder.attach_audio_imageview = (ImageView) view.findViewById(R.id.attach_audio_imageview);
					holder.time_attach_audio_textview = (TextView) view.findViewById(R.id.time_attach_audio_textview);
					break;
				case LOCATION:
					view = layoutInflater.inflate(R.layout.opponent_location_message_layout, null, true);
					holder.rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
					holder.attach_location_imageview = (ImageView) view.findViewById(R.id.attach_location_imageview);
					holder.time_attach_location_textview = (TextView) view.findViewById(R.id.time_attach_location_textview);
					holder.tv_location_address = (TextView) view.findViewById(R.id.tv_location_address);
					break;
				case CONTACT:
					view = layoutInflater.inflate(R.layout.opponent_contact_message_layout, null, true);
					holder.rl_contact_message = (RelativeLayout) view.findViewById(R.id.rl_contact);
					holder.contactImageView = (RoundedImageView) view.findViewById(R.id.attach_contact_imageview);
					holder.contactName = (TextView) view.findViewById(R.id.tv_contact_name);
					holder.contactNumber = (TextView) view.findViewById(R.id.tv_contact_number);
					holder.time_attach_contact_textview = (TextView) view.findViewById(R.id.time_attach_contact_textview);
					break;
				case DOCUMENT:
					view = layoutInflater.inflate(R.layout.opponent_pdf_message_layout, null, true);
					holder.rl_pdf_image = (RelativeLayout) view.findViewById(R.id.rl_pdf_image);
					holder.name_attach_pdf_textview = (TextView) view.findViewById(R.id.name_attach_pdf_textview);
					holder.time_attach_pdf_textview = (TextView) view.findViewById(R.id.time_attach_pdf_textview);
					holder.attach_pdf_imageview = (ImageView) view.findViewById(R.id.attach_pdf_imageview);
					break;
				case DATE:
				case INCOMING_CALL:
				case OUTGOING_CALL:
					view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
					break;
			}
			// These lookups run for every layout of others' messages. findViewById returns null
			// for an id that the inflated layout lacks.
			holder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
			holder.nameTextView = (TextView) view.findViewById(R.id.name_textview);
			holder.shadowIncoming = view.findViewById(R.id.rl_message_textview_pseudo);
		}
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		if (holder.messageTextView != null) {
			// A stored text size of 0 selects small, 2 selects large, and any other value selects
			// medium. The size is applied in pixels.
			if (prefChatSetting.getChatTextSize() == 0) {
				holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_small));
			} else if (prefChatSetting.getChatTextSize() == 2) {
				holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_large));
			} else {
				holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_medium));
			}
		}

		// Every column is read at once, because the per-type helpers take the values as arguments
		// rather than the cursor position.
		final String body = cursor.getString(cursor.getColumnIndex("body"));
		final int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
		final long time = cursor.getLong(cursor.getColumnIndex("time"));
		// is_wa_snap is a string column, and only "1" in any letter case counts as true.
		boolean isWaSnap = isWaSnap(cursor.getString(cursor.getColumnIndex("is_wa_snap")));
		final int isCancel = cursor.getInt(cursor.getColumnIndex("media_cancel"));
		final String thumbNailPath = cursor.getString(cursor.getColumnIndex("video_thumnail_url"));
		final String attachServerUrl = cursor.getString(cursor.getColumnIndex("attach_file_server_url"));
		final String attachLocalUrl = cursor.getString(cursor.getColumnIndex("attach_file_local_url"));
		final String attachFileThumbnail = cursor.getString(cursor.getColumnIndex("attach_file_thumbnail"));
		final String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
		final int mProgressVal = cursor.getInt(cursor.getColumnIndex("media_progress"));
		boolean isOwnMessage = isOwnMessage(senderId);
		String attachType = cursor.getString(cursor.getColumnIndex("content_type"));

		if (isOwnMessage) {
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					// Own text is shown exactly as stored. Only others' text is parsed as HTML,
					// and only others' text may show a translation.
					holder.timeTextMessageTextView.setText(DateUtils.longToMessageDate(time, context));
					holder.messageTextView.setText(body);
					// getChatItemBG(true) gives the bubble for the user's own messages, and false
					// gives the bubble for others'.
					holder.ll_text_message.setBackgroundDrawable(preferences.getChatItemBG(true));
					break;
				case PHOTO:
					holder.rl_image.setBackgroundDrawable(preferences.getChatItemBG(true));
					showImageView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
					break;
				case VIDEO:
					holder.rl_video.setBackgroundDrawable(preferences.getChatItemBG(true));
					showVideoView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
					break;
				case AUDIO:
					holder.rl_audio.setBackgroundDrawable(preferences.getChatItemBG(true));
					showAudioView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, cursor);
					break;
				case LOCATION:
					String locationDetail = cursor.getString(cursor.getColumnIndex("location_detail"));
					holder.rl_location.setBackgroundDrawable(preferences.getChatItemBG(true));
					locationDetail(holder, locationDetail, time, view);
					break;
				case CONTACT:
					String contactDetail = cursor.getString(cursor.getColumnIndex("contact_detail"));
					holder.rl_contact_message.setBackgroundDrawable(preferences.getChatItemBG(true));
					contactDetail(holder, contactDetail, time);
					break;
				case DOCUMENT:
					String documentDetail = cursor.getString(cursor.getColumnIndex("document_detail"));
					holder.rl_pdf_image.setBackgroundDrawable(preferences.getChatItemBG(true));
					documentDetail(holder, documentDetail, time, view);
					break;
			}
		} else {
			String translatedMessage = null;
			switch (Consts.CONTENT_TYPE.valueOf(attachType)) {
				case NORMAL:
					translatedMessage = cursor.getString(cursor.getColumnIndex("translated"));
					holder.timeTextMessageTextView.setText(DateUtils.longToMessageDate(time, context));
					holder.messageTextView.setText(body);
					holder.ll_text_message.setBackgroundDrawable(preferences.getChatItemBG(false));
					// shadowIncoming: the shadow behind incoming text, photo and contact bubbles.
					holder.shadowIncoming.setBackgroundDrawable(preferences.getincomingChatItemShadow(0));
					// Sets right and bottom margins of spacing_2, run through dpToPx, on the
					// bubble's layout params, with zero left and top margins. The photo and
					// contact cases do the same on their own containers.
					RelativeLayout.LayoutParams shadowViewParams = (RelativeLayout.LayoutParams) holder.ll_text_message.getLayoutParams();
					shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
					holder.ll_text_message.setLayoutParams(shadowViewParams);
					// Tags the translate button with this row's id, body and stored translation
					// before the visible text is chosen.
					translateButtonSettings(holder, view, cursor);

					// A non-empty stored translation replaces the body. Otherwise the body is
					// parsed as HTML, so tags render as styling and entities are decoded.
					if (translatedMessage != null && translatedMessage.length() > 0) {
						holder.messageTextView.setText(translatedMessage);
					} else {
						holder.messageTextView.setText(Html.fromHtml(body));
					}
					holder.ll_text_message.invalidate();
					break;
				case PHOTO:
					holder.rl_image.setBackgroundDrawable(preferences.getChatItemBG(false));
					showImageView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
					holder.shadowIncoming.setBackgroundDrawable(preferences.getincomingChatItemShadow(0));
					shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_image.getLayoutParams();
					shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
					holder.rl_image.setLayoutParams(shadowViewParams);
					holder.rl_image.invalidate();
					break;
				case AUDIO:
					holder.rl_audio.setBackgroundDrawable(preferences.getChatItemBG(false));
					showAudioView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, cursor);
					break;
				case VIDEO:
					holder.rl_video.setBackgroundDrawable(preferences.getChatItemBG(false));
					showVideoView(holder, time, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
					break;
				case LOCATION:
					String locationDetail = cursor.getString(cursor.getColumnIndex("location_detail"));
					holder.rl_location.setBackgroundDrawable(preferences.getChatItemBG(false));
					locationDetail(holder, locationDetail, time, view);
					break;
				case CONTACT:
					String contactDetail = cursor.getString(cursor.getColumnIndex("contact_detail"));
					holder.rl_contact_message.setBackgroundDrawable(preferences.getChatItemBG(false));
					contactDetail(holder, contactDetail, time);
					holder.shadowIncoming.setBackgroundDrawable(preferences.getincomingChatItemShadow(0));
					shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_contact_message.getLayoutParams();
					shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
					holder.rl_contact_message.setLayoutParams(shadowViewParams);
					holder.rl_contact_message.invalidate();
					break;
				case DOCUMENT:
					String documentDetail = cursor.getString(cursor.getColumnIndex("document_detail"));
					holder.rl_pdf_image.setBackgroundDrawable(preferences.getChatItemBG(false));
					documentDetail(holder, documentDetail, time, view);
					break;
			}
			// Others' rows get a sender name colour picked from the sender's place in the dialog's
			// occupant list, and a name from the friends list.
			holder.nameTextView.setTextColor(mContext.getResources().getColor(getTextColorCode(senderId)));
			holder.nameTextView.setText(getSenderName(senderId));
		}
		// Any value of is_read above 0 means read. An unread row starts the status command again
		// on each bind until that column changes, and this applies to own rows as well.
		boolean isRead = (cursor.getInt(cursor.getColumnIndex("is_read")) > 0) ? true : false;
		if (!isRead) {
			String messageId = cursor.getString(cursor.getColumnIndex("_id"));
			QBUpdateStatusMessageCommand.start(context, dialog, messageId, time, true, senderId);
		}
	}

	/**
	 * Removes the user's own colour from seven candidates, then takes the occupant index modulo
	 * the remaining size. For example, if the stored colour is color4, the list is color2, color3,
	 * color5, color6, color7, color9. A sender at occupant index 7 gets 7 % 6 = 1, which is
	 * color3. A sender not among the occupants keeps color6.
	 */
	private int getTextColorCode(int senderId) {
		List<Integer> beanList = this.dialog.getOccupants();
		int colorCode = R.color.color6;
		List<Integer> colorList = new ArrayList<>();
		colorList.add(R.color.color2);
		colorList.add(R.color.color3);
		colorList.add(R.color.color4);
		colorList.add(R.color.color5);
		colorList.add(R.color.color6);
		colorList.add(R.color.color7);
		colorList.add(R.color.color9);
		// Wrapping in Integer.valueOf makes remove match by value rather than treat the colour id
		// as an index. If the stored code is not one of the seven, nothing is removed.
		colorList.remove(Integer.valueOf(preferences.getColorCode()));
		for (int i = 0; i < beanList.size(); i++) {
			if (beanList != null && beanList.get(i) == senderId) {
				if (colorList.size() > i) {
					colorCode = colorList.get(i);
				} else {
					colorCode = colorList.get(i % colorList.size());
				}
				break;
			}
		}
		return colorCode;
	}

	/**
	 * Stores the row's id, body and translation as tags on the button, and the listeners read them
	 * back at click time. Because views are recycled, a click always acts on the message bound to
	 * the view most recently.
	 */
	private void translateButtonSettings(final ViewHolder viewHolder, final View view, Cursor cursor) {
		final String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
		final String body = cursor.getString(cursor.getColumnIndex("body"));
		final String translatedMessage = cursor.getString(cursor.getColumnIndex("translated"));

		viewHolder.mTranslateBtn.setTag(R.id.chat_id, messageIdSelected);
		viewHolder.mTranslateBtn.setTag(R.id.message_body, body);
		viewHolder.mTranslateBtn.setTag(R.id.translated_text, translatedMessage);
		viewHolder.mTranslateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In selection mode the click is passed on to the row, as the row's own click does.
				if (selecetdViewHashMap.size() >= 1) {
					view.performClick();
				} else {
					String msgToTranslate = viewHolder.mTranslateBtn.getTag(R.id.message_body).toString();
					String translatedMessage = null;
					if (viewHolder.mTranslateBtn.getTag(R.id.translated_text) != null) {
						translatedMessage = viewHolder.mTranslateBtn.getTag(R.id.translated_text).toString();
					}
					String messageId = viewHolder.mTranslateBtn.getTag(R.id.chat_id).toString();
					// The message id is tagged on the text view.
					// onTranslatedTextByGoogleRequestResult reads it back as the key for saving
					// the translation.
					viewHolder.messageTextView.setTag(messageId);
					// With "don't ask again" set, clicks toggle the row without a dialog. With no
					// stored translation, or one equal to the body, a request is sent to the saved
					// target language. A differing translation is swapped back to the original.
					// For example, body "hola" and translation "hello" store "hola" and show
					// "hola", and the next click sends a fresh request.
					if (prefChatSetting.isdontAskAgainTranslation()) {
						if (translatedMessage == null || translatedMessage.trim().length() == 0) {
							if (NetworkStatus.getInstance(context).isNetworkAvailable()) {
								viewHolder.mTranslateBtn.startAnimation(rotateAnimation);
								new TranslateTextByGoogleApiAsyncTask(context, SecretGroupDialogMessagesAdapter.this, prefChatSetting.getTargetToLang(), msgToTranslate, viewHolder.messageTextView, viewHolder.mTranslateBtn).execute();
							} else {
								helper.showToast(context.getString(R.string.Toast_internet_not_available));
							}
						} else if (translatedMessage.equalsIgnoreCase(msgToTranslate)) {
							if (NetworkStatus.getInstance(context).isNetworkAvailable()) {
								viewHolder.mTranslateBtn.startAnimation(rotateAnimation);
								new TranslateTextByGoogleApiAsyncTask(context, SecretGroupDialogMessagesAdapter.this, prefChatSetting.getTargetToLang(), msgToTranslate, viewHolder.messageTextView, viewHolder.mTranslateBtn).execute();
							} else {
								helper.showToast(context.getString(R.string.Toast_internet_not_available));
							}
						} else if (!translatedMessage.equalsIgnoreCase(msgToTranslate)) {
							// Writing the body into the translated column is how the row records
							// that it now shows the original. On the next bind the stored value
							// equals the body, so the original text appears.
							DatabaseManager.updateTranslatedMsgByMessageId(mContext, messageId, msgToTranslate);
							viewHolder.messageTextView.setText(msgToTranslate);
						}
					} else {
						// When the dialog is still asked for, a differing stored translation is
						// reverted to the original. Otherwise the language dialog opens, and its
						// choice arrives in onTranslateLanguageResult.
						if (translatedMessage != null && translatedMessage.length() > 0 && !translatedMessage.equalsIgnoreCase(msgToTranslate)) {
							DatabaseManager.updateTranslatedMsgByMessageId(mContext, messageId, msgToTranslate);
							viewHolder.messageTextView.setText(msgToTranslate);
						} else {
							TranslateLanguageDialog.getInstance(context, SecretGroupDialogMessagesAdapter.this).showTranslateDialog(msgToTranslate, viewHolder.messageTextView, viewHolder.mTranslateBtn);
						}
					}
				}
			}
		});
		// In selection mode, a long press is passed on to the row. Otherwise the dialog opens with
		// the stored translation if there is one, or else the trimmed body. Returning true
		// consumes the press.
		viewHolder.mTranslateBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (selecetdViewHashMap.size() > 0) {
					view.performLongClick();
				} else {
					String translatedMessage = null;
					if (viewHolder.mTranslateBtn.getTag(R.id.translated_text) != null) {
						translatedMessage = viewHolder.mTranslateBtn.getTag(R.id.translated_text).toString();
					}
					String msgToTranslate = viewHolder.mTranslateBtn.getTag(R.id.message_body).toString().trim();
					String messageId = viewHolder.mTranslateBtn.getTag(R.id.chat_id).toString();
					viewHolder.messageTextView.setTag(messageId);
					if (translatedMessage != null && translatedMessage.length() > 0) {
						TranslateLanguageDialog.getInstance(context, SecretGroupDialogMessagesAdapter.this).showTranslateDialog(translatedMessage, viewHolder.messageTextView, viewHolder.mTranslateBtn);
					} else {
						TranslateLanguageDialog.getInstance(context, SecretGroupDialogMessagesAdapter.this).showTranslateDialog(msgToTranslate, viewHolder.messageTextView, viewHolder.mTranslateBtn);
					}
				}
				return true;
			}
		});
	}

	/**
	 * With no local file, the server URL is handed to the image loader with the AUDIO type and
	 * becomes the playback source. Otherwise the local path is the source, and no loader call is
	 * made.
	 */
	private void showAudioView(final ViewHolder holder, long time, final View view, final String attachServerUrl, final String attachLocalUrl, final String attachFileThumbnail, String thumbNailPath, int mProgressVal, int isCancel, final String messageIdSelected, boolean isOwnMessage, final Cursor cursor) {
		holder.time_attach_audio_textview.setText(DateUtils.longToMessageDate(time, context));
		if (attachLocalUrl == null || attachLocalUrl.trim().length() == 0) {
			chatImageLoader.DisplayImage(attachServerUrl, holder.attach_audio_imageview, messageIdSelected, holder.pb_audio_loader, Consts.CONTENT_TYPE.AUDIO);
			attachUrl = attachServerUrl;
		} else {
			attachUrl = attachLocalUrl;
		}
		// The duration label is read from the chosen source, so a row not yet downloaded measures
		// the server URL.
		holder.tv_time.setText(DateUtils.getMediaDurationFromUrl(attachUrl));
		holder.attach_audio_imageview.setTag(R.id.cursor_position, cursor.getPosition());
		// The source is tagged on the row view. The click listener reads it at click time, so it
		// uses the message bound now rather than the one bound when the listener was made.
		view.setTag(R.id.tagged_url, attachUrl);
		holder.attach_audio_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selecetdViewHashMap.size() < 1) {
					String url = (String) view.getTag(R.id.tagged_url);
					// A second press on the clip last started calls playSong again if it is not
					// playing, and playSong resets the player, so playback starts from the
					// beginning. If it is playing, the press pauses it.
					if (url.equals(urlAudio)) {
						if ((player != null) && player.isPlaying() == false) {
							playSong(holder.seek_bar, holder.attach_audio_imageview, holder.tv_time, url);
						} else {
							player.pause();
							if (ivAttachAudioPlay != null)
								ivAttachAudioPlay.setImageResource(R.drawable.pause);
						}
					} else {
						// A press on a different clip first resets the previous row's seek bar,
						// icon and label to their saved values. Only then does it start the new
						// clip and remember its URL.
						if (seekBarProgress != null)
							seekBarProgress.setProgress(0);

						if (ivAttachAudioPlay != null)
							ivAttachAudioPlay.setImageResource(R.drawable.play);

						if (tvRunningTime != null)
							tvRunningTime.setText(songTime);
						playSong(holder.seek_bar, holder.attach_audio_imageview, holder.tv_time, url);
						urlAudio = url;
					}
				}
			}
		});
	}

	/**
	 * Handles image rows. For others' messages, download controls follow the stored state.
	 * Progress of 100 or more hides them all. media_cancel 0 shows the cancel button and the
	 * progress bar at the stored value. media_cancel 1 shows the download button. Own messages,
	 * and any other media_cancel value, leave the controls as the layout or the last bind left
	 * them.
	 */
	private void showImageView(final ViewHolder holder, long time, final View view, final String attachServerUrl, final String attachLocalUrl, final String attachFileThumbnail, String thumbNailPath, int mProgressVal, final int isCancel, final String messageIdSelected, boolean isOwnMessage, final boolean isWaSnap) {
		holder.timeAttachMessageTextView.setText(DateUtils.longToMessageDate(time, context));
		try {
			if (!isOwnMessage) {
				if (mProgressVal >= 100) {
					holder.pb_image_loader.setVisibility(View.GONE);
					holder.pb_image_loader.setProgress(0);
					holder.mDownloadUploadImage.setVisibility(View.GONE);
					holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
				} else if (isCancel == 0) {
					holder.mDownloadUploadImage.setVisibility(View.GONE);
					holder.mCancelDownloadUploadImage.setVisibility(View.VISIBLE);
					holder.pb_image_loader.setVisibility(View.VISIBLE);
					holder.pb_image_loader.setProgress(mProgressVal);
				} else if (isCancel == 1) {
					holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
					holder.pb_image_loader.setVisibility(View.GONE);
					holder.pb_image_loader.setProgress(0);
					holder.mDownloadUploadImage.setVisibility(View.VISIBLE);
				}
			}

			holder.rl_image.setVisibility(View.VISIBLE);
			// Without both a local file and a thumbnail path, the inline base64 thumbnail is
			// decoded on a new thread. The bitmap is posted to the UI thread, because views may
			// only be touched there.
			if (attachLocalUrl == null || attachLocalUrl.trim().length() == 0 || TextUtils.isEmpty(thumbNailPath)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (attachFileThumbnail != null) {
							byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
							Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
							Activity act = (Activity) mContext;
							act.runOnUiThread(new Runnable() {
								public void run() {
									if (decodedByte != null) {
										holder.attachImageView.setImageBitmap(decodedByte);
									}
								}
							});
						}
					}
				}).start();
				// A download starts only when progress is 0, this adapter has not started one for
				// the id, and the row is not cancelled. For example, scrolling back to a row
				// already in mMessageList with progress still 0 does not start it twice.
				if (mProgressVal == 0 && !mMessageList.contains(messageIdSelected) && isCancel == 0) {
					Log.e("", "Message Id Is added:->>>>>> " + messageIdSelected);
					mMessageList.add(messageIdSelected);
					chatImageLoader.DisplayImage(attachServerUrl, holder.attachImageView, messageIdSelected, holder.pb_image_loader, Consts.CONTENT_TYPE.PHOTO);
				}
			} else {
				// When the thumbnail file exists it is loaded through the image loader. Otherwise
				// the inline thumbnail is decoded on the UI thread within this bind.
				if (new File(thumbNailPath).exists()) {
					chatImageLoader.DisplayImage(thumbNailPath, holder.attachImageView, messageIdSelected, holder.pb_image_loader, Consts.CONTENT_TYPE.PHOTO);
					attachUrl = attachLocalUrl;
				} else {
					if (attachFileThumbnail != null) {
						byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						if (decodedByte != null) {
							holder.attachImageView.setImageBitmap(decodedByte);
						}
					}
				}

			}

			// The download button carries the server URL, the message id, the image view and the
			// progress bar as tags. The progress bar is stored under the message_body key, and the
			// listener reads all four back at click time.
			holder.mCancelDownloadUploadImage.setTag(messageIdSelected);
			holder.mDownloadUploadImage.setTag(R.id.tagged_url, attachServerUrl);
			holder.mDownloadUploadImage.setTag(R.id.msg_id, messageIdSelected);
			holder.mDownloadUploadImage.setTag(R.id.selected_view, holder.attachImageView);
			holder.mDownloadUploadImage.setTag(R.id.message_body, holder.pb_image_loader);
			holder.mDownloadUploadImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String messageId = v.getTag(R.id.msg_id).toString();
					String taggedUrl = v.getTag(R.id.tagged_url).toString();
					ImageView mVideoView = (ImageView) v.getTag(R.id.selected_view);
					ProgressBar mProgressView = (ProgressBar) v.getTag(R.id.message_body);
					// A download press takes the id out of the shared cancel list and adds it to
					// mMessageList before the loader starts. This order means the guard sees the
					// download as started.
					Consts.mCancelMessageID.remove(messageId);
					mMessageList.add(messageId);
					chatImageLoader.DisplayImage(taggedUrl, mVideoView, messageIdSelected, mProgressView, Consts.CONTENT_TYPE.PHOTO);
				}
			});
			holder.mCancelDownloadUploadImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A cancel press drops the id from mMessageList and adds it to the shared
					// cancel list. A later bind with progress 0 and media_cancel 0 passes the
					// guard again.
					String messageId = v.getTag().toString();
					mMessageList.remove(messageId);
					Consts.mCancelMessageID.add(messageId);
				}
			});

			// Long presses on the thumbnail are consumed, returning true with no other action.
			holder.attachImageView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			});

			holder.attachImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selecetdViewHashMap.size() < 1) {
						// The message id is recorded in the inherited messageId field and the snap
						// flag is passed to setWaSnapView before the viewer opens. The viewer gets
						// the local path under "image", which is null or empty if the file was
						// never downloaded.
						messageId = messageIdSelected;
						setWaSnapView(isWaSnap);
						Intent intent = new Intent(mContext, PhotosEventActivity.class);
						intent.putExtra("image", attachLocalUrl);
						mContext.startActivity(intent);
					}
				}

			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void showVideoView(final ViewHolder holder, long time, final View view, final String attachServerUrl, final String attachLocalUrl, final String attachFileThumbnail, String thumbNailPath, int mProgressVal, final int isCancel, final String messageIdSelected, boolean isOwnMessage, final boolean isWaSnap) {
		holder.timeAttachVideoTv.setText(DateUtils.longToMessageDate(time, context));

		try {
			// Handles video rows. A thumbnail file is used only when a local file and a thumbnail
			// path are both set and that file exists. A local file without its thumbnail hides the
			// loader and decodes the inline thumbnail off the main thread. A row without a local
			// file also decodes it and may start a download through the same guard as images.
			if (attachLocalUrl != null && !attachLocalUrl.trim().equalsIgnoreCase("") && !TextUtils.isEmpty(thumbNailPath)) {
				if (new File(thumbNailPath).exists()) {
					try {
						chatImageLoader.DisplayImage(thumbNailPath, holder.attachVideoImageView, messageIdSelected, holder.pb_video_loader, Consts.CONTENT_TYPE.VIDEO);
						attachUrl = attachLocalUrl;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					attachUrl = attachLocalUrl;
					holder.pb_video_loader.setVisibility(View.GONE);
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (attachFileThumbnail != null) {
								byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
								Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
								Activity act = (Activity) mContext;
								act.runOnUiThread(new Runnable() {
									public void run() {
										if (decodedByte != null) {
											holder.attachVideoImageView.setImageBitmap(decodedByte);
										}
									}
								});
							}
						}
					}).start();
				}
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (attachFileThumbnail != null) {
							byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
							Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
							Activity act = (Activity) mContext;
							act.runOnUiThread(new Runnable() {
								public void run() {
									if (decodedByte != null) {
										holder.attachVideoImageView.setImageBitmap(decodedByte);
									}
								}
							});
						}
					}
				}).start();
				if (mProgressVal == 0 && !mMessageList.contains(messageIdSelected) && isCancel == 0) {
					Log.e("", "Message Id Is added:->>>>>> " + messageIdSelected);
					mMessageList.add(messageIdSelected);
					chatImageLoader.DisplayImage(attachServerUrl, holder.attachVideoImageView, messageIdSelected, holder.pb_video_loader, Consts.CONTENT_TYPE.VIDEO);
				}
				// A local file without a thumbnail still plays from disk, as audio rows do.
				attachUrl = attachLocalUrl != null && !attachLocalUrl.trim().equalsIgnoreCase("") ? attachLocalUrl : attachServerUrl;
			}

			// attachUrl is a shared field, set above for this row, so the duration and tag are
			// this row's.
			holder.tv_video_time.setText(DateUtils.getMediaDurationFromUrl(attachUrl));

			// Own videos always show the play marker. Others' videos follow the same progress and
			// media_cancel states as images, and the play marker is hidden until the download
			// reaches 100.
			if (isOwnMessage) {
				holder.mPlay.setVisibility(View.VISIBLE);
			} else if (mProgressVal >= 100) {
				holder.mPlay.setVisibility(View.VISIBLE);
				holder.pb_video_loader.setProgress(0);
				holder.pb_video_loader.setVisibility(View.GONE);
				holder.mDownloadUploadVideo.setVisibility(View.GONE);
				holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);
			} else if (isCancel == 0) {
				holder.mPlay.setVisibility(View.GONE);
				holder.mDownloadUploadVideo.setVisibility(View.GONE);
				holder.mCancelDownloadUploadVideo.setVisibility(View.VISIBLE);
				holder.pb_video_loader.setVisibility(View.VISIBLE);
				holder.pb_video_loader.setProgress(mProgressVal);
			} else if (isCancel == 1) {
				holder.mPlay.setVisibility(View.GONE);
				holder.pb_video_loader.setProgress(0);
				holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);
				holder.pb_video_loader.setVisibility(View.GONE);
				holder.mDownloadUploadVideo.setVisibility(View.VISIBLE);
			}

			// The row is tagged with the same source used for the duration. For others' videos not
			// yet downloaded this is the server URL.
			view.setTag(R.id.tagged_url, attachUrl);
			holder.mCancelDownloadUploadVideo.setTag(messageIdSelected);
			holder.mDownloadUploadVideo.setTag(R.id.tagged_url, attachServerUrl);
			holder.mDownloadUploadVideo.setTag(R.id.msg_id, messageIdSelected);
			holder.mDownloadUploadVideo.setTag(R.id.selected_view, holder.attachVideoImageView);
			holder.mDownloadUploadVideo.setTag(R.id.message_body, holder.pb_video_loader);
			holder.mDownloadUploadVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String messageId = v.getTag(R.id.msg_id).toString();
					String taggedUrl = v.getTag(R.id.tagged_url).toString();
					ImageView mVideoView = (ImageView) v.getTag(R.id.selected_view);
					ProgressBar mProgressView = (ProgressBar) v.getTag(R.id.message_body);
					Consts.mCancelMessageID.remove(messageId);
					mMessageList.add(messageId);
					chatImageLoader.DisplayImage(taggedUrl, mVideoView, messageIdSelected, mProgressView, Consts.CONTENT_TYPE.VIDEO);
				}
			});

			holder.mCancelDownloadUploadVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String messageId = v.getTag().toString();
					mMessageList.remove(messageId);
					Consts.mCancelMessageID.add(messageId);
				}
			});

			holder.attachVideoImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selecetdViewHashMap.size() < 1) {
						String url = (String) view.getTag(R.id.tagged_url);
						if (new File(url).exists()) {
							Uri uri;

							if (!url.startsWith("http") && !url.startsWith("file")) {
								uri = Uri.parse("file://" + url);
							} else {
								uri = Uri.parse(url);
							}

							if (url != null && url.length() > 0) {
								messageId = messageIdSelected;
								setWaSnapView(isWaSnap);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(uri, "video/*");
								context.startActivity(intent);
							}
						} else {
							helper.showToast(mContext.getString(R.string.no_media));
						}
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads fileName, fileUrl and an optional icon from the document JSON. getString throws
	 * JSONException for a missing key, and the catch then skips the remaining steps. For example,
	 * a missing fileUrl leaves the name shown but no click listener set.
	 */
	private void documentDetail(final ViewHolder holder, final String documentDetail, final long time, final View view) {
		try {
			jsonObject = new JSONObject(documentDetail);
			holder.time_attach_pdf_textview.setText(DateUtils.longToMessageDate(time, context));
			holder.name_attach_pdf_textview.setText(jsonObject.getString("fileName"));
			// The URL and name are tagged on the row view, so the click opens ChatDocumentActivity
			// with the values of the message bound at click time.
			view.setTag(R.id.tagged_url, jsonObject.getString("fileUrl"));
			view.setTag(R.id.message_body, jsonObject.getString("fileName"));
			holder.rl_pdf_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selecetdViewHashMap.size() < 1) {
						String url = (String) view.getTag(R.id.tagged_url);
						if (url != null && url.length() > 0) {
							Intent intent = new Intent(context, ChatDocumentActivity.class);
							intent.putExtra("document_url", url);
							intent.putExtra("document_name", (String) view.getTag(R.id.message_body));
							context.startActivity(intent);
						}
					}
				}
			});
			// Only an icon of "pdf", in any letter case, gets the PDF drawable. "txt", an unknown
			// value and a missing key all get the text drawable.
			if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("pdf")) {
				holder.attach_pdf_imageview.setImageResource(R.drawable.attached_pdf);
			} else if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("txt")) {
				holder.attach_pdf_imageview.setImageResource(R.drawable.attached_text);
			} else {
				holder.attach_pdf_imageview.setImageResource(R.drawable.attached_text);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Fills the row only when the JSON has latitude. It then also reads longitude and address,
	 * builds a map image URL with Formater.getMapUrl and shows the address.
	 */
	private void locationDetail(final ViewHolder holder, final String locationDetail, final long time, final View view) {
		try {
			holder.time_attach_location_textview.setText(DateUtils.longToMessageDate(time, context));
			jsonObject = new JSONObject(locationDetail);
			if (jsonObject != null && jsonObject.has("latitude")) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(Formater.getMapUrl(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude"))), holder.attach_location_imageview);
				holder.tv_location_address.setText(jsonObject.getString("address"));
				// The whole parsed object is tagged on the row. The click reads latitude,
				// longitude and address back from it and passes them, with two zeros first, to the
				// helper.
				view.setTag(R.id.tagged_url, jsonObject);
				holder.rl_location.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selecetdViewHashMap.size() < 1) {
							try {
								JSONObject jsonObject = (JSONObject) view.getTag(R.id.tagged_url);
								helper.showRealLiveDirectionsonmap(0, 0, jsonObject.getString("latitude"), jsonObject.getString("longitude"), jsonObject.getString("address"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Fills a contact row only when the JSON has recordId. The name joins non-blank first and last
	 * names with a space, so "Ann" and "Lee" give "Ann Lee", and "" and "Lee" give "Lee".
	 */
	private void contactDetail(final ViewHolder viewHolder, final String contactDetail, final long time) {
		try {
			jsonObject = new JSONObject(contactDetail);
			if (jsonObject != null && jsonObject.has("recordId")) {
				String contactName = "";
				if (jsonObject.has("firstName") && jsonObject.getString("firstName").trim().length() > 0) {
					contactName = jsonObject.getString("firstName");
				}
				if (jsonObject.has("lastName") && jsonObject.getString("lastName").trim().length() > 0) {
					if (contactName.trim().length() > 0) {
						contactName = contactName + " " + jsonObject.getString("lastName");
					} else {
						contactName = jsonObject.getString("lastName");
					}
				}
				viewHolder.contactName.setText(contactName);

				String contactnumber = "";
				// The mobile and home numbers are joined with " , ", e.g. mobile 111 and home 222
				// give "111 , 222".
				if (jsonObject.has("mobileNumber") && jsonObject.getString("mobileNumber").length() > 0) {
					contactnumber = jsonObject.getString("mobileNumber");
				}
				if (jsonObject.has("homeNumber") && jsonObject.getString("homeNumber").length() > 0) {
					if (contactnumber.trim().length() > 0) {
						contactnumber = contactnumber + " , " + jsonObject.getString("homeNumber");
					} else {
						contactnumber = jsonObject.getString("homeNumber");
					}
				}
				viewHolder.contactNumber.setText(contactnumber);
				// The contact image is base64 in the JSON. Any decoding error is swallowed, and
				// the avatar stays as the layout or recycled view left it.
				if (jsonObject.has("image") && jsonObject.getString("image") != null && jsonObject.getString("image").trim().length() > 0) {
					try {
						byte[] decodedString = Base64.decode(jsonObject.getString("image"), Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						if (decodedByte != null) {
							viewHolder.contactImageView.setImageBitmap(decodedByte);
						}
					} catch (Exception e) {
					}
				}
			}
			// The time is set whether or not recordId is present, but not after a JSONException in
			// parsing.
			viewHolder.time_attach_contact_textview.setText(DateUtils.longToMessageDate(time, context));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Falls back to the id in decimal, so id 42 with no matching friend shows "42". Every friend
	 * is checked, and a later match replaces an earlier one.
	 */
	private String getSenderName(int qbId) {
		String friendName = qbId + "";
		if (myWaFriendsList != null) {
			for (WaUserBean groupMembersBean : myWaFriendsList) {
				if (groupMembersBean.getQuickBloxId() == Long.parseLong(qbId + "")) {
					friendName = groupMembersBean.getUserFullName();
				}
			}
		}
		return friendName;
	}

	/**
	 * Null and any value other than "1" in any letter case count as false.
	 */
	private boolean isWaSnap(String snap) {
		return snap != null && snap.equalsIgnoreCase("1");
	}

	/**
	 * One holder is created per inflated view. Only the fields of that view's layout are set, and
	 * the rest stay null, so each field may be used only for rows of the matching type.
	 */
	private static class ViewHolder {
		View shadowIncoming;
		RoundedImageView avatarImageView;
		TextView nameTextView;
		TextView timeTextMessageTextView;
		EmojiconTextView messageTextView;
		LinearLayout ll_text_message;
		RelativeLayout rl_image;
		TextView timeAttachMessageTextView;
		ImageView attachImageView;
		ProgressBar pb_image_loader, pb_video_loader, pb_audio_loader;
		RelativeLayout rl_location;
		TextView tv_location_address;
		TextView time_attach_location_textview;
		ImageView attach_location_imageview;
		RelativeLayout rl_video;
		TextView timeAttachVideoTv;
		ImageView attachVideoImageView;
		View mPlay;
		TextView tv_video_time;
		ImageView mDownloadUploadVideo, mCancelDownloadUploadVideo;
		RelativeLayout rl_contact_message;
		RoundedImageView contactImageView;
		TextView contactName;
		TextView contactNumber;
		TextView time_attach_contact_textview;
		RelativeLayout rl_audio;
		TextView tv_time;
		SeekBar seek_bar;
		ImageView attach_audio_imageview;
		TextView time_attach_audio_textview;
		RelativeLayout rl_pdf_image;
		TextView name_attach_pdf_textview;
		TextView time_attach_pdf_textview;
		ImageView attach_pdf_imageview;
		ImageButton mTranslateBtn;
		ImageView mDownloadUploadImage, mCancelDownloadUploadImage;

	}

	/**
	 * Scales by the screen's horizontal dpi over 160 and rounds. For example, xdpi 320 and dp 8
	 * give 320 / 160 × 8 = 16 px.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		return Math.round(displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
	}

	/**
	 * Saves the row's views into the shared fields first, so that completion, or a switch to
	 * another clip, can reset this row. Any exception from reset, the data source or prepare is
	 * printed, and nothing plays.
	 */
	void playSong(final SeekBar seekBarProgress, final ImageView ivAttachAudioPlay, final TextView tvRunningTime, String path) {
		try {
			SecretGroupDialogMessagesAdapter.this.seekBarProgress = seekBarProgress;
			SecretGroupDialogMessagesAdapter.this.ivAttachAudioPlay = ivAttachAudioPlay;
			SecretGroupDialogMessagesAdapter.this.tvRunningTime = tvRunningTime;
			// The label is read before playback, while it still shows the clip's duration, because
			// progress ticks overwrite it with the running time.
			songTime = tvRunningTime.getText().toString();
			player.reset();
			player.setDataSource(path);
			// prepareAsync() buffers a server URL off the main thread; playback starts once the
			// player is prepared. A failure to prepare ends in onCompletion, which resets the row.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					primarySeekBarProgressUpdater(seekBarProgress, tvRunningTime);
					ivAttachAudioPlay.setImageResource(R.drawable.pause);
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method which updates the SeekBar primary progress by current song playing
	 * position
	 */
	private void primarySeekBarProgressUpdater(final SeekBar seekBarProgress, final TextView tvRunningTime) {

		// Only run is used: the Thread object is never started and is posted to the handler as a
		// Runnable.
		progressTick = new Thread() {
			public void run() {
				progressUpdater(seekBarProgress, tvRunningTime);
			}
		};
		handler.postDelayed(progressTick, 1000);
	}

	/**
	 * Progress is the position as a share of the duration times 100. For example, 30000 ms of
	 * 120000 ms gives 25. While playing, the tick reposts itself every second, and once playback
	 * stops it removes itself and the chain ends.
	 */
	private void progressUpdater(SeekBar seekBarProgress, TextView tvRunningTime) {
		if (player.isPlaying()) {
			seekBarProgress.setProgress((int)(((float)player.getCurrentPosition() / player.getDuration()) * 100));
			tvRunningTime.setText("" + new Utilities().milliSecondsToTimer(player.getCurrentPosition()));
			handler.postDelayed(progressTick, 1000);
		} else {
			handler.removeCallbacks(progressTick);
		}
	}

	/**
	 * Called when the screen is destroyed: the progress tick is taken off the handler and the
	 * player is released.
	 */
	public void releaseMediaPlayerResources() {
		// Callbacks are removed before the release. A tick that ran afterwards would call
		// isPlaying on a released player, which MediaPlayer rejects with IllegalStateException.
		handler.removeCallbacks(progressTick);
		player.release();
	}

	/**
	 * Every completed seek returns the player to idle. A later play needs setDataSource and
	 * prepare again, and playSong does both.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mp.reset();
	}

	/**
	 * Returns the player to idle and restores the row saved by playSong: progress 0, the play icon
	 * and the saved duration label.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		mp.reset();
		seekBarProgress.setProgress(0);
		ivAttachAudioPlay.setImageResource(R.drawable.play);
		tvRunningTime.setText(songTime);
	}

	/**
	 * Shows the task's message as a toast and changes nothing else.
	 */
	@Override
	public void onError(String Message, int response_error_key_code) {
		helper.showToast(Message);
	}

	/**
	 * Only code 400 is handled. It stops the spinner, reopens the language dialog with the same
	 * text so another language can be chosen, and shows the message. Other codes are ignored here.
	 */
	@Override
	public void onError(String Message, int response_error_key_code, String messageTotrans, EmojiconTextView messageTextView, ImageButton translateButton) {
		if (response_error_key_code == 400) {
			if (translateButton != null) {

				translateButton.clearAnimation();
				TranslateLanguageDialog.getInstance(context, SecretGroupDialogMessagesAdapter.this).showTranslateDialog(messageTotrans, messageTextView, translateButton);

			}
			helper.showToast(Message);
		}
	}

	/**
	 * Results are used only when the text view carries the message id tag set by the click
	 * handlers. Non-empty text is shown and saved under that id, and empty text stops the spinner
	 * and shows a failure toast. A result with success false changes nothing here, and the spinner
	 * keeps turning.
	 */
	@Override
	public void onTranslatedTextByGoogleRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView, ImageButton translateButton) {
		if (messageTextView.getTag() != null) {
			if (success) {
				if (translatedText.length() > 0) {
					String msgId = messageTextView.getTag().toString();
					if (translateButton != null) {
						translateButton.clearAnimation();
					}
					if (messageTextView != null) {
						messageTextView.setText(translatedText);
					}
					DatabaseManager.updateTranslatedMsgByMessageId(mContext, msgId, translatedText);
				} else {
					translateButton.clearAnimation();
					helper.showToast(mContext.getResources().getString(R.string.translation_failed));
				}
			}
		}
	}

	/**
	 * The dialog's choice becomes the source language and the saved preference the target. The
	 * spinner runs until a result or error callback clears it.
	 */
	@Override
	public void onTranslateLanguageResult(String msgToTranslate, EmojiconTextView messageTextView, final ImageButton translateBtn, String fromToLanguage) {
		if (NetworkStatus.getInstance(mContext).isNetworkAvailable()) {
			translateBtn.startAnimation(rotateAnimation);
			new TranslateTextByGoogleApiAsyncTask(context, this, fromToLanguage, prefChatSetting.getTargetToLang(), msgToTranslate, messageTextView, translateBtn).execute();
		} else {
			helper.showToast(context.getString(R.string.Toast_internet_not_available));
		}
	}

	/**
	 * A tagged text view gets no visible change from this result. An untagged one shows a toast
	 * asking the user to check the source and target languages.
	 */
	@Override
	public void onTranslatedTextRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView) {
		if (messageTextView.getTag() != null) {
			if (translatedText.length() > 0) {
				messageTextView.getTag().toString();
			}
		} else {
			helper.showToast(mContext.getResources().getString(R.string.Toast_please_check_Source_and_target_lang));
		}
	}
}
