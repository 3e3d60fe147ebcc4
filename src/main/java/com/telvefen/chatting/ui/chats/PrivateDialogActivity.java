/*
 * Runs a one-to-one chat screen. It reads the opponent Friend and QBDialog from the launching
 * Intent, lists the dialog's locally cached messages through a cursor-backed
 * PrivateDialogMessagesAdapter, and sends text, contacts, locations and media through the
 * QBPrivateChatHelper held in chatHelper. An attachment passes through a picker, crop or compress
 * activity, comes back into onFileSelected, goes to ReceiveImageFileTask with this activity as its
 * listener, then to onCachedImageFileReceived, which writes a SENDING row and calls
 * startLoadAttachFile, and finally to onFileLoaded, which sends the uploaded QBFile. The fields
 * mContentType, base64EncodedData and jsonObject carry one send's state between these steps, so
 * each send sets them before its task starts and they hold only the latest send's values.
 * Long-press selection drives a header menu for copy, delete and forward, and local broadcasts
 * refresh the presence subtitle and the auto-scroll.
 */
package com.telvefen.chatting.ui.chats;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.telvefen.ActivityFriendProfile;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.SplashActivity;
import com.telvefen.VideoCompressActivity;
import com.telvefen.alert_dialogs.SelectLanguageDialog;
import com.telvefen.beans.DocumentBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBUpdateDialogCommand;
import com.telvefen.chatting.qb.helpers.BaseChatHelper;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.chatting.utils.ImageFilePath;
import com.telvefen.chatting.utils.ImageHelperUtil;
import com.telvefen.chatting.utils.PrefsHelper;
import com.telvefen.chatting.utils.ReceiveFileListener;
import com.telvefen.chatting.utils.ReceiveImageFileTask;
import com.telvefen.customviews.CustomEditText;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.ImageHelper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.jivesoftware.smack.SmackException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for many callbacks at once: prepared files through ReceiveFileListener,
 * header and menu buttons through onClick, the translation source language through
 * SelectLanguageDialog, the list flip through Animation, and bulk read receipts through
 * sendMessageReadinBulk, which the constructor registers so the base class can call
 * readMessageinBulk.
 */
@SuppressWarnings("deprecation")
public class PrivateDialogActivity extends
		BaseDialogActivity implements ReceiveFileListener,
		View.OnClickListener, ImageHelper.OnDialogChatOptionChoose, SelectLanguageDialog.OnSelectLanguageListener, Animation.AnimationListener, View.OnTouchListener, View.OnLongClickListener,DatabaseManager.onChatDeleteOfDialogId,BaseDialogActivity.sendMessageReadinBulk {

	private TextView mTVTitle, mTVSubtitle;
	private RoundedImageView chatActivityCurrentUser;
	private ChatSettingsPreferences prefChatSetting;
	private Animation animation1, animation2;
	/**
	 * Kind of attachment being prepared. sendImage, sendVideo, both recording callbacks and the
	 * document branch set it before ReceiveImageFileTask runs, and onCachedImageFileReceived reads
	 * it later to choose the message body and the shape of the cache row.
	 */
	private Consts.CONTENT_TYPE mContentType;
	/**
	 * Inline thumbnail as base64 JPEG text. sendImage fills it at 45x66 dp and quality 5,
	 * sendVideo at 75x110 dp and quality 50, and sendForwardedMsgs copies it from the stored row.
	 * Cache rows store null as an empty string, and onFileLoaded sends it as the body of
	 * non-document attachments.
	 */
	private String base64EncodedData;
	private WaPreferences pref;
	private ImageView ib_copy, ib_delete, ib_forward;
	private RelativeLayout rl_msg_longpress_menu;
	/**
	 * Payload of the most recent contact, location or document message. For a document it must
	 * survive the upload, because onCachedImageFileReceived and onFileLoaded each add fileUrl to
	 * this same object.
	 */
	private JSONObject jsonObject;
	private TextView tvSelectedCount;
	private String TAG = PrivateDialogActivity.class.getSimpleName();
	/**
	 * Cursor the adapter reads from. initListView closes any earlier one before replacing it,
	 * load-more swaps in a larger one, and the scroll listener moves it to read row times for the
	 * floating date.
	 */
	private Cursor mCursor;
	/**
	 * Registered in onResume and unregistered in onPause, so presence changes reach the header
	 * only while the screen is in front.
	 */
	private OnlineStatusChangeBroadcast mOnlineStatusChangeBroadcast;
	private QBRTCSession currentSession;
	/**
	 * Created and registered by updateBroadcastNewMessage from the first background thread in
	 * onCreate, and unregistered in onDestroy.
	 */
	private NewMessageReceivedBroadcastReceiver messageReceivedBroadcastReceiver;
	/**
	 * Total item count recorded when the top row is visible and load-more is showing. After
	 * loading more, the list selects the new count minus this value, which keeps the old top row
	 * in place: 20 rows before and 40 after selects index 20.
	 */
	private int mSelectedPositionLoadMore;

	/**
	 * The value 2 given to the base class is the same one sendMessageOnClick passes to
	 * service.getHelper when chatHelper is still null.
	 */
	public PrivateDialogActivity() {
		super(R.layout.activity_dialog, 2);
		setMessageReadInterface(this);
	}
	/**
	 * Both extras are required, because onCreate reads them back under these keys and calls
	 * getDialogId on the dialog at once.
	 */
	public static void start(Context context, Friend opponent, QBDialog dialog) {
		Intent intent = new Intent(context, PrivateDialogActivity.class);
		intent.putExtra("opponent_friend", opponent);
		intent.putExtra("dialog", dialog);
		context.startActivity(intent);
	}
	/**
	 * Same as the other start, plus ids of cached messages to forward; onConnectedToService sends
	 * them once the chat helper exists.
	 */
	public static void start(Context context, Friend opponent, QBDialog dialog, ArrayList<String> selectedFrdMsgLis) {
		Intent intent = new Intent(context, PrivateDialogActivity.class);
		intent.putExtra("opponent_friend", opponent);
		intent.putExtra("dialog", dialog);
		intent.putStringArrayListExtra("messages_id_list", selectedFrdMsgLis);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read right after initView because initActionBar, the friend check,
		// initListView and the worker threads all use opponentFriend, mDialog or mDialogId. Server
		// messages load only when QBChatService already holds a token; otherwise the list shows
		// just the local cache.
		super.onCreate(savedInstanceState);
		initView();
		opponentFriend = (Friend) getIntent().getExtras().getSerializable("opponent_friend");
		mDialog = (QBDialog) getIntent().getExtras().getSerializable("dialog");
		prefChatSetting = ChatSettingsPreferences.getInstance(getApplicationContext());
		pref = WaPreferences.getInstance(getApplicationContext());

		mDialogId = mDialog.getDialogId();
		mOnlineStatusChangeBroadcast = new OnlineStatusChangeBroadcast();
		// Both flip animations are only assigned inside this background thread. Code that runs
		// right after start() may still see them unset.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Records this dialog id under current_dialogid in PrefsHelper as the dialog that
				// is open.
				new PrefsHelper(getApplicationContext()).savePref("current_dialogid", mDialogId);

				// to_middle and from_middle are chained by onAnimationEnd, which starts the second
				// when the first ends.
				animation1 = AnimationUtils.loadAnimation(PrivateDialogActivity.this, R.anim.to_middle);
				animation1.setAnimationListener(PrivateDialogActivity.this);

				animation2 = AnimationUtils.loadAnimation(PrivateDialogActivity.this, R.anim.from_middle);
				animation2.setAnimationListener(PrivateDialogActivity.this);

				// Registers the new_message_received receiver that onDestroy later removes.
				updateBroadcastNewMessage();
			}
		}).start();


		initActionBar();
		isNeedToScrollMessages = true;

		// Background priority is a custom image path, then a wallpaper resource, then a color.
		// When the chat seekbar value equals the general value in WaPreferences, plain white is
		// used instead of the stored chat color.
		if (prefChatSetting.getChatBgImage().length() > 0) {
			mMessagesListView.setBackgroundDrawable(Drawable.createFromPath(prefChatSetting.getChatBgImage()));
		} else if (prefChatSetting.getChatBgWallpaper() != 0) {
			mMessagesListView.setBackgroundResource(prefChatSetting.getChatBgWallpaper());
		} else if (prefChatSetting.getSeekbarvalueChatBg() >= 0) {
			if (prefChatSetting.getSeekbarvalueChatBg() == pref.getSeekbarvalue()) {
				mMessagesListView.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				mMessagesListView.setBackgroundColor(prefChatSetting.getColorCodeChatBg());
			}
		}

		//Check friend or not
		WaUserBean bean = DatabaseHelper.getInstance(this).getQuickBloxWaAnyUser(Long.parseLong("" + opponentFriend.getId()));
		// The input row stays usable only when the opponent is in the local database with FRIEND
		// status. Any other status, or no stored user at all, disables every input control and
		// dims the row to half alpha.
		if (bean != null) {
			MyConstants.WA_FRIEND_STATUS friend_STATUS = bean.getFriendStatus();
			if(friend_STATUS != MyConstants.WA_FRIEND_STATUS.FRIEND) {

				findViewById(R.id.message_relativelayout).setEnabled(false);
				mChatEditText.setEnabled(false);
				findViewById(R.id.call_button).setEnabled(false);
				findViewById(R.id.attach_button).setEnabled(false);
				findViewById(R.id.send_button).setEnabled(false);
				findViewById(R.id.audio_record).setEnabled(false);
				findViewById(R.id.message_relativelayout).setAlpha(.5f);
			} else {

				findViewById(R.id.message_relativelayout).setEnabled(true);
				mChatEditText.setEnabled(true);
				findViewById(R.id.call_button).setEnabled(true);
				findViewById(R.id.attach_button).setEnabled(true);
				findViewById(R.id.send_button).setEnabled(true);
				findViewById(R.id.audio_record).setEnabled(true);
				findViewById(R.id.message_relativelayout).setAlpha(1f);
			}
		} else {

			findViewById(R.id.message_relativelayout).setEnabled(false);
			mChatEditText.setEnabled(false);
			findViewById(R.id.call_button).setEnabled(false);
			findViewById(R.id.attach_button).setEnabled(false);
			findViewById(R.id.send_button).setEnabled(false);
			findViewById(R.id.audio_record).setEnabled(false);
			findViewById(R.id.message_relativelayout).setAlpha(.5f);
		}


		// With either setting the field is single-line with a send action. When enter-to-send is
		// off, the action key gets a custom label with action id 1001, and the listener below
		// appends a newline for any action id other than IME_ACTION_SEND.
		if (prefChatSetting.isEnterToSend()) {
			mChatEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			mChatEditText.setSingleLine(true);
			mChatEditText.setMaxLines(5);
			mChatEditText.setHorizontallyScrolling(false);
			mChatEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		} else {
			mChatEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			mChatEditText.setSingleLine(true);
			mChatEditText.setMaxLines(5);
			mChatEditText.setHorizontallyScrolling(false);
			mChatEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
			mChatEditText.setImeActionLabel("" + (char) 0x21B5, 1001);
		}

		// Only the listeners are attached on this worker thread; the work they do runs later, when
		// the events fire.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//enable edittext enter button (for send)
				mChatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Returning true consumes every editor action, so the keyboard never falls
						// back to its own handling.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							if (mChatEditText.getText().toString() != null)
								sendMessageOnClick(v);
						} else
							mChatEditText.append("\n");
						return true;
					}
				});

				mLoadPreviousMessBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The reload waits 100 ms after the tap before querying the database.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Twenty rows beyond the number currently loaded are asked for,
								// from offset 0, so older rows load each time.
								final int value = mCursor.getCount();
								mCursor = getDialogMessagesByDialogIdWithLimitAndOffset(value + 20, 0);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Fewer rows than asked for means the oldest message is
										// now loaded, so the button hides. Example: 40 asked, 33
										// returned, button gone; 40 returned, button stays.
										if (mCursor.getCount() < value + 20)
											mLoadPreviousMessBTN.setVisibility(View.GONE);
										else
											mLoadPreviousMessBTN.setVisibility(View.VISIBLE);

										// A fresh adapter is built on the new cursor rather than
										// handing the cursor to the old adapter.
										mMessagesAdapter = null;
										mMessagesAdapter = new PrivateDialogMessagesAdapter(PrivateDialogActivity.this, mCursor, PrivateDialogActivity.this, mDialog);
										mMessagesListView.setAdapter(mMessagesAdapter);
										// Keeps the row that was on top before loading in view,
										// using the count that onScroll saved.
										mMessagesListView.setSelection(mCursor.getCount() - mSelectedPositionLoadMore);

									}
								});
							}
						}, 100);
					}
				});
			}
		}).start();
		// Builds the first list from the local cache before any server load starts.
		initListView();

		if (QBChatService.isInitialized() && QBChatService.getInstance().getToken() != null) {
			// Set before startLoadDialogMessages so the base class knows a token was present when
			// loading began.
			isQbTokenAvailable = true;
			startLoadDialogMessages();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing currentOpponent marks that no chat is in front; onResume sets it back to the
		// opponent's full name.
		currentOpponent = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnlineStatusChangeBroadcast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A WaSnap message viewed while the screen was away is deleted from the local database on
		// return, and the flag is cleared first so each viewing deletes once.
		if (mMessagesAdapter.isWaSnapViewed()) {
			mMessagesAdapter.setWaSnapView(false);
			Log.i(this.getClass().getSimpleName(), "deleted OK");
			DatabaseManager.deleteMessagesByMessageId(getApplicationContext(), mMessagesAdapter.getMessageId());
		}

		resetHeaderTitlesOnViewSwitch();
		currentOpponent = opponentFriend.getFullname();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("friend_status_changed_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(mOnlineStatusChangeBroadcast, intentFilter);
		// Restores the draft that onBackPressed saved; an empty or missing draft leaves the field
		// as it is.
		String editTextMessage = DatabaseManager.getEditTextMessage(this, mDialogId);
		if (editTextMessage != null && editTextMessage.length() > 0)
			mChatEditText.setText(editTextMessage);

		// Scrolls to new messages only if the user was at the bottom when last tracked by
		// onScroll.
		if (isNeedToScrollMessages)
			enableAutoScroll();

		Log.e("", "on resume finished");
	}

	private void initView() {
		// Binds only views here, since the extras are not read yet, and registers
		// loginChatAndGroupsJoinedAction to run on the login_and_join_chats_sucess_action event.
		mTVSubtitle = (TextView) findViewById(R.id.tv_subTitle);
		mTVTitle = (TextView) findViewById(R.id.tv_title);

		chatActivityCurrentUser = (RoundedImageView) findViewById(R.id.currentUserImage);
		chatActivityCurrentUser.setOnClickListener(this);

		addAction("login_and_join_chats_sucess_action", new loginChatAndGroupsJoinedAction());
	}

	// forward all selected msgse one by one (save to db , upload & send)
	private void sendForwardedMsgs(ArrayList<String> messagesIdList) {
		// Each id is looked up in the local cache and resent by its content_type. Text, location
		// and contact go straight to sendPrivateMessage; document, photo, audio and video first
		// get a new SENDING row in the cache and reuse the stored attach_file_server_url. A type
		// outside these branches is skipped.
		if (messagesIdList.size() > 0) {
			for (String msgId : messagesIdList) {
				Log.e("", "Sending forwarded messages");
				Cursor cursor = DatabaseManager.getAllDialogMessagesByMessageId(getApplicationContext(), msgId);

				// Assumes every id still has a row in the cache.
				cursor.moveToFirst();
				String type = cursor.getString(cursor.getColumnIndex("content_type"));
				// The stored thumbnail becomes the shared base64EncodedData, so each media branch
				// sends the thumbnail of the message being forwarded.
				base64EncodedData = cursor.getString(cursor.getColumnIndex("attach_file_thumbnail"));
				if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.NORMAL.toString())) {
					try {
						// A stored translation is forwarded in place of the body whenever it is
						// non-empty.
						if (cursor.getString(cursor.getColumnIndex("translated")) != null && cursor.getString(cursor.getColumnIndex("translated")).length() > 0)
							((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, cursor.getString(cursor.getColumnIndex("translated")), opponentFriend.getId(), Consts.CONTENT_TYPE.NORMAL, 0, 0,false, false);
						else
							((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, cursor.getString(cursor.getColumnIndex("body")), opponentFriend.getId(), Consts.CONTENT_TYPE.NORMAL, 0, 0, false, false);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.LOCATION.toString())) {
					try {
						String locationData = cursor.getString(cursor.getColumnIndex("location_detail"));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(locationData), opponentFriend.getId(), Consts.CONTENT_TYPE.LOCATION, 0, isWASnap, false, false);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.CONTACT.toString())) {
					try {
						String contactData = cursor.getString(cursor.getColumnIndex("contact_detail"));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(contactData.toString()), opponentFriend.getId(), Consts.CONTENT_TYPE.CONTACT, 0, isWASnap, false, false);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.DOCUMENT.toString())) {
					try {
						QBFile file = new QBFile();
						file.setPublicUrl(cursor.getString(cursor.getColumnIndex("attach_file_server_url")));
						String documentData = cursor.getString(cursor.getColumnIndex("document_detail"));
						// The current time is used both as the sent time and, as text, for the
						// message id.
						long time = DateUtils.getCurrentTime();
						String messageId = "" + time;
						// saveMessageToCache returns the local row id, which
						// sendPrivateMessageWithAttach then receives for this document.
						long localSavedId = ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, null, chatHelper.chatCreator.getId(), "",
								time, true, Consts.CONTENT_TYPE.DOCUMENT, "", "", "", "", file.getPublicUrl().toString(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "","",0));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessageWithAttach(file, Network.getInstance().jsonStringWithoutSlashes(documentData), opponentFriend.getId(), Consts.CONTENT_TYPE.DOCUMENT, localSavedId, isWASnap);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.PHOTO.toString())) {
					try {
						long time = DateUtils.getCurrentTime();
						String messageId = "" + time;
						// The new photo row keeps the stored local path and video_thumnail_url,
						// while the send call uses the server URL.
						chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, null, chatHelper.chatCreator.getId(), "", time, true,
								Consts.CONTENT_TYPE.PHOTO, "", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_local_url")),
								base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, messageId, cursor.getString(cursor.getColumnIndex("video_thumnail_url")),0));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData, opponentFriend.getId(), Consts.CONTENT_TYPE.PHOTO, messageId, isWASnap);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.AUDIO.toString())) {
					try {
						long time = DateUtils.getCurrentTime();
						String messageId = "" + time;
						((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, null, chatHelper.chatCreator.getId(), "", time, true,Consts.CONTENT_TYPE.AUDIO,
								"", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, messageId, "",0));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData, opponentFriend.getId(), Consts.CONTENT_TYPE.AUDIO, messageId, isWASnap);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} else if(type.equalsIgnoreCase(Consts.CONTENT_TYPE.VIDEO.toString())) {
					try {
						long time = DateUtils.getCurrentTime();
						String messageId = "" + time;
						// Video rows are built like photo rows but take the server URL as their
						// file path.
						chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, null, chatHelper.chatCreator.getId(), "", time, true, Consts.CONTENT_TYPE.VIDEO,
								"", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_server_url")).toString(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, messageId, cursor.getString(cursor.getColumnIndex("video_thumnail_url")),0));
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData, opponentFriend.getId(), Consts.CONTENT_TYPE.VIDEO, messageId, isWASnap);
					}  catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				}
			}
		}
	}

	@Override
	protected void onConnectedToService() {
		// Forwarding waits until the service is connected and chatHelper exists. Removing the
		// extra first means a later reconnect does not send the same messages again.
		super.onConnectedToService();
		ArrayList<String> forwarded = getIntent().getStringArrayListExtra("messages_id_list");
		if (forwarded != null && chatHelper != null) {
			getIntent().removeExtra("messages_id_list");
			sendForwardedMsgs(forwarded);
		}
	}

	@Override
	protected void onUpdateChatDialog() {
		// Skips the update when the list is empty, since getDialog reads the adapter's last item.
		if (!mMessagesAdapter.isEmpty()) {
			startUpdateChatDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 0x71 is the request code the forward action starts HomeActivity with; a
				// successful forward closes this chat and passes RESULT_OK up.
				case 0x71:
					setResult(RESULT_OK);
					finish();
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The message receiver is removed before the base class tears down.
		unregisterBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	protected void onFileSelected(Intent data, int requestCode) {
		// Each request code is one step of the attach flow. Codes 1 to 3 route a picked item to
		// compression or cropping, 8 is the crop result from startCropImage, 7 the compressed file
		// from startCompressVideo, 4 and 6 send directly, and the named codes handle camera,
		// contact, location and document.
		switch (requestCode) {
			case 1:
			case 2:
				try {
					if (data.getData().toString().contains("video")) {
						startCompressVideo(data.getData());
					} else {
						startCropImage(data.getData());
					}
				} catch (Exception e) {
					ErrorUtils.showError(this, e.getMessage());
				}
				break;
			case 3:
				try {
					if (data.getData().toString().contains("video")) {
						startCompressVideo(data.getData());
					} else {
						startCropImage(data.getData());
					}
				} catch (Exception e) {
					ErrorUtils.showError(this, e.getMessage());
				}
				break;

			case 4:
				try {
					sendVideo(data.getData(), null);
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			case 6:
				try {
					// Code 6 carries the image path as a string extra, which is parsed into a Uri.
					sendImage(Uri.parse(data.getStringExtra("image")));
				} catch (Exception exc) {
					ErrorUtils.showError(PrivateDialogActivity.this, exc.getMessage());
				}
				break;

			case 7:
				try {
					sendVideo(null, data.getStringExtra("catchFile"));
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			case 8:
				try {
					Log.e("", "Image cropped successful");
					// output is the file Uri that startCropImage asked CropImageActivity to write.
					sendImage((Uri) data.getExtras().getParcelable("output"));
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			// A camera result may come back with no data; in that case the file TakeImageClass
			// wrote to is cropped instead.
			case REQUEST_TAKE_PICTURE:
				try {
					if (data != null && data.getData() != null)
						startCropImage(data.getData());
					else
						startCropImage(Uri.fromFile(TakeImageClass.mFileTemp));

				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			case REQUEST_PICK_CONTACT:
				// Only the first row of the picked contact is read. A home or mobile phone type
				// fills homeNumber or mobileNumber; any other type leaves both empty.
				try {
					Cursor cursor = null;
					String contactName = "", photoPath = "", phone_mob = "", phone_home = "", contactImage = "";
					// A fresh object per contact, since jsonObject is shared with the location and
					// document paths.
					jsonObject = new JSONObject();
					ArrayList<UserDetailBean> contactData = new ArrayList<>();
					try {
						Uri result = data.getData();
						cursor = getContentResolver().query(result, null, null, null, null);
						if (cursor != null && cursor.moveToNext()) {
							int phone_type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
							switch (phone_type) {
								case CommonDataKinds.Phone.TYPE_HOME:
									phone_home = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
									break;
								case CommonDataKinds.Phone.TYPE_WORK:
									String phone_work = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
									break;
								case CommonDataKinds.Phone.TYPE_MOBILE:
									phone_mob = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
									break;
							}
							contactName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
							photoPath = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
							// The contact photo is re-encoded as JPEG at quality 60 and inlined in
							// base64 under "image". Without a photo, "image" is an empty string.
							if (photoPath != null && photoPath.trim().length() > 0) {
								// The photo Uri from PHOTO_THUMBNAIL_URI is opened through the
								// content resolver, not as a file path.
								final InputStream input = this.getContentResolver().openInputStream(Uri.parse(photoPath));
								if (input != null) {
									Bitmap contactBitmap = BitmapFactory.decodeStream(input);
									ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
									contactBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
									byte[] byteArray = byteArrayOutputStream.toByteArray();
									contactImage = Base64.encodeToString(byteArray, 0);
								}
							}
							// Fields with no source on the phone are sent as empty strings, so the
							// message always carries the same keys.
							jsonObject.put("recordId", cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
							jsonObject.put("firstName", contactName);
							jsonObject.put("lastName", "");
							jsonObject.put("mobileNumber", phone_mob);
							jsonObject.put("homeNumber", phone_home);
							jsonObject.put("image", contactImage);
							jsonObject.put("homeEmail", "");
							jsonObject.put("workEmail", "");
							jsonObject.put("address", "");
							jsonObject.put("zipCode", "");
							jsonObject.put("city", "");
						}

						// Sent even when the cursor had no row, in which case the payload is an
						// empty JSON object.
						try {
							((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), opponentFriend.getId(), Consts.CONTENT_TYPE.CONTACT, 0, isWASnap, false, false);
						} catch (QBResponseException exc) {
							ErrorUtils.showError(this, exc);
						}
					} catch (Exception exc) {
						// Any failure while reading the contact ends the method with no error
						// shown; the finally block still closes the cursor.
						return;
					} finally {
						if (cursor != null) cursor.close();
					}
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			case REQUEST_PICK_LOCATION:
				try {
					// Latitude and longitude stay the strings the picker returned and are sent
					// without conversion.
					String address = data.getStringExtra("address");
					String lattitude = data.getStringExtra("latitude");
					String longitude = data.getStringExtra("longitude");
					jsonObject = new JSONObject();
					try {
						jsonObject.put("address", address);
						jsonObject.put("latitude", lattitude);
						jsonObject.put("longitude", longitude);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), opponentFriend.getId(), Consts.CONTENT_TYPE.LOCATION, 0, isWASnap, false, false);
					} catch (QBResponseException exc) {
						ErrorUtils.showError(this, exc);
					}
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			case REQUEST_PICK_DOCUMENT:
				try {
					DocumentBean bean = (DocumentBean) data.getSerializableExtra("documentBean");
					// The file is handed on as File.toURI(), which escapes any character a URI
					// can't hold, such as a space or a stray percent sign.
					final String SelectedPath = bean.getFilePath().replaceAll(" ", "%20");
					jsonObject = new JSONObject();
					try {
						jsonObject.put("fileName", bean.getFileName());
						// Only a path ending in .pdf gets the pdf icon; every other document is
						// marked txt.
						if (SelectedPath.endsWith(".pdf"))
							jsonObject.put("icon", "pdf");
						else
							jsonObject.put("icon", "txt");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Set before the task starts so onCachedImageFileReceived takes its document
					// branch.
					mContentType = Consts.CONTENT_TYPE.DOCUMENT;
					// jsonObject now holds fileName and icon and gains fileUrl in the later steps;
					// the task receives the path that imageHelper.savefileToSDCard returns.
					new ReceiveImageFileTask(PrivateDialogActivity.this).execute(imageHelper, null, true, imageHelper.savefileToSDCard(new File(bean.getFilePath()).toURI(), mContentType), mDialog, opponentFriend);
				} catch (Exception exc) {
					ErrorUtils.showError(this, exc.getMessage());
				}
				break;

			default:
				// Unknown request codes are ignored.
				return;
		}
	}

	@Override
	public void showTextTyping(final int opponentId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only this chat's opponent shows the typing text; a typing event from anyone else
				// rebuilds the normal header. The contains check avoids setting the same text
				// again on every event.
				if (opponentFriend.getId() == opponentId) {
					if (!mTVSubtitle.getText().toString().contains(getResources().getString(R.string.typiing)))
						mTVSubtitle.setText(getResources().getString(R.string.typiing));
				} else {
					resetHeaderTitlesOnViewSwitch();
				}
			}
		});
	}

	@Override
	public void showTextOnline(final int opponentId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any online event, whatever its opponentId, rebuilds the header from the
				// database.
				resetHeaderTitlesOnViewSwitch();
			}
		});
	}

	@Override
	protected void onFileLoaded(QBFile file, Consts.CONTENT_TYPE contentType, long localDbId, QBDialog dialog, Friend friend) {
		try {
			Log.e("file url", file.getPublicUrl());
			if (contentType == Consts.CONTENT_TYPE.DOCUMENT) {
				// The opponent opens the uploaded file, not this device's copy.
				try {
					jsonObject.put("fileUrl", file.getPublicUrl());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((QBPrivateChatHelper) chatHelper).sendPrivateMessageWithAttach(file, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), friend.getId(), contentType, localDbId, isWASnap, dialog);
			} else {
				((QBPrivateChatHelper) chatHelper).sendPrivateMessageWithAttach(file, base64EncodedData, friend.getId(), contentType, localDbId, isWASnap, dialog);
			}
		} catch (QBResponseException exc) {
			ErrorUtils.showError(this, exc);
		}
	}

	@Override
	protected Bundle generateBundleToInitDialog() {
		Bundle bundle = new Bundle();
		// The base class receives only the opponent id, under opponent_id.
		bundle.putInt("opponent_id", opponentFriend.getId());
		return bundle;
	}

	@Override
	public void onBackPressed() {
		// The trimmed draft is saved off the main thread, and an empty string is written when
		// there is nothing, which clears an older draft. With the selection menu showing, the menu
		// closes and the selection clears; otherwise media players are released.
		// super.onBackPressed runs in both cases.
		final String saveText = mChatEditText.getText().toString().trim();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (saveText.length() > 0) {
					DatabaseManager.saveEditTextMessage(getApplicationContext(), mDialogId, saveText);
				} else
					DatabaseManager.saveEditTextMessage(getApplicationContext(), mDialogId, "");
			}
		}).start();
		if (rl_msg_longpress_menu.isShown()) {
			rl_msg_longpress_menu.setVisibility(View.GONE);
			clearSelection();
		} else {
			if (mMessagesAdapter instanceof PrivateDialogMessagesAdapter) {
				((PrivateDialogMessagesAdapter)mMessagesAdapter).releaseMediaPlayerResources();
			}
		}
		super.onBackPressed();
	}

	private void startUpdateChatDialog() {
		// The command is started only while canPerformLogout is set, and it gets the dialog after
		// getDialog has refreshed its last-message fields.
		if (mDialog != null && canPerformLogout.get()) {
			QBUpdateDialogCommand.start(getApplicationContext(), getDialog());
		}
	}

	private QBDialog getDialog() {
		// Takes the adapter's last item as the newest message and copies its body, sender and time
		// into mDialog with zero unread. When that item is null or empty, the old last-message
		// fields stay, but the type is still set to PRIVATE.
		Cursor cursor = (Cursor) mMessagesAdapter.getItem(mMessagesAdapter.getCount() - 1); // special if data is appended to the list
		if (cursor != null && cursor.getCount() > 0) {
			String lastMessage = cursor.getString(cursor.getColumnIndex("body"));
			Integer senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
			Integer sentTime = cursor.getInt(cursor.getColumnIndex("time"));
			mDialog.setLastMessage(lastMessage);
			mDialog.setLastMessageDateSent(sentTime);
			mDialog.setLastMessageUserId(senderId);
			mDialog.setUnreadMessageCount(0);
		}

		mDialog.setType(QBDialogType.PRIVATE);
		return mDialog;
	}

	private void initListView() {
		// The previous cursor is closed before a new one replaces it, and the old adapter's media
		// players are released before the new adapter is set.
		if(mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
			mCursor = null;
		}
		mMessagesListView.setAdapter(null);
		mCursor = getAllDialogMessagesByDialogId();
		// Load-more is offered only when the first load returned 20 rows or more.
		if (mCursor.getCount() < 20)
			mLoadPreviousMessBTN.setVisibility(View.GONE);
		else
			mLoadPreviousMessBTN.setVisibility(View.VISIBLE);
		if (mMessagesAdapter != null && mMessagesAdapter instanceof PrivateDialogMessagesAdapter) {
			((PrivateDialogMessagesAdapter)mMessagesAdapter).releaseMediaPlayerResources();
		}
		mMessagesAdapter = new PrivateDialogMessagesAdapter(this, mCursor, this, mDialog);
		mMessagesListView.setAdapter(mMessagesAdapter);
		mMessagesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The floating date animates only when it already has text. A touch or fling
				// starts a scroll once, guarded by inScrollEngage, and shows the date if it was
				// hidden; going idle hides it again.
				if (mPseudoDate.getText() != null && mPseudoDate.getText().length() > 0) {
					if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && !inScrollEngage) {
						inScrollEngage = true;
						if (mPseudoDate.getVisibility() == View.VISIBLE) {
							mPseudoDate.clearAnimation();
							mPseudoDate.setVisibility(View.VISIBLE);
						}
						if (mPseudoDate.getVisibility() == View.INVISIBLE) {
							mPseudoDate.startAnimation(mAnimShowDate);
						}
					}
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						inScrollEngage = false;
						mPseudoDate.startAnimation(mAnimHideDate);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e(TAG, "TOTAL ITEM COUNT IS : " + totalItemCount);
				int first = 0;
				// first becomes 1 only when the top child is partly scrolled off the list; the
				// date then comes from the row above the first visible one. Example: first visible
				// position 5 with its top at -12 reads row 4's time.
				if (null != mMessagesListView.getChildAt(0) && mMessagesListView.getChildAt(0).getTop() < 0) {
					first++;
				}
				if (first == 1 && mMessagesListView.getFirstVisiblePosition() != 0) {
					mCursor.moveToPosition(mMessagesListView.getFirstVisiblePosition() - 1);
					Long preDate = mCursor.getLong(mCursor.getColumnIndex("time"));
					String date = DateUtils.longToMessageDateInDayFormat(preDate);
					setDate(date.trim());
				}

				// Records the count that load-more uses to restore the scroll position.
				if (firstVisibleItem == 0 && mLoadPreviousMessBTN.getVisibility() == View.VISIBLE) {
					mSelectedPositionLoadMore = totalItemCount;
					Log.w("", "Load More is visible");
				}
				// Auto-scroll stays on only while the last row is visible: 30 items with 10
				// visible from 20 gives 30 and turns it on, while starting from 19 turns it off.
				if (totalItemCount == (visibleItemCount + firstVisibleItem))
					isNeedToScrollMessages = true;
				else
					isNeedToScrollMessages = false;
			}
		});
	}

	private void initActionBar() {
		WaPreferences pref = WaPreferences.getInstance(getApplicationContext());

		// Header, text and back-button colors all come from WaPreferences, so the header follows
		// the app's chosen theme.
		findViewById(R.id.header).setBackgroundColor(pref.getColorCode());

		mTVTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_menu_word)).setTextColor(pref.getTextColorCode());
		mTVSubtitle.setTextColor(pref.getTextColorCode());
		((ImageButton) findViewById(R.id.btn_back)).setImageResource(pref.getBackButton());
		((ImageButton) findViewById(R.id.btn_back_menu)).setImageResource(pref.getBackButton());

		// A full name that passes isValidPhone is shown as WA-app User instead of the number
		// itself.
		if (!Helper.getInstance(PrivateDialogActivity.this).isValidPhone(opponentFriend.getFullname())) {
			mTVTitle.setText(opponentFriend.getFullname());
		} else {
			mTVTitle.setText("WA-app User");
		}

		tvSelectedCount = (TextView) findViewById(R.id.tv_selected_count);
		tvSelectedCount.setTextColor(pref.getTextColorCode());
		rl_msg_longpress_menu = (RelativeLayout) findViewById(R.id.rl_longPressMenu);
		rl_msg_longpress_menu.setBackgroundColor(pref.getColorCode());
		ib_copy = (ImageView) findViewById(R.id.ib_copy_msg);
		ib_delete = (ImageView) findViewById(R.id.ib_delete_msg);
		ib_forward = (ImageView) findViewById(R.id.ib_forward_msg);
		ib_copy.setOnClickListener(this);
		ib_delete.setOnClickListener(this);
		ib_forward.setOnClickListener(this);
		Friend friend = DatabaseManager.getFriendById(getApplicationContext(), opponentFriend.getId());
		mTVSubtitle.setVisibility(View.VISIBLE);
		// Last-seen strings are stored and parsed as GMT in yyyy-MM-dd HH:mm:ss.
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		if (friend != null) {
			// An offline friend's last seen is the later of the stored status and the last message
			// received in this dialog, and the result is written back to the database. Example: a
			// status of 10:00:00 GMT and a last message at 10:05:00 give last seen 10:05:00.
			if (friend.isOnline()) {
				mTVSubtitle.setText(friend.getOnlineStatus());
			} else {
				if (friend.getStatus() != null && friend.getStatus().trim().length() > 0) {
					long lastMessageReceive = DatabaseManager.getLastReceivedMessageTime(this, mDialog);
					String st = friend.getStatus();
					Date lastSeen = null;
					if (st != null && st.length() > 0) {
						try {
							lastSeen = inputFormat.parse(st);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (lastSeen != null) {
							// Both values are compared in seconds here, and the larger one goes
							// back to milliseconds for Date.
							long thisFriendTime = lastSeen.getTime() / 1000;
							Long time = Math.max(lastMessageReceive, thisFriendTime) * 1000;
							Date resultdate = new Date(time);
							friend.setStatus(inputFormat.format(resultdate));
							DatabaseManager.updateLastSeenInMainTable(this, friend);
						}
					}
					mTVSubtitle.setText(getString(R.string.lastSeen) + " " + Helper.getDateString(this, friend.getStatus(), true));
				} else {
					// With no stored status, a received-message time becomes the first last seen;
					// when there is none, the subtitle is hidden.
					long lastMessageReceive = DatabaseManager.getLastReceivedMessageTime(this, mDialog);
					if (lastMessageReceive != 0) {
						Date resultdate = new Date(lastMessageReceive * 1000);
						friend.setStatus(inputFormat.format(resultdate));
						DatabaseManager.updateLastSeenInMainTable(this, friend);
						mTVSubtitle.setText(getString(R.string.lastSeen) + " " + Helper.getDateString(this, friend.getStatus(), true));
					} else
						mTVSubtitle.setVisibility(View.GONE);
				}
			}

		}

		mTVTitle.setTypeface(null, Typeface.BOLD);

		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_back_menu)).setOnClickListener(this);
		findViewById(R.id.call_button).setOnClickListener(this);
		findViewById(R.id.currentUserImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCurrentFriendProfile();
			}
		});
	}

	private void openCurrentFriendProfile() {
		WaUserBean opponentWaUserBean = DatabaseHelper.getInstance(getApplicationContext()).getQuickBloxWaFriend(opponentFriend.getId());
		Intent intent = new Intent(this, ActivityFriendProfile.class);
		intent.putExtra("friend_bean", opponentWaUserBean);
		intent.putExtra("from", MyConstants.WA_FRIEND_PROFILE.FROM_FRIEND);
		// Started for result with 116; onActivityResult here acts only on 0x71.
		startActivityForResult(intent, 116);
	}

	private void resetHeaderTitlesOnViewSwitch() {
		// Rebuilds title and subtitle from the database without recomputing last seen as
		// initActionBar does, then reloads the avatar.
		if (!Helper.getInstance(PrivateDialogActivity.this).isValidPhone(opponentFriend.getFullname())) {

			mTVTitle.setText(opponentFriend.getFullname());
		} else {
			mTVTitle.setText("WA-app User");
		}
		Friend friend = DatabaseManager.getFriendById(getApplicationContext(), opponentFriend.getId());
		findViewById(R.id.tv_subTitle).setVisibility(View.VISIBLE);
		if (friend != null) {
			if (friend.isOnline()) {
				mTVSubtitle.setText(friend.getOnlineStatus());
			} else {
				if (friend.getStatus() != null && friend.getStatus().trim().length() > 0) {
					mTVSubtitle.setText(getString(R.string.lastSeen) + " " + Helper.getDateString(this, friend.getStatus(), true));
				} else
					findViewById(R.id.tv_subTitle).setVisibility(View.GONE);
			}

		}
		displayAvatarImage(opponentFriend.getAvatarUrl(), chatActivityCurrentUser);
		mTVTitle.setTypeface(null, Typeface.BOLD);
	}


	@Override
	public void onCachedImageFileReceived(final File file, final QBDialog pseudoDialog, final Friend friend) {
		// Writes a SENDING row for the prepared file into the local cache, then starts the upload
		// through startLoadAttachFile. The row goes to the pseudo dialog's id when it has one,
		// else to mDialogId. Photo and audio rows are written on the calling thread, while a video
		// first needs a thumbnail on a new thread. Any exception ends the method with nothing
		// shown.
		String dialogId = pseudoDialog.getDialogId();
		String diaID = mDialogId;
		try {
			if (dialogId != null && dialogId.length() > 0)
				diaID = dialogId;
			final String modDiaID = diaID;
			// One time value serves as the sent time and, as text, the message id, and the same
			// value is passed to startLoadAttachFile.
			final long time = DateUtils.getCurrentTime();
			final String messageId = "" + time;
			String messageBody = "";

			if (mContentType == Consts.CONTENT_TYPE.AUDIO) {
				messageBody = "Audio";
			} else if (mContentType == Consts.CONTENT_TYPE.VIDEO) {
				messageBody = "Video";
			} else if (mContentType == Consts.CONTENT_TYPE.PHOTO) {
				messageBody = "Image";
			} else if (mContentType == Consts.CONTENT_TYPE.DOCUMENT) {
				try {
					jsonObject.put("fileUrl", Uri.parse("file://" + file.getAbsolutePath()).toString());
					messageBody = "Document";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (file != null) {
				if (mContentType == Consts.CONTENT_TYPE.DOCUMENT) {
					((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, diaID, null, chatHelper.chatCreator.getId(), messageBody,
							time, true, mContentType, "", "", jsonObject.toString(), "", file.getAbsolutePath(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "","",0));
					// The document upload is started on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startLoadAttachFile(file, mContentType, time, pseudoDialog, friend);
						}
					});
				} else {
					Log.e("", "chat helper object--->" + chatHelper);
					Log.e("", "messageId--->" + messageId);
					Log.e("", "dialogId--->" + diaID);
					Log.e("", "chatHelper.chatCreator.getId()--->" + chatHelper.chatCreator.getId());
					Log.e("", "messageBody--->" + messageBody);
					Log.e("", "time--->" + time);
					Log.e("", "file.getAbsolutePath()--->" + file.getAbsolutePath());
					if (mContentType == Consts.CONTENT_TYPE.PHOTO) {
						// A photo's own file path also serves as its thumbnail URL.
						final String thumbnailUrl = file.getAbsolutePath();
						((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, diaID, null, chatHelper.chatCreator.getId(), messageBody,
								time, true, mContentType, "", "", "", "", file.getAbsolutePath(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap,"", thumbnailUrl,0));
						startLoadAttachFile(file, mContentType, time, pseudoDialog, friend);
					} else if (mContentType == Consts.CONTENT_TYPE.VIDEO) {
						new Thread() {
							@Override
							public void run() {
								// Falls back to getVideoFrameM and then getVideoFrame when the
								// thumbnail call returns null; with no frame at all, the row gets
								// an empty thumbnail path.
								Bitmap bitmap = ImageHelperUtil.getThumbnailFromVideo(file.getAbsolutePath());
								if (bitmap == null) {
									bitmap = ImageHelperUtil.getVideoFrameM(file.getAbsolutePath());
									if (bitmap == null)
										bitmap = ImageHelperUtil.getVideoFrame(file.getAbsolutePath());
								}
								try {
									String thumbPath = "";
									if (bitmap != null) {
										thumbPath = ImageHelperUtil.getThumbnailFileFromVideo(bitmap);
									}

									((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, modDiaID, null, chatHelper.chatCreator.getId(), "Video",
											time, true, mContentType, "", "", "", "", file.getAbsolutePath(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap,"", thumbPath,0));
									// The upload starts on the UI thread only after the row has
									// been saved.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											startLoadAttachFile(file, mContentType, time, pseudoDialog,friend);
										}
									});
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
					} else { //audio
						((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, diaID, null, chatHelper.chatCreator.getId(), messageBody,
								time, true, mContentType, "", "", "", "", file.getAbsolutePath(), base64EncodedData == null?"":base64EncodedData, MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", "",0));
						startLoadAttachFile(file, mContentType, time, pseudoDialog, friend);
					}
				}
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public void onAbsolutePathExtFileReceived(String absolutePath, QBDialog dialogId, Friend friend) {
	}

	public void sendMessageOnClick(View view) {
		// Sends the trimmed text as a NORMAL message only when it is non-empty, the opponent id is
		// not 0 and QBChatService is initialized, fetching chatHelper from the service if it is
		// still null. The field is cleared afterwards whether or not anything was sent.
		String input = mChatEditText.getText().toString();
		input = input.trim();

		final String finalInput = input;
		try {
			if (!finalInput.equalsIgnoreCase(" ".trim())) {
				if (finalInput.length() > 0) {
					if ((opponentFriend.getId() != 0) && QBChatService.isInitialized()) {
						if (chatHelper == null)
							chatHelper = (BaseChatHelper) service.getHelper(2);
						((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, finalInput, opponentFriend.getId(), Consts.CONTENT_TYPE.NORMAL, 0, 0, false, false);
						isFirstMessageSent = true;
					}
				}
			}
		} catch (QBResponseException exc) {
			ErrorUtils.showError(this, exc);
		}

		mChatEditText.setText("");
	}

	private void callToUser(Friend friend, QBRTCTypes.QBConferenceType callType) {
		// Calls to the user's own id are skipped. HomeActivity takes the call with the opponent id
		// and conference type, and CLEAR_TOP with SINGLE_TOP reuse an existing instance.
		if (friend.getId() != AppSession.getSession().getUser().getId()) {
			startActivity(new Intent(this, HomeActivity.class).putExtra("call_opponent_id", friend.getId()).putExtra("call_conference_type", callType)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.call_button:
				new android.app.AlertDialog.Builder(this).setItems(new String[] {getString(R.string.call_type_audio), getString(R.string.call_type_video)},
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(android.content.DialogInterface d, int which) {
								// Choice 0 is audio; any other choice is video.
								callToUser(opponentFriend, which == 0 ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
							}
						}).show();
				break;
			case R.id.btn_back: {
				goBackInstant = true;
				// Checks if this is last activity then move to splash
				ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// If this screen is the only activity in the front task, a plain back would leave
				// the app, so SplashActivity opens instead. getRunningTasks lists the most recent
				// task first.
				List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
				if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {  //when activity is last one
					Log.i(TAG, "This is last activity in the stack");
					Intent intent = new Intent(this, SplashActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();
				} else
					onBackPressed();
				break;
			}

			case R.id.btn_back_menu:
				onBackPressed();
				break;

			case R.id.ib_delete_msg:
				// Each selection entry pairs a list position with a cursor that is moved there to
				// read _id. Rows are deleted locally at once, then all ids go to the server in one
				// request whose result is only logged.
				HashMap<Integer, Cursor> selectedMsgsHashMp = mMessagesAdapter.getSelectedMsgsHashMap();
				Set<String> messagesIdsSet = new HashSet<String>();
				for (Integer selectedKey : selectedMsgsHashMp.keySet()) {
					Cursor cursor = selectedMsgsHashMp.get(selectedKey);
					cursor.moveToPosition(selectedKey);
					String msgId = cursor.getString(cursor.getColumnIndex("_id"));
					DatabaseManager.deleteMessagesByMessageId(getApplicationContext(), msgId);
					messagesIdsSet.add(msgId);
				}

				QBChatService.deleteMessages(messagesIdsSet, new QBEntityCallback<Void>() {
					@Override
					public void onSuccess(Void aVoid, Bundle bundle) {
						Log.w("Msg deleted", "Messages deleted from server");
					}

					@Override
					public void onSuccess() {
						Log.w("Msg deleted", "Messages deleted from server");
					}

					@Override
					public void onError(List<String> list) {
						for (int i = 0; i < list.size(); i++) {
							Log.e("Msg deleted", "Messages failed from server : " + list.get(i));
						}
					}
				});

				clearSelection();
				rl_msg_longpress_menu.setVisibility(View.GONE);

				break;
			case R.id.ib_copy_msg:

				StringBuilder strBuilder = new StringBuilder();
				// With more than one message selected, each line gets a dd-MM-yyyy hh:mm:ss time
				// and the sender's name, either this user's nickname or the friend's stored name.
				// A single message is copied as bare text, and a translation is preferred over the
				// body.
				DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

				DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
				HashMap<Integer, Cursor> selectedMsgs = mMessagesAdapter.getSelectedMsgsHashMap();
				for (Integer selectedKey : selectedMsgs.keySet()) {
					Cursor cursor = selectedMsgs.get(selectedKey);
					cursor.moveToPosition(selectedKey);
					String msgId = cursor.getString(cursor.getColumnIndex("_id"));
					UserDetailBean userDetailBean = dbHelper.FetchUserDetail(Long.parseLong(pref.getUserId()));

					if (selectedMsgs.size() > 1) {
						java.util.Date time = new java.util.Date(DateUtils.getMessageSentTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time")))));
						strBuilder.append(df.format(time));
						strBuilder.append(", ");
						QBUser currentUser = AppSession.getSession().getUser();
						if (cursor.getInt(cursor.getColumnIndex("sender_id")) == currentUser.getId()) {
							strBuilder.append(userDetailBean.getUserNickName()).append(":");
						} else {
							String friendName = dbHelper.getWaFriendName(Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("sender_id")))), Long.parseLong(pref.getUserId()));
							strBuilder.append(friendName).append(":");
						}
					}

					if (cursor.getString(cursor.getColumnIndex("translated")) != null && cursor.getString(cursor.getColumnIndex("translated")).length() > 0)
						strBuilder.append(cursor.getString(cursor.getColumnIndex("translated")));
					else
						strBuilder.append(cursor.getString(cursor.getColumnIndex("body")));
					strBuilder.append("\n");
				}
				ClipboardManager _clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Every line ends in a newline, including the last.
				_clipboard.setText(strBuilder.toString());
				clearSelection();
				rl_msg_longpress_menu.setVisibility(View.GONE);
				break;

			case R.id.ib_forward_msg: {
				// HomeActivity picks the target chat; its RESULT_OK under 0x71 closes this screen
				// in onActivityResult.
				ArrayList<String> selectedMsgList = new ArrayList<>();
				HashMap<Integer, Cursor> selectedMsgsHashMp2 = mMessagesAdapter.getSelectedMsgsHashMap();

				for (Integer selectedKey : selectedMsgsHashMp2.keySet()) {
					Cursor cursor = selectedMsgsHashMp2.get(selectedKey);
					cursor.moveToPosition(selectedKey);
					String msgId = cursor.getString(cursor.getColumnIndex("_id"));
					selectedMsgList.add(msgId);
				}

				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("from", "forward");
				intent.putStringArrayListExtra("forwarded_msg", selectedMsgList);
				startActivityForResult(intent, 0x71);

				clearSelection();
				rl_msg_longpress_menu.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onRecordingDone(String file) {
		// Recorded audio goes to the open dialog and opponent, unlike onRecordingDoneFromThumb.
		mContentType = Consts.CONTENT_TYPE.AUDIO;
		new ReceiveImageFileTask(PrivateDialogActivity.this).execute(imageHelper, null, true, file, mDialog, opponentFriend);
	}

	@Override
	public void onChatOptionClick(int position, String dialogId, Friend opponentFriend) {
		// Option 0 deletes every message of the given dialog and passes this as the
		// onChatDeleteOfDialogId listener, whose onChatDelete here does nothing. Option 1 opens
		// contact details from the friend's name, avatar and phone, with an empty address.
		if (position == 0) {
			DatabaseManager.deleteMessagesByDialogId(getApplicationContext(), this, dialogId);
		} else if (position == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("contact_name", opponentFriend.getFullname());
			bundle.putString("contact_image", opponentFriend.getAvatarUrl());
			bundle.putString("contact_address", "");
			bundle.putString("contact_mobile", opponentFriend.getPhone());

			Intent intent = new Intent(this, ChatContactDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void myOnItemClick(int position) {
		String str = MessageFormat.format("Item clicked = {0,number}", position);
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	private void onLTRFling() {
		Toast.makeText(this, "Left-to-right fling", Toast.LENGTH_SHORT).show();
	}

	private void onRTLFling() {
		Toast.makeText(this, "Right-to-left fling", Toast.LENGTH_SHORT).show();
	}

	private void clearSelection() {
		// The selection is copied and the adapter's map emptied at once, so the UI no longer sees
		// it. Each row's selected flag is reset to 0 in the database on a worker thread, with
		// positions read through the adapter's current cursor.
		final HashMap<Integer, Cursor> selectedMsgs = new HashMap<Integer, Cursor>(mMessagesAdapter.getSelectedMsgsHashMap());
		mMessagesAdapter.getSelectedMsgsHashMap().clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Integer selectedKey : selectedMsgs.keySet()) {
					Cursor cursor = mMessagesAdapter.getCursor();
					cursor.moveToPosition(selectedKey);
					String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
					DatabaseManager.selectMsgByMessageId(getApplicationContext(), messageIdSelected, 0);
				}
			}
		}).start();
	}

	@Override
	public void onSelectLanguageResult(String languageCode) {
		// Stores the language chosen in SelectLanguageDialog as the chat's translation source.
		prefChatSetting.setChatSourceLang(languageCode);
	}

	public Friend getFriendById(int occupantId) {
		// When no stored user matches, a placeholder friend uses the id as both id and full name,
		// so 42 becomes a friend named 42.
		WaUserBean waFriend = DatabaseHelper.getInstance(getApplicationContext()).getQuickBloxWaFriend(Long.parseLong("" + occupantId));
		Friend friend = DatabaseManager.getFriendFromWaUserBean(getApplicationContext(), waFriend, occupantId);
		if (friend == null) {
			friend = new Friend();
			friend.setId(occupantId);
			friend.setFullname(""+occupantId);
		}
		return friend;

	}

	protected String getAvatarUrlForFriend(Friend friend) {
		// Never returns null; a missing avatar URL becomes an empty string.
		return friend.getAvatarUrl() == null ? "" : friend.getAvatarUrl();
	}

	protected void displayAvatarImage(String uri, ImageView imageView) {
		// Loads through the shared Universal Image Loader instance with the app's avatar display
		// options.
		ImageLoader.getInstance().displayImage(uri, imageView, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On touch down, starts a drag of the view with an empty clip, fades it to half alpha and
		// consumes the event; other actions pass through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
			ClipData data = ClipData.newPlainText("", "");
			v.startDrag(data, shadowBuilder,  v, 0);
			v.setAlpha((float) 0.5);
			return true;
		}
		return false;
	}

	// this visible menu will appear for friend attachments
	public void setVisibleLongPressMenu() {
		rl_msg_longpress_menu.setVisibility(View.VISIBLE);
	}

	public void setInVisibleLongPressMenu() {
		// Clears the count before hiding; INVISIBLE keeps the menu's space, while the action
		// handlers use GONE.
		tvSelectedCount.setText("");
		rl_msg_longpress_menu.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of to_middle starts from_middle on the list; the end of from_middle does
		// nothing.
		if (animation == animation1) {
			mMessagesListView.clearAnimation();
			mMessagesListView.setAnimation(animation2);
			mMessagesListView.startAnimation(animation2);
		}
	}

	public void checkVisibilityOfCopyLongPressMenu(HashMap<Integer, Cursor> selectedHashMap) {
		// Any non-empty selection shows the menu with its count. Copy is offered only when every
		// selected message is NORMAL text, so one photo in the selection hides it; an empty
		// selection hides the whole menu.
		if (selectedHashMap.size() > 0) {
			tvSelectedCount.setText("" + selectedHashMap.size());
			setVisibleLongPressMenu();

			boolean isCopyVisible = true;
			for (Integer selectedKey : selectedHashMap.keySet()) {
				Cursor cursor = selectedHashMap.get(selectedKey);
				cursor.moveToPosition(selectedKey);
				final String msgType = cursor.getString(cursor.getColumnIndex("content_type"));
				if (!msgType.equalsIgnoreCase(Consts.CONTENT_TYPE.NORMAL.toString())) {
					isCopyVisible = false;
					break;
				}
			}

			if (isCopyVisible) {
				ib_copy.setVisibility(View.VISIBLE);
			} else {
				ib_copy.setVisibility(View.GONE);
			}
		} else{
			setInVisibleLongPressMenu();
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	private void sendVideo(final Uri uri, final String catchPath) {
		// On a worker thread, resolves the file path from the compressed-file path or the URI,
		// builds a 75x110 dp JPEG thumbnail at quality 50 into base64EncodedData, and then starts
		// ReceiveImageFileTask on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String SelectedPath = "";
				if (catchPath == null) {
					SelectedPath = imageHelper.getVideoPath(PrivateDialogActivity.this, uri);
				} else {
					SelectedPath = catchPath;
				}
				// When the helper cannot resolve the URI, ImageFilePath is tried next.
				if (SelectedPath == null)
					SelectedPath = ImageFilePath.getPath(PrivateDialogActivity.this, uri);
				mContentType = Consts.CONTENT_TYPE.VIDEO;
				Bitmap bitMap = ImageHelperUtil.getThumbnailFromVideo(SelectedPath);
				if (bitMap == null) {
					bitMap = ImageHelperUtil.getVideoFrameM(SelectedPath);
					bitMap = ImageHelperUtil.getVideoFrame(SelectedPath);
				}
				if (bitMap != null) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitMap, dpToPx(75), dpToPx(110), false);
					Log.e("", "Scaled bitmap--->" + scaled);
					// The full frame is recycled once scaled, and the scaled copy once compressed.
					bitMap.recycle();
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					scaled.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
					scaled.recycle();
					byte[] byteArray = byteArrayOutputStream.toByteArray();
					base64EncodedData = Base64.encodeToString(byteArray, 0);
				} else
					base64EncodedData = "";

				final String mSelPath = SelectedPath;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new ReceiveImageFileTask(PrivateDialogActivity.this).execute(imageHelper, null, true, mSelPath, mDialog, opponentFriend);
					}
				});
			}
		}).start();
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	private void sendImage(final Uri uri) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				File imgFile = new File(uri.getPath());
				if (imgFile.exists()) {

					Bitmap btitMap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					if (btitMap != null) {
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(btitMap, dpToPx(45),
								dpToPx(66), false);

						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 5, byteArrayOutputStream);
						byte[] byteArray = byteArrayOutputStream.toByteArray();
						base64EncodedData = Base64.encodeToString(byteArray, 0);
					} else
						base64EncodedData = "";
				}

				mContentType = Consts.CONTENT_TYPE.PHOTO;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new ReceiveImageFileTask(PrivateDialogActivity.this).execute(imageHelper, null, true, uri.getPath(), mDialog, opponentFriend);
					}
				});
			}
		}).start();
	}

	public void setCheckedItem(int position) {
		// Toggles the list's checked state for that position.
		boolean checed = mMessagesListView.isItemChecked(position);
		mMessagesListView.setItemChecked(position, !checed);
	}

	public boolean isAnySelected() {
		return mMessagesListView.getCheckedItemCount() > 0;
	}

	@Override
	public void onRecordingDoneFromThumb(String file, QBDialog pseudoDialog, Friend oppFriend) {
		// Unlike onRecordingDone, the dialog and friend come from the caller, so the audio can go
		// to another dialog.
		mContentType = Consts.CONTENT_TYPE.AUDIO;
		new ReceiveImageFileTask(PrivateDialogActivity.this).execute(imageHelper, null, true, file, pseudoDialog, oppFriend);
	}

	@Override
	public void onGalleryOptionClick(int position) {
		// Option 0 maps to attach request 2 and anything else to 3; onFileSelected handles both
		// through its crop-or-compress path.
		if (position == 0) {
			attachButtonOnClick(2);
		} else {
			attachButtonOnClick(3);
		}
	}

	public void updateBroadcastNewMessage() {
		// The field keeps only the newest receiver, which onDestroy unregisters.
		messageReceivedBroadcastReceiver = new NewMessageReceivedBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				messageReceivedBroadcastReceiver);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("new_message_received");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				messageReceivedBroadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				messageReceivedBroadcastReceiver);
	}

	public class loginChatAndGroupsJoinedAction implements Command {
		/**
		 * Runs on login_and_join_chats_sucess_action: re-enables record and send, sends online
		 * presence with the current time in seconds as its status, resends pending messages for
		 * this dialog, and sends read receipts. A not-connected or response error stops the
		 * remaining steps and is only printed.
		 */
		@Override
		public void execute(Bundle bundle) {
			try {
				//enable send message and record buttons
				recordBtn.setAlpha((float) 1);
				recordBtn.setClickable(true);
				recordBtn.setEnabled(true);
				sendButton.setAlpha((float) 1);
				sendButton.setClickable(true);
				sendButton.setEnabled(true);

				QBChatService.getInstance().getRoster().sendPresence(new QBPresence(QBPresence.Type.online, String.valueOf(System.currentTimeMillis() / 1000), 1, QBPresence.Mode.chat));
				if (chatHelper instanceof QBPrivateChatHelper) {
					((QBPrivateChatHelper) chatHelper).checkAndSendPreviousMessages(mDialogId, opponentFriend.getId());
				}

				sendReadMessageInBulk();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (QBResponseException e) {
				e.printStackTrace();
			}
			Log.e("", "Login and all groups Joined.");
		}
	}



	@Override
	public boolean onLongClick(View v) {
		// Starts a drag with an empty clip, fades the view to 0.1 and vibrates for 100 ms;
		// returning true stops a click from following.
		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
		ClipData data = ClipData.newPlainText("", "");
		v.startDrag(data, shadowBuilder, v, 0);
		v.setAlpha((float) 0.1);
		Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v1.vibrate(100);
		return true;
	}

	// on Message read
	public void sendMessageReadStatus(String messageId, int senderId) {
		// Read receipts are dropped when there is no helper or the chat service isn't logged in.
		if (chatHelper != null && QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
			chatHelper.readPrivateChatMessages(senderId, messageId);
		}
	}

	private class NewMessageReceivedBroadcastReceiver extends
			BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent extras) {
			// Keeps the list pinned to new messages only while the user is at the bottom, as
			// tracked by onScroll.
			if (extras.getAction().equalsIgnoreCase("new_message_received")) {
				if (isNeedToScrollMessages)
					enableAutoScroll();
				else
					disableAutoScroll();
			}
		}
	}

	public void startCropImage(Uri uri) {
		// CropImageActivity writes to a time-named JPEG under the local media folder, and case 8
		// of onFileSelected reads that Uri back.
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setData(uri);
		intent.putExtra("output", Uri.fromFile(new File(MyConstants.LOCAL_PATH + "Media/WA-App Images/IMG_" + System.currentTimeMillis() + ".jpg")));
		startActivityForResult(intent, 8);
	}

	public void startCompressVideo(Uri uri) {
		// VideoCompressActivity gets a time-named MP4 as output, and case 7 of onFileSelected
		// sends the file named in its catchFile extra.
		Intent intent = new Intent(this, VideoCompressActivity.class);
		intent.setData(uri);
		intent.putExtra("output", Uri.fromFile(new File(MyConstants.LOCAL_PATH + "Media/WA-App Video/VID_" + System.currentTimeMillis() + ".mp4")));
		this.startActivityForResult(intent, 7);
	}

	@Override
	public void onChatDelete(String dialogId) {
	}

	@Override
	public void readMessageinBulk(StringifyArrayList<String> list) {
		// Each id gets its own receipt, all sent with the opponent as the sender.
		for (String messageId : list) {
			Log.e("", "Message read : " + messageId);
			sendMessageReadStatus(messageId, opponentFriend.getId());
		}
	}

	public void editMessageDialog(String previousMessage, final String messageId) {
		// Shows a non-cancelable edit box holding the old text. Confirming sends the edit under
		// the same message id, and both buttons hide the chat layout before closing.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_groupname);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);
		dialog.show();

		final CustomEditText etGroupNameName = (CustomEditText) dialog.findViewById(R.id.dialogEditGroupNameEt);
		((TextView) dialog.findViewById(R.id.tv_title_dialog)).setText(getResources().getString(R.string.edit_chat_message));
		ToggleButton tb_hide_image = (ToggleButton) dialog.findViewById(R.id.tb_hide_image);
		etGroupNameName.setText(previousMessage);

		etGroupNameName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field loses focus, the dialog asks for the keyboard to stay visible.
				if (!hasFocus) {
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
		Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
		WaPreferences pref = WaPreferences.getInstance(getApplicationContext());
		btnYes.setBackgroundColor(pref.getColorCode());
		btnYes.setTextColor(pref.getTextColorCode());
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String input = etGroupNameName.getText().toString();
					input = input.trim();
					// An edit left empty is sent as three dots rather than blank text.
					if (input.length() == 0) {
						input = "...";
					}

					if (!input.equalsIgnoreCase(" ".trim())) {
						if (input.length() > 0) {
							hideChatLayout();

							((QBPrivateChatHelper) chatHelper).sendPrivateMessageEdited(input, opponentFriend.getId(), Consts.CONTENT_TYPE.NORMAL, messageId);
							dialog.dismiss();
						}
					}
				} catch (QBResponseException exc) {
					ErrorUtils.showError(PrivateDialogActivity.this, exc);
				}
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideChatLayout();
				dialog.dismiss();
			}
		});
	}


	private class OnlineStatusChangeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces opponentFriend with the broadcast copy only when the ids match, then
			// rebuilds the header from it.
			if (intent.getAction().equalsIgnoreCase("friend_status_changed_action") && intent != null) {
				Friend broadcastFriend = (Friend) intent.getSerializableExtra("friend");
				if(broadcastFriend != null && broadcastFriend.getId() == opponentFriend.getId()){
					opponentFriend = broadcastFriend;
					resetHeaderTitlesOnViewSwitch();
				}
			}
		}
	}

	private void animateImageViewObjectAnimator(RoundedImageView view) {
		view.animate().scaleX(1.7f).scaleY(1.7f).setDuration(150)
				.setInterpolator(new LinearInterpolator())
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						arg0.cancel();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}
				});
	}

	private void animationRESETSixPlus(RoundedImageView view) {

		view.animate().scaleX(1).scaleY(1).setDuration(150).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				arg0.cancel();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}
		});
	}

	public QBRTCSession getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(QBRTCSession sesion) {
		Log.e("Crash", "setCurrentSession. Set session to " + sesion);
		this.currentSession = sesion;
	}
}
