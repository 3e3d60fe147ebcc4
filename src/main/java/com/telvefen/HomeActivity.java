/*
 * Runs the signed-in home screen. A sliding side menu sits beside a content frame whose fragment
 * and header (title, up to three header buttons and their word labels) are swapped by short string
 * keys such as "two" or "four" in switchContentOnSideMenuOptionsPress. It also keeps the chat
 * login alive across background, foreground and network changes. When a login succeeds it joins
 * stored group dialogs and listens for delivery and read receipts. It handles WebRTC session and
 * connection callbacks, holds one current call session at a time, shows the incoming-call screen
 * with an answer timer, and returns to the chats section after a session closes. The fields index,
 * mFrag and pushType are shared by navigation, activity results and the call screens, so any
 * change to one path must keep them consistent for the others.
 */
package com.telvefen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBMessageStatusesManager;
import com.quickblox.chat.QBSignaling;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.chat.listeners.QBMessageStatusListener;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCConfig;
import com.quickblox.videochat.webrtc.QBRTCException;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.async_tasks.UpdateOnlineStatusAsyncTask;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.core.gcm.GCMHelper;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.model.ParcelableQBDialog;
import com.telvefen.chatting.qb.commands.QBJoinGroupDialogCommand;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.qb.commands.QBLogoutAndDestroyChatCommand;
import com.telvefen.chatting.qb.commands.QBLogoutCommand;
import com.telvefen.chatting.qb.commands.QBReloginCommand;
import com.telvefen.chatting.qb.helpers.BaseChatHelper;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.chatting.ui.mediacall.ConversationFragment;
import com.telvefen.chatting.ui.mediacall.IncomeCallFragment;
import com.telvefen.chatting.utils.ActivityLifecycleHandler;
import com.telvefen.chatting.utils.ChatDialogUtils;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.chatting.utils.PrefsHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.fragments.BroadcastDialogFragment;
import com.telvefen.fragments.ComigSoonFragment;
import com.telvefen.fragments.FragmentMyChats;
import com.telvefen.fragments.FragmentMyWa;
import com.telvefen.fragments.FragmentViewProfile;
import com.telvefen.fragments.FragmentWaFriends;
import com.telvefen.fragments.FragmentWaSmart;
import com.telvefen.fragments.FragmentWaTestament;
import com.telvefen.fragments.MenuFragment;
import com.telvefen.fragments.SettingFragment;
import com.telvefen.fragments.SlidingFragmentActivity;
import com.telvefen.fragments.TrusteeFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.interfaces.RTCSignallingMessageProcessorCallback;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.services.LocationUpdateService;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Besides the menu activity base, it is the listener for the friend-list load result and for
 * QuickBlox RTC session, connection and video-track callbacks. Those callbacks can arrive off the
 * main thread, which is why most of them hop to the UI thread before touching fragments or views.
 */
public class HomeActivity extends SlidingFragmentActivity implements View.OnClickListener,GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,QBRTCClientSessionCallbacks,QBRTCClientConnectionCallbacks,QBRTCClientVideoTracksCallbacks,RTCSignallingMessageProcessorCallback {
	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices. onActivityResult
	 * has no case for it, so a result with this code reaches the default branch and is ignored.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Key under which getRegistrationId looks up the stored push registration id in PrefsHelper.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Key of the section currently shown. switchContentOnSideMenuOptionsPress rebuilds nothing
	 * when the requested key equals it (ignoring case). It holds INCOME_CALL_FRAGMENT while an
	 * incoming call is shown, and setting it to "" forces the next switch to rebuild.
	 */
	private String index = "";
	/**
	 * Fragment taken to be in the content frame. Header clicks, the menu-open listener and the
	 * filter popup compare it by identity with findFragmentByTag results to decide what to do, so
	 * it must be reassigned whenever the content changes.
	 */
	private Fragment mFrag = null;
	private MenuFragment menuFragment;
	private ImageButton ibLeft, ibRight, ibAddIcon;
	private TextView tvLeftWord, tvRightWord, tvAddIconWord;
	private TextView tv_name;
	/**
	 * Static, so the list is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	public static ArrayList<QBUser> opponentsList;
	private NetworkChangeReceiver networkChangeReceiver;

	/**
	 * When set to 1, the next switch skips the menu toggle at its end. The switch then resets it
	 * to 0, so the flag covers one call only.
	 */
	private int isCalledFromOnActivityResult;
	/**
	 * Raised by MyContentObserver, and set once at start-up. updateContactsList clears it before
	 * importing contacts.
	 */
	private boolean isContactlistChanged = false;
	/**
	 * Set while a dialog load runs, so friend results arriving meanwhile don't start a second
	 * load. Every outcome of loadChatsDialogs clears it.
	 */
	private boolean loadDialogs = false;
	/**
	 * Menu position reported to the menu through getSelectedPosition. The values set here are 1
	 * for "one", 2 for "three", 4 for "two", 5 for "five", 6 for "four" and 8 for "eleven".
	 */
	private int selectedPosition = 4;
	/**
	 * Set by openProfileFragment so that its switch leaves the side menu as it is. The switch
	 * clears it again.
	 */
	private boolean isProfileOpenViaSetting;
	private boolean isForward = false;// to decide forwarded msg intent is received or not
	/**
	 * Forwarded message strings from the launching intent. They are copied into the arguments of
	 * every section built while isForward is set.
	 */
	private ArrayList<String> selectedFrdMsgList;

	private Helper helper;
	private WaPreferences pref;
	private QBUser user;
	private NetworkStatus networkStatus;
	/**
	 * Tab name from the launching intent's "selectedTab" extra. The section that uses it usually
	 * sets it to null once built, so the push target applies only once.
	 */
	private String pushType;

	/**
	 * Single LayoutParams object reused for the content frame. Each switch sets its margins again
	 * before applying it. A negative top margin of spacing_15 pulls the content up under the
	 * header by that amount.
	 */
	private RelativeLayout.LayoutParams params;
	private GCMHelper gcmHelper;
	private WaLanguageChangedBroadcastReciever mWaLanguageChangedReciever;
	private RefreshFriendsBroadcastReciever mRefreshFriendsBroadcastReciever;

	private MyContentObserver contentObserver;
	/**
	 * Per-tab state of the filter popup's "all" checkbox for the three tabs of FragmentMyWa (0, 1
	 * and 2). When false, the "my" box is the checked one.
	 */
	private boolean isAllCheckedPopupWaGo = true;
	private boolean isAllCheckedPopupWaEvent = true;
	private boolean isAllCheckedPopupWaAfter = true;


	/**
	 * Per-tab filter options: 1 all, 2 text, 3 audio, 4 video, 5 picture.
	 * setDeafultSelectionPopupWindow puts them back to 1.
	 */
	private int optionSelectedInPopupWaGo = 1;
	private int optionSelectedInPopupWaEvent = 1;
	private int optionSelectedInPopupWaAfter = 1;
	/**
	 * Last connectivity state seen by NetworkChangeReceiver. Only a change from false to true
	 * starts a chat login.
	 */
	private boolean isConnected = false;

	private QBMessageStatusesManager messageStatusesManager;
	private QBMessageStatusListener messageStatusListener;

	public static final String EXTRA_MESSAGE = "message";

	public static final String CONVERSATION_CALL_FRAGMENT = "conversation_call_fragment";
	public static final String INCOME_CALL_FRAGMENT = "income_call_fragment";
	public static final String OPPONENTS_CALL_FRAGMENT = "opponents_call_fragment";

	public static final String SESSION_ID = "sessionID";
	public static final String START_CONVERSATION_REASON = "start_conversation_reason";
	public static final String CALLER_NAME = "caller_name";
	public static String login;
	/**
	 * Call session in progress, or null. onReceiveNewSession rejects any new incoming session
	 * while this is not null, and onSessionClosed clears it only for the matching session.
	 */
	private QBRTCSession currentSession;
	/**
	 * Set when an incoming call is shown. onConnectedToUser uses it to decide whether the answer
	 * timer must be stopped.
	 */
	private boolean isOnCall;

	/**
	 * Answer-timeout task and the handler it is posted on. Both are created by
	 * initIncommingCallTask for each incoming call.
	 */
	private Runnable showIncomingCallWindowTask;
	private Handler showIncomingCallWindowTaskHandler;
	private boolean firstTime;


	/**
	 * Starts the activity with a bare intent. Without a "selectedTab" extra, onCreate opens the
	 * chats section "two".
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reads versionCode of this app's own package. The NameNotFoundException path turns into a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * The badge total is the sum of four stored counters. For example, 2 friend requests, 1
	 * trustee request, 3 private and 0 group chat messages give 6. The result is written back with
	 * setBadgeCount each time the activity stops.
	 */
	private void increaseCountOnBadge(Context context) {
		ContentValues cv = new ContentValues();
		cv.put("package", context.getPackageName());
		cv.put("class", getLauncherClassName(context));
		WaPreferences prefs = WaPreferences.getInstance(context);
		cv.put("badgecount", prefs.getCountFriendRequest()
				+ prefs.getCountTrusteeRequest() + prefs.getPrivateChatCount()
				+ prefs.getGroupChatCount());

		prefs.setBadgeCount(prefs.getCountFriendRequest()
				+ prefs.getCountTrusteeRequest() + prefs.getPrivateChatCount()
				+ prefs.getGroupChatCount());
		Uri.parse("content://com.sec.badge/apps");
	}

	/**
	 * Asks the package manager for every MAIN/LAUNCHER activity on the device and returns the
	 * class name of the first one whose package equals this app's, ignoring case. It returns null
	 * when none matches.
	 */
	public String getLauncherClassName(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		// Each resume stores a fixed value under current_dialogid in PrefsHelper.
		super.onResume();

			new PrefsHelper(this).savePref("current_dialogid", "abc");
			// Work is done only when onStop had marked the app as in the background. Resuming from
			// inside the app skips the status update and the login.
			if (WaPreferences.getInstance(getApplicationContext())
					.isAppBackground()) {

				// Reports online status "1" together with this device's id.
				new UpdateOnlineStatusAsyncTask(getApplicationContext())
						.execute("1", helper.getDeviceID());

				// An existing chat connection is reused only if all three conditions hold: the
				// service is initialized, a session token is stored and the service is logged in.
				// Otherwise a full login is started.
				if (QBChatService.isInitialized() && Wa_Application.getInstance().getPrefsHelper().getPref("session_token") != null && QBChatService.getInstance().isLoggedIn()) {
					loginSuccessMethod();
				} else {
					startQbLogin();
				}
			}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs only when no activity of the app is visible, not when another screen of the app
		// covers this one.
		if (!ActivityLifecycleHandler.isApplicationVisible()) {
			WaPreferences.getInstance(getApplicationContext()).setIsAppBackground(true);
			try {
				if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
					// Sends an offline presence whose status text is the current time in whole
					// seconds, for example 12345678 ms becomes "12345", with priority 1 and chat
					// mode.
					QBChatService
							.getInstance()
							.getRoster()
							.sendPresence(
									new QBPresence(
											QBPresence.Type.offline,
											(String.valueOf(System.currentTimeMillis() / 1000)),
											1, QBPresence.Mode.chat));
				}
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}

			// After the presence is sent, the chat is logged out and destroyed. onResume then logs
			// in again, because the background flag set above is still true.
			if(QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()){
				QBLogoutAndDestroyChatCommand.start(this, false);
			}
		} else {
			WaPreferences.getInstance(getApplicationContext()).setIsAppBackground(false);
		}

		// The badge total is recomputed on every stop, visible or not.
		increaseCountOnBadge(getApplicationContext());
		System.gc();
	}



	@Override
	public void onBackPressed() {

		// While an incoming-call screen is in the frame, back does not pop the stack.
		Fragment frag = getSupportFragmentManager().findFragmentByTag(//
				HomeActivity.INCOME_CALL_FRAGMENT);

		if(frag!=null)
		{
			// Brings the content above the menu and returns to chats. index holds
			// INCOME_CALL_FRAGMENT at this point, so "two" is rebuilt and the menu is toggled at
			// the end of the switch.
			getSlidingMenu().showAbove();
			selectedPosition = 4;
			switchContentOnSideMenuOptionsPress("two", "two");
		}
		else
		{
			super.onBackPressed();
			// A popped section leaves the one below it (or none) on screen: index and header follow.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (!isFinishing() && (shown == null || !index.equals(shown.getTag()))) {
				// Cleared so that no section counts as current. With an empty frame, the next menu
				// choice is rebuilt even if it was the last one shown.
				index = "";
				if (shown != null && shown.getTag() != null) {
					// Marks the switch as programmatic so that it doesn't toggle the side menu
					// after restoring the header.
					isCalledFromOnActivityResult = 1;
					switchContentOnSideMenuOptionsPress(shown.getTag(), shown.getTag());
				}
			}
		}
		// Any back press ends forward mode for the switches that follow.
		if (isForward) {
			isForward = false;
		}
	}

	/**
	 * The user id stored in WaPreferences is parsed as a long to fetch the local user record.
	 * Without that record, the app marks itself logged out, starts a logout and finishes this
	 * screen.
	 */
	protected void startQbLogin() {

			// Cleared first so that a later onResume doesn't start a second login for the same
			// foreground period.
			WaPreferences.getInstance(getApplicationContext()).setIsAppBackground(false);
			final UserDetailBean detailBean = DatabaseHelper.getInstance(getApplicationContext()).FetchUserDetail(Long.parseLong(pref.getUserId()));
			if(detailBean == null){
				WaPreferences.getInstance(getApplicationContext()).setIsLoggedIn(false);
				QBLogoutCommand.start(this);
				finish();
			}
			else{
				// The QBUser is built on a worker thread and stored in the user field.
				// checkAndSendAnyPreviousMessages reads that field later.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String userEmail = detailBean.getEmailAddress();
						if(userEmail == null || userEmail.length() == 0){
							// Falls back to country code followed by phone number when there is no
							// email. For example, code "1" and phone "555" give "1555".
							userEmail = detailBean.getCountryCode() + detailBean.getPhoneNumber();
						}
						Boolean isUserName = (Boolean) Wa_Application.getInstance().getPrefsHelper().getPref("login");
						String userPassword = (String) Wa_Application.getInstance().getPrefsHelper().getPref("password");
						// When the stored "login" flag is true, the identifier goes into QBUser's
						// first constructor argument. Otherwise it goes into the third. The
						// password comes from PrefsHelper either way.
						if(isUserName!=null && isUserName){
							user = new QBUser(userEmail, userPassword, null);
						} else {
							user = new QBUser(null, userPassword, userEmail);
						}
						QBLoginCommand.start(HomeActivity.this, user);
					}
				}).start();
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.container_layout);
		helper = Helper.getInstance(getApplicationContext());
		pref = WaPreferences.getInstance(getApplicationContext());

		// Registers for phone-contact changes on a worker thread. The flag is then raised so that
		// the first updateContactsList imports contacts once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				contentObserver = new MyContentObserver();
				getApplicationContext().getContentResolver()
						.registerContentObserver(
								ContactsContract.Contacts.CONTENT_URI, true,
								contentObserver);
				isContactlistChanged = true;
			}
		}).start();

		menuFragment = new MenuFragment();
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Chats is the default position before any push extra is read.
		selectedPosition = 4;
		updateHeaderColor();
		selectedFrdMsgList = new ArrayList<String>();
		// Forward mode needs the extra "from" equal to "forward" (ignoring case). The forwarded
		// strings are taken from "forwarded_msg".
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("from") != null
				&& getIntent().getExtras().getString("from")
				.equalsIgnoreCase("forward")) {
			isForward = true;
			selectedFrdMsgList.addAll(getIntent().getStringArrayListExtra(
					"forwarded_msg"));
		}

		networkStatus = NetworkStatus.getInstance(getApplicationContext());
		// initialize the view.
		tv_name = (TextView) findViewById(R.id.header_textview);
		ibLeft = (ImageButton) findViewById(R.id.headerIB1);
		ibAddIcon = (ImageButton) findViewById(R.id.headerIB0);
		ibRight = (ImageButton) findViewById(R.id.headerIB2);
		tvLeftWord = (TextView) findViewById(R.id.headerIB1_word);
		tvAddIconWord = (TextView) findViewById(R.id.headerIB0_word);
		tvRightWord = (TextView) findViewById(R.id.headerIB2_word);

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// On a fresh start a new MenuFragment is used. After recreation, the menu fragment
		// restored in menu_frame is reused. Either one is then placed in menu_frame.
		if (savedInstanceState == null) {
			menuFragment = new MenuFragment();
		} else {
			menuFragment = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		if (menuFragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.menu_frame, menuFragment);
			// State loss is allowed so that the commit doesn't throw if the state has already been
			// saved.
			fragmentTransaction.commitAllowingStateLoss();
		}

		// customize the SlidingMenu

		SlidingMenu sm = getSlidingMenu();
		// Behind width and shadow come from dimensions. With margin touch mode, only a swipe from
		// the screen edge opens or closes the menu, above and behind.
		sm.setBehindWidthRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindScrollScale(0.01f);
		sm.setSlidingEnabled(true);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setFadeEnabled(false);

		// On opening, the menu is aligned with the visible section: settings calls
		// setSettingMenuUI(9), profile calls setProfileUI, friends sets position 6 and trustees
		// sets position 5.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				pref.setIsMenuOpen(true);
				if (getSupportFragmentManager().findFragmentByTag(
						"six") == mFrag) {
					menuFragment.setSettingMenuUI(9);
				}
				if (getSupportFragmentManager().findFragmentByTag(
						"one") == mFrag) {
					menuFragment.setProfileUI();
				}
				if (getSupportFragmentManager().findFragmentByTag(
						"four") == mFrag) {
					selectedPosition = 6;
				}
				if (getSupportFragmentManager().findFragmentByTag(
						"five") == mFrag) {
					selectedPosition = 5;
				}
			}
		});

		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				pref.setIsMenuOpen(false);
			}
		});

		setOnClickListeners();

		// Push routing by "selectedTab". currentWaFriend and friendRequest open "four" (position
		// 6). approvedTrustee, trusteeRequest and generalNotification open "five" (5). wago,
		// waevent, waafter, or a "wago" extra equal to "wago", open "three" (2). witnessRequest,
		// save/exit and receivedTestament open "eleven" (8). Any other value shows no section.
		if (getIntent() != null && getIntent().getStringExtra("selectedTab") != null) {
			if (getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("currentWaFriend")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("friendRequest")) {
				// Stored before the switch, because the switch reads it to choose the page it
				// passes to the section.
				pushType = getIntent().getStringExtra("selectedTab");
				selectedPosition = 6;
				switchContentOnSideMenuOptionsPress("four", "four");
			} else if (getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("approvedTrustee")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("trusteeRequest")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("generalNotification")) {
				pushType = getIntent().getStringExtra("selectedTab");
				selectedPosition = 5;
				switchContentOnSideMenuOptionsPress("five", "five");
			} else if (getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("wago")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("waevent")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("waafter")
					|| "wago".equalsIgnoreCase(getIntent().getStringExtra("wago"))) {
				pushType = getIntent().getStringExtra("selectedTab");
				selectedPosition = 2;
				switchContentOnSideMenuOptionsPress("three", "three");
			} else if (getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("witnessRequest")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("save/exit")
					|| getIntent().getStringExtra("selectedTab")
					.equalsIgnoreCase("receivedTestament")) {
				pushType = getIntent().getStringExtra("selectedTab");
				selectedPosition = 8;
				switchContentOnSideMenuOptionsPress("eleven", "eleven");
			}
		} else {
			if (getIntent() != null) {
				// With no push tab, the chats section "two" is opened.
				selectedPosition = 4;
				switchContentOnSideMenuOptionsPress("two", "two");
			}
		}


		// The location service is started only when it isn't running already, and the friend list
		// is loaded only in that same case.
		if (!isMyServiceRunning()) {
			startService(new Intent(this, LocationUpdateService.class));
			loadFriendsList();
		}


		// Registers the RTC callbacks for this activity. LoginSuccessAction repeats this after
		// each successful login.
		initVOIPSetup();
		// Signed in to the chat by the sign-in screens: Home's login action doesn't run, so the receipts are listened to here.
		if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
			processReadAndDeliveryOfMessages();
		}
		// Command actions, the push registration and the two local broadcast receivers are set up
		// on a worker thread. Login results can therefore only reach the registered actions once
		// this thread has run.
		new Thread(new Runnable() {
			@Override
			public void run() {
				useDoubleBackPressed = true;
				gcmHelper = new GCMHelper(HomeActivity.this);
				// These keys connect the login and chat-creation commands to their handlers in
				// this activity.
				addAction("login_success_action", new LoginSuccessAction());
				addAction("login_fail_action", failAction);
				addAction("create_private_chat_success_action", new createChatSuccesfulAction  ());
				initBroadcastActionList();
				gcmHelper.registerInBackground();
				mWaLanguageChangedReciever = new WaLanguageChangedBroadcastReciever();
				LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mWaLanguageChangedReciever);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("language_changed");
				LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(mWaLanguageChangedReciever, intentFilter);
				LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mRefreshFriendsBroadcastReciever);
				mRefreshFriendsBroadcastReciever = new RefreshFriendsBroadcastReciever();
				LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(mRefreshFriendsBroadcastReciever, new IntentFilter("refreshFriends"));
			}
		}).start();

		// Registered on the main thread. Connectivity changes go to NetworkChangeReceiver, whose
		// first connected report starts a login while isConnected is still false.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceiver = new NetworkChangeReceiver();
		this.registerReceiver(networkChangeReceiver, filter);

	}

	/**
	 * Nothing else is written to the state bundle here; super saves the fragment state.
	 */
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
    }



	//================================ Navigation bar height methods ==========================================

	private int getDimensionOfNavigationBar() {
		// The system's navigation_bar_height dimension is used only when the resource exists and
		// the device has no permanent menu key. Otherwise 0 is returned. For example, a device
		// with a menu key gets 0 whatever the resource holds.
		boolean hasMenuKey = ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
		Log.e(TAG, "Has Hardware back button : " + hasMenuKey);
		Resources resources = getResources();
		int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resId > 0) {
			if (!hasMenuKey) {
				return resources.getDimensionPixelSize(resId);
			}
		}
		return 0;
	}

	private void setOnClickListeners() {
		// All four header buttons share this activity's onClick, which tells them apart by view
		// id.
		findViewById(R.id.left_menu_iv).setOnClickListener(this);
		ibLeft.setOnClickListener(this);
		ibRight.setOnClickListener(this);
		ibAddIcon.setOnClickListener(this);
	}

	private void initBroadcastActionList() {
	}


	/**
	 * The async task reports back to this activity through onGetCurrentWaResult or onError.
	 * Offline, only a toast appears, so no dialog load follows either.
	 */
	private void loadFriendsList() {

		if (networkStatus.isNetworkAvailable()) {
			new GetWaCurrentFriendsAsyncTask(getApplicationContext(), this, false).execute();
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	private void loadChatsDialogs() {
		// One request for up to 100 dialogs of every type, since the type argument is null.
		QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
		requestBuilder.setPagesLimit(100);

		QBChatService.getChatDialogs(null, requestBuilder,
				new QBEntityCallbackImpl<ArrayList<QBDialog>>() {
					@Override
					public void onSuccess(final ArrayList<QBDialog> dialogs, Bundle args) {
						// An empty server list deletes all locally stored dialogs. A non-empty
						// list is saved on a worker thread, and the order of private dialogs is
						// then recomputed.
						if (dialogs.isEmpty()) {
							DatabaseManager.deleteAllDialogs(getApplicationContext());
							loadDialogs = false;
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									DatabaseManager.saveDialogs(getApplicationContext(),
											dialogs);
									DatabaseManager.setPositionSequenceOfPrivateDialogs(getApplicationContext());
									// Cleared only after saving and ordering finish, so no new
									// load starts while the database is being written.
									loadDialogs = false;
								}
							}).start();
						}
					}

					@Override
					public void onError(List<String> errors) {
						// Cleared on failure too, so the next friend result can retry.
						loadDialogs = false;
					}
				}
		);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_menu_iv:
				// In forward mode the menu button acts as back instead of opening the menu.
				if (isForward) {
					onBackPressed();
					break;
				}
				// Recreates and attaches the menu fragment if the reference was lost.
				if (menuFragment == null) {
					menuFragment = new MenuFragment();
					if (menuFragment != null) {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						fragmentTransaction.replace(R.id.menu_frame,
								menuFragment);
						fragmentTransaction.commitAllowingStateLoss();
					}
				}
				// The toggle is posted so that it runs after the current click finishes, and after
				// the menu commit above has been queued.
				findViewById(R.id.left_menu_iv).post(new Runnable() {

					@Override
					public void run() {
						toggle();
					}
				});
				break;


			case R.id.headerIB0:
				// The add-icon button only acts in the Wa section "three", where it opens the
				// category screen with request code 122.
				if(getSupportFragmentManager().findFragmentByTag("three")==mFrag)
				{
					Intent intent = new Intent(HomeActivity.this, ActivityWaCategories.class);
					startActivityForResult(intent, 122);
				}


				break;
			case R.id.headerIB1:

				// The left button depends on the section. In friends and trustees it opens the
				// search screen with code 333 and a different "fromWhere" value. In chats and
				// broadcasts it calls the fragment's plus handler. In "three" it opens the filter
				// popup under the button. In profile it opens the notification dialog. In
				// testaments it does nothing. The first matching tag wins.
				if (getSupportFragmentManager().findFragmentByTag(
						"four") == mFrag) {

					Intent intent = new Intent(HomeActivity.this,
							ActivitySearchFriend.class);
					intent.putExtra("fromWhere", "fromFriends");
					startActivityForResult(intent, 333);
				} 

				else if (getSupportFragmentManager().findFragmentByTag(
						"five") == mFrag) {
					Intent intent = new Intent(HomeActivity.this,
							ActivitySearchFriend.class);
					intent.putExtra("fromWhere", "fromTrustees");
					startActivityForResult(intent, 333);
				} 

				else if (getSupportFragmentManager().findFragmentByTag(
						"two") == mFrag) {

					((FragmentMyChats) mFrag).onPlusButtonClicked();


				}
				else if (getSupportFragmentManager().findFragmentByTag("three")==mFrag)
				{
					onShowPopupWindow(ibLeft);
				}

				else if (getSupportFragmentManager().findFragmentByTag("one")==mFrag)
				{
					Intent intent = new Intent(HomeActivity.this,NotificationDialogActivity.class);
					startActivity(intent);
				}
				else if (getSupportFragmentManager().findFragmentByTag("ten") == mFrag) {
					( (BroadcastDialogFragment) mFrag).onPlusButtonClicked();
				}
				else if (getSupportFragmentManager().findFragmentByTag("eleven")==mFrag)
				{

				}
				break;

			case R.id.headerIB2:
				// For most sections the right button opens the notification dialog. For profile
				// "one" it opens profile editing with request code 117.
				if (getSupportFragmentManager().findFragmentByTag("four") == mFrag || getSupportFragmentManager().findFragmentByTag("five") == mFrag || getSupportFragmentManager().findFragmentByTag("two") == mFrag|| getSupportFragmentManager().findFragmentByTag("eleven")==mFrag || getSupportFragmentManager().findFragmentByTag("three") == mFrag || getSupportFragmentManager().findFragmentByTag("ten") == mFrag) {

					Intent intent = new Intent(HomeActivity.this, NotificationDialogActivity.class);
					startActivity(intent);

				} else if (getSupportFragmentManager().findFragmentByTag(
						"one") == mFrag) {

					Intent intent = new Intent(HomeActivity.this,
							ActivityEditProfile.class);
					startActivityForResult(intent, 117);
				}

			default:
				break;
		}

	}



	
	/**
	 * tag names the fragment in the manager and index names the section. Every caller shown here
	 * passes the same string for both. Nothing changes in the content when index equals the
	 * current one, ignoring case. An unknown tag builds a new fragment that goes on the back
	 * stack. A known tag reuses the existing fragment and only resets the header. For example, the
	 * first "four" builds FragmentWaFriends under tag "four". Choosing "four" again only toggles
	 * the menu.
	 */
	public void switchContentOnSideMenuOptionsPress(String tag, String index) {
		boolean addToStack = false;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (!this.index.equalsIgnoreCase(index)) {
			this.index = index;
			Bundle bundle = new Bundle();
			// In forward mode, every section built from here on receives the forwarded strings.
			if (isForward) {
				bundle.putBoolean("from_forward", isForward);
				bundle.putStringArrayList("forwarded_msg", selectedFrdMsgList);
			}
			// Refreshes the header colours, and swaps the menu icon for back while forward mode is
			// on.
			updateHeaderColor();
			fragmentManager.getFragments();
			// New-fragment path: addToStack makes the replace below put an entry on the back stack
			// named after the tag.
			if (fragmentManager.findFragmentByTag(tag) == null) {
				addToStack = true;
				switch (index) {
					// Profile shows info on the left and edit on the right, and hides the add
					// icon.
					case "one":
						mFrag = new FragmentViewProfile();
						bundle.putString("Value", "one");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_profile));
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						ibAddIcon.setVisibility(View.GONE);
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						ibLeft.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getInfoButton());
						tvLeftWord.setText(R.string.word_info);
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getEditProfileButton());
						tvRightWord.setText(R.string.word_edit);
						break;
					case "two":
						mFrag = new FragmentMyChats();
						bundle.putString("Value", "two");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_chat));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						// Chats is the only section built with a bottom margin of 0 rather than
						// the navigation bar height.
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, 0);
						ibAddIcon.setVisibility(View.GONE);
						// In forward mode the add button is hidden, so the chat list is used only
						// to choose a target.
						if (isForward) {
							ibLeft.setVisibility(View.GONE);
						} else {
							ibLeft.setVisibility(View.VISIBLE);
							ibLeft.setImageResource(pref.getAddButton());
							tvLeftWord.setText(R.string.word_add);

						}
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;
					case "three":
						mFrag = new FragmentMyWa();
						// Only the push types wago, waevent and waafter set "Value", and each is
						// consumed. With no such type the bundle carries no "Value" at all.
						if (pushType != null
								&& pushType.equalsIgnoreCase("wago")) {
							bundle.putString("Value", "wago");
							pushType = null;
						} else if (pushType != null
								&& pushType.equalsIgnoreCase("waevent")) {
							bundle.putString("Value", "waevent");
							pushType = null;
						} else if (pushType != null
								&& pushType.equalsIgnoreCase("waafter")) {
							bundle.putString("Value", "waafter");
							pushType = null;
						}
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_wa));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.VISIBLE);
						ibAddIcon.setImageResource(pref.getAddWaButton());
						tvAddIconWord.setText(R.string.word_new_wa);
						ibLeft.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getFilterWaButton());
						tvLeftWord.setText(R.string.word_filter);
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						// Entering the Wa section resets the filter state of all three tabs.
						setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.NONE);
						break;


					case "twelve":
						// Sections "twelve" and "seven" both use ComigSoonFragment and differ only
						// in "Value" and title.
						mFrag = new ComigSoonFragment();
						bundle.putString("Value", "twelve");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.wa_social));
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						break;
					case "five":
						mFrag = new TrusteeFragment();
						// trusteeRequest and generalNotification are passed through and consumed.
						// Any other case passes "five".
						if (pushType != null
								&& pushType.equalsIgnoreCase("trusteeRequest")) {
							bundle.putString("Value", "trusteeRequest");
							pushType = null;
						} else if (pushType != null
								&& pushType.equalsIgnoreCase("generalNotification")) {
							bundle.putString("Value", "generalNotification");
							pushType = null;
						} else {
							bundle.putString("Value", "five");
						}
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_trustees));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.VISIBLE);
						ibRight.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getAddButton());
						tvLeftWord.setText(R.string.word_add);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;
					case "four":
						mFrag = new FragmentWaFriends();
						// friendRequest is passed through and consumed. Anything else passes
						// "four".
						if (pushType != null
								&& pushType.equalsIgnoreCase("friendRequest")) {
							bundle.putString("Value", "friendRequest");
							pushType = null;
						} else {
							bundle.putString("Value", "four");
						}
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_wa_friends));
						tv_name.setTypeface(null, Typeface.BOLD);

						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.VISIBLE);
						ibRight.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getAddButton());
						tvLeftWord.setText(R.string.word_add);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;

					case "ten":
						mFrag = new BroadcastDialogFragment();
						bundle.putString("Value", "ten");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.my_broadcasts));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						if (isForward) {
							ibLeft.setVisibility(View.GONE);
						} else {
							ibLeft.setVisibility(View.VISIBLE);
							ibLeft.setImageResource(pref.getAddWaButton());
							tvLeftWord.setText(R.string.word_new);
						}
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;


					case "eleven":
						mFrag = new FragmentWaTestament();
						// The testament screen opens the page that the pushType names, else its first.
						bundle.putString("Value", pushType != null ? pushType : "eleven");
						pushType = null;
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.wa_testaments));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;


					case "six":
						mFrag = new SettingFragment();
						bundle.putString("Value", "six");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.setting_title));
						ibLeft.setVisibility(View.GONE);
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					case "eight":
						mFrag = new FragmentWaSmart();
						bundle.putString("Value", "eight");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.credits));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					case "seven":
						mFrag = new ComigSoonFragment();
						bundle.putString("Value", "seven");
						mFrag.setArguments(bundle);
						tv_name.setText(getString(R.string.sos));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					default:
						break;
				}

			} else {
				// Reuse path: mFrag points to the fragment already known under this tag. These
				// header settings are kept separately from the cases above and don't all match
				// them. For example, "ten" shows no header buttons here, so any change must be
				// made in both switches.
				mFrag = fragmentManager.findFragmentByTag(tag);
				switch (index) {
					case "one":
						tv_name.setText(getString(R.string.my_profile));
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						ibAddIcon.setVisibility(View.GONE);
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						ibLeft.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getInfoButton());
						tvLeftWord.setText(R.string.word_info);
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getEditProfileButton());
						tvRightWord.setText(R.string.word_edit);
						break;
					case "two":
						tv_name.setText(getString(R.string.my_chat));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, 0);
						ibAddIcon.setVisibility(View.GONE);
						if (isForward) {
							ibLeft.setVisibility(View.GONE);
						} else {
							ibLeft.setVisibility(View.VISIBLE);
							ibLeft.setImageResource(pref.getAddButton());
							tvLeftWord.setText(R.string.word_add);

						}
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;
					case "three":
						tv_name.setText(getString(R.string.my_wa));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.VISIBLE);
						ibAddIcon.setImageResource(pref.getAddWaButton());
						tvAddIconWord.setText(R.string.word_new_wa);
						ibLeft.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getFilterWaButton());
						tvLeftWord.setText(R.string.word_filter);
						ibRight.setVisibility(View.VISIBLE);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.NONE);
						break;
					case "twelve":
						tv_name.setText(getString(R.string.wa_social));
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						params.setMargins(0, 0, 0, 0);
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						break;
					case "five":
						tv_name.setText(getString(R.string.my_trustees));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.VISIBLE);
						ibRight.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getAddButton());
						tvLeftWord.setText(R.string.word_add);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;
					case "four":
						tv_name.setText(getString(R.string.my_wa_friends));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.VISIBLE);
						ibRight.setVisibility(View.VISIBLE);
						ibLeft.setImageResource(pref.getAddButton());
						tvLeftWord.setText(R.string.word_add);
						ibRight.setImageResource(pref.getInfoButton());
						tvRightWord.setText(R.string.word_info);
						break;
					case "ten":
						tv_name.setText(getString(R.string.my_broadcasts));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, 0);
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;
					case "eleven":
						tv_name.setText(getString(R.string.wa_testaments));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, 0);
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;
					case "six":
						tv_name.setText(getString(R.string.setting_title));
						ibLeft.setVisibility(View.GONE);
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					case "eight":
						tv_name.setText(getString(R.string.credits));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.spacing_15) * -1, 0, getDimensionOfNavigationBar());
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					case "seven":
						tv_name.setText(getString(R.string.sos));
						tv_name.setTypeface(null, Typeface.BOLD);
						tv_name.setTextColor(pref.getTextColorCode());
						params.setMargins(0, 0, 0, 0);
						ibAddIcon.setVisibility(View.GONE);
						ibLeft.setVisibility(View.GONE);
						ibRight.setVisibility(View.GONE);
						break;

					default:
						break;
				}

			}

			// Each word label takes its button's visibility, so this must run after the cases
			// above have set the buttons.
			showHeaderWords();
			// The header is shown again, since the incoming-call screen hides it.
			findViewById(R.id.header).setVisibility(View.VISIBLE);
			params.addRule(RelativeLayout.BELOW, R.id.header);
			findViewById(R.id.content_frame).setLayoutParams(params);
			// Only newly built fragments are put on the back stack, named by their tag. A reused
			// fragment replaces the frame without a new entry.
			if (addToStack) {
				fragmentTransaction.replace(R.id.content_frame, mFrag, tag);
				// Add this transaction to the back stack
				fragmentTransaction.addToBackStack(tag);
			} else {
				fragmentTransaction.replace(R.id.content_frame, mFrag);
			}

			fragmentTransaction.commitAllowingStateLoss();
			// Runs the commit at once, so tag lookups compared with mFrag right after see the new
			// fragment.
			fragmentManager.executePendingTransactions();
		}


		// This block runs even when the section didn't change. A user-driven switch toggles the
		// menu, while activity results and openProfileFragment leave it alone. Both flags are
		// reset here.
		if (isCalledFromOnActivityResult != 1) {
			isCalledFromOnActivityResult = 0;
			if (menuFragment != null && !menuFragment.isDetached()
					&& !isProfileOpenViaSetting) {
				toggle();
			}
			isProfileOpenViaSetting = false;
		} else {
			isCalledFromOnActivityResult = 0;
		}
	}

	public void updateHeaderColor() {
		WaPreferences pref = WaPreferences.getInstance(
				getApplicationContext());
		// Header background, title and the four word labels take their colours from the stored
		// theme.
		this.findViewById(R.id.header_layout).setBackgroundColor(
				pref.getColorCode());
		((TextView) findViewById(R.id.header_textview)).setTextColor(pref
				.getTextColorCode());
		for (int word : new int[]{R.id.left_menu_iv_word, R.id.headerIB0_word, R.id.headerIB1_word, R.id.headerIB2_word}) {
			((TextView) findViewById(word)).setTextColor(pref.getTextColorCode());
		}
		// In forward mode the left icon and its word become back. Otherwise they read menu.
		if (isForward) {
			((ImageView) findViewById(R.id.left_menu_iv)).setImageResource(pref
					.getBackButton());
			((TextView) findViewById(R.id.left_menu_iv_word)).setText(R.string.word_back);
           

		} else {
			((ImageView) findViewById(R.id.left_menu_iv)).setImageResource(pref
					.getMenuButton());
			((TextView) findViewById(R.id.left_menu_iv_word)).setText(R.string.word_menu);
		}
	}


	public void calledSettingFragmentForCustomDialog(boolean isCalledFromDialog, String from) {
		// Passes the dialog result on only while settings is the current section. In any other
		// section the call does nothing.
		if (mFrag != null && mFrag instanceof SettingFragment) {
			( (SettingFragment) mFrag).calledFromCustomAlertDialog(isCalledFromDialog, from);
		}
	}

	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Walks every running service and compares class names with the location service,
		// returning true on the first match.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.telvefen.services.LocationUpdateService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void updateContactsList() {
		if (isContactlistChanged) {
			// The flag is cleared before the import, so a contact change during the import raises
			// it again for the next call.
			isContactlistChanged = false;
			helper.addContactToDatabase();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment frag =null;
		// Results are routed by request code. 100 to 102 go to the profile fragment only if it is
		// current. 104, 106, 107, 111 and 112 go to the chats fragment found by tag "two". 116
		// goes to friends or trustees, whichever index shows. 117 goes to profile. 119 and 122
		// reset the filters. 123 and 124 go to broadcasts and credits. 333 can switch to chats.
		switch (requestCode) {
			case 100:
				if (resultCode == Activity.RESULT_OK) {
					if (mFrag instanceof FragmentViewProfile) {
						( (FragmentViewProfile) mFrag).onActivityResult(requestCode,
								resultCode, data);
					}
				}

				break;

			case 101:
				if (resultCode == Activity.RESULT_OK) {
					if (mFrag instanceof FragmentViewProfile) {

						mFrag.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			case 102:
				if (resultCode == Activity.RESULT_OK) {
					if (mFrag instanceof FragmentViewProfile) {

						mFrag.onActivityResult(requestCode, resultCode, data);

					}
				}

				break;
			case 104:
				if (resultCode == Activity.RESULT_OK) {
					 frag = getSupportFragmentManager().findFragmentByTag(
							"two");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 106:
				if (resultCode == Activity.RESULT_OK) {
					 frag = getSupportFragmentManager().findFragmentByTag(
							"two");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 107:
				if (resultCode == Activity.RESULT_OK) {
					frag = getSupportFragmentManager().findFragmentByTag(
							"two");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 111:
				if (resultCode == Activity.RESULT_OK) {
					 frag = getSupportFragmentManager().findFragmentByTag(
							"two");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 112:
				if (resultCode == Activity.RESULT_OK) {
					 frag = getSupportFragmentManager().findFragmentByTag(
							"two");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 116:
				// 116 is routed by index rather than by mFrag, so it reaches the friends or
				// trustees fragment by its tag.
				if (index.equalsIgnoreCase("four")) {
					if (resultCode == Activity.RESULT_OK) {
						 frag = getSupportFragmentManager().findFragmentByTag(
								"four");
						frag.onActivityResult(requestCode, resultCode, data);
					}
				} else if (index.equalsIgnoreCase("five")) {
					if (resultCode == Activity.RESULT_OK) {
						 frag = getSupportFragmentManager().findFragmentByTag(
								"five");
						( (TrusteeFragment) frag).onActivityResult(requestCode,
								resultCode, data);
					}
				}
				break;
			case 117:
				if (resultCode == Activity.RESULT_OK) {
					 frag = getSupportFragmentManager().findFragmentByTag(
							"one");
					frag.onActivityResult(requestCode, resultCode, data);
				}
				break;

			case 119:
				if (resultCode == RESULT_OK) {
					// After a Wa item is created or changed, all filters go back to "all", and the
					// result goes to whichever Wa or testament fragment is current.
					setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.NONE);
					if (mFrag instanceof FragmentMyWa) {
						( (FragmentMyWa) mFrag).onActivityResult(requestCode, resultCode, data);
					} else if (mFrag instanceof FragmentWaTestament) {
						( (FragmentWaTestament) mFrag).onActivityResult(requestCode, resultCode, data);
					}
				}
				break;

			case 122:
				if(resultCode == RESULT_OK){
					setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.NONE);
					if(getSupportFragmentManager().findFragmentByTag("three")==mFrag)
					{
					}
				}
				break;

			case 123:
				if (resultCode == Activity.RESULT_OK) {
					if (mFrag instanceof BroadcastDialogFragment) {
						( (BroadcastDialogFragment) mFrag).onActivityResult(requestCode,
								resultCode, data);
					}
				}
				break;
			case 124:
				if (resultCode == Activity.RESULT_OK) {
					if (mFrag instanceof FragmentWaSmart) {
						( (FragmentWaSmart) mFrag).onActivityResult(requestCode,
								resultCode, data);
					}
				}
				break;
			case 333:
				// Only a search result carrying "go_to_chat" equal to 3 leads to the chats
				// section. Any other value is ignored.
				if (resultCode == Activity.RESULT_OK
						&& data != null
						&& data.getIntExtra(
						"go_to_chat", 0) == 3) {
					// Programmatic switch: the menu stays as it is, and its selection is reset to
					// chats.
					isCalledFromOnActivityResult = 1;
					switchContentOnSideMenuOptionsPress("two", "two");
					selectedPosition = 4;
					try {
						// Failures while resetting the menu UI are swallowed, so the switch to
						// chats still stands.
						menuFragment.setInitialMenuUI();
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the location service, then releases the receivers and the contact observer that
		// onCreate registered, some of them on worker threads.
		stopService(new Intent(this, LocationUpdateService.class));
		unregisterReceiver(networkChangeReceiver);
		getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
		LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mWaLanguageChangedReciever);
		LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mRefreshFriendsBroadcastReciever);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}



	@Override
	public void onError(String Message) {
		// Failure reported by the friend-list task. Only a toast is shown, and no dialog load is
		// started.
		helper.showToast(Message);
	}

	@Override
	public void onGetCurrentWaResult(boolean success, String Message,List<WaUserBean> list) {
		// loadDialogs is only set here and cleared once the dialog load ends.
		if (AppSession.getActiveSession() != null && !loadDialogs) {
			loadDialogs = true;
			loadChatsDialogs();
		}
		// Refreshes the chat list only while chats is the current section. It is found by tag
		// "two".
		if(mFrag instanceof FragmentMyChats)
		{

			Fragment frag = getSupportFragmentManager().findFragmentByTag("two");

			if(frag != null){
				( (FragmentMyChats) frag).refreshFriendsOnDialogsFragment();
			}
		}
	}

	public void onShowPopupWindow(View v) {
		// The popup takes focus and dismisses on an outside touch. The empty BitmapDrawable
		// background is needed for PopupWindow to react to touches outside it.
		final PopupWindow popup = new PopupWindow(this);
		View layout = getLayoutInflater().inflate(R.layout.popup_window_filter_wago, null);
		popup.setContentView(layout);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setWidth(getResources().getDimensionPixelSize(R.dimen.spacing_120));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(v);
		final CheckBox allCB = (CheckBox) layout.findViewById(R.id.cb_all);
		final CheckBox myCB = (CheckBox) layout.findViewById(R.id.cb_my);
		final RadioGroup filterOptionRG = (RadioGroup) layout.findViewById(R.id.rg_options);

		// The checkboxes are set from the stored state of the current tab (0, 1 or 2) before any
		// listener is attached, so these initial setChecked calls trigger no filtering.
		if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {
			if (( (FragmentMyWa) mFrag).currentSelectedTab() == 0) {
				if(isAllCheckedPopupWaGo)
				{
					allCB.setChecked(true);
					myCB.setChecked(false);
				}
				else
				{
					myCB.setChecked(true);
					allCB.setChecked(false);
				}

			} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 1) {
				if(isAllCheckedPopupWaEvent)
				{
					allCB.setChecked(true);
					myCB.setChecked(false);
				}
				else
				{
					myCB.setChecked(true);
					allCB.setChecked(false);
				}

			} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 2) {
				if(isAllCheckedPopupWaAfter)
				{
					allCB.setChecked(true);
					myCB.setChecked(false);
				}
				else
				{
					myCB.setChecked(true);
					allCB.setChecked(false);
				}

			}
		}
		// Stores the "all" state of the current tab, sets the "my" box to the opposite, applies
		// the filter and closes the popup. setChecked only notifies on a real change, so the two
		// listeners stop after one round.
		allCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {

					if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {
						if (( (FragmentMyWa) mFrag).currentSelectedTab() == 0) {
							isAllCheckedPopupWaGo = isChecked;
							myCB.setChecked(!isChecked);
							( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaGo, optionSelectedInPopupWaGo);
						} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 1) {
							isAllCheckedPopupWaEvent = isChecked;
							myCB.setChecked(isChecked ? false : true);
							( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaEvent, optionSelectedInPopupWaEvent);
						} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 2) {
							isAllCheckedPopupWaAfter = isChecked;
							myCB.setChecked(isChecked ? false : true);
							( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaAfter, optionSelectedInPopupWaAfter);
						}
					}
					popup.dismiss();
				}
			}
		});

		// Checking or unchecking "my" flips "all", and that listener then applies the filter and
		// dismisses the popup.
		myCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


				allCB.setChecked(isChecked ? false : true);
			}
		});

		// The radio selection is restored before its listener is set, for the same reason as the
		// checkboxes.
		if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {
			if (( (FragmentMyWa) mFrag).currentSelectedTab() == 0) {
				if (optionSelectedInPopupWaGo == 1) {
					filterOptionRG.check(R.id.rb_all);
				} else if (optionSelectedInPopupWaGo == 2) {
					filterOptionRG.check(R.id.rb_text);
				} else if (optionSelectedInPopupWaGo == 3) {
					filterOptionRG.check(R.id.rb_audio);
				} else if (optionSelectedInPopupWaGo == 4) {
					filterOptionRG.check(R.id.rb_video);
				} else if (optionSelectedInPopupWaGo == 5) {
					filterOptionRG.check(R.id.rb_picture);
				}

			} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 1) {
				if (optionSelectedInPopupWaEvent == 1) {
					filterOptionRG.check(R.id.rb_all);
				} else if (optionSelectedInPopupWaEvent == 2) {
					filterOptionRG.check(R.id.rb_text);
				} else if (optionSelectedInPopupWaEvent == 3) {
					filterOptionRG.check(R.id.rb_audio);
				} else if (optionSelectedInPopupWaEvent == 4) {
					filterOptionRG.check(R.id.rb_video);
				} else if (optionSelectedInPopupWaEvent == 5) {
					filterOptionRG.check(R.id.rb_picture);
				}
			} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 2) {
				if (optionSelectedInPopupWaAfter == 1) {
					filterOptionRG.check(R.id.rb_all);
				} else if (optionSelectedInPopupWaAfter == 2) {
					filterOptionRG.check(R.id.rb_text);
				} else if (optionSelectedInPopupWaAfter == 3) {
					filterOptionRG.check(R.id.rb_audio);
				} else if (optionSelectedInPopupWaAfter == 4) {
					filterOptionRG.check(R.id.rb_video);
				} else if (optionSelectedInPopupWaAfter == 5) {
					filterOptionRG.check(R.id.rb_picture);
				}
			}
		}
		filterOptionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id to option 1 to 5. Any other id leaves 0, which is stored and
				// applied as it is.
				int checked_option = 0;
				if (checkedId == R.id.rb_all) {
					popup.dismiss();
					checked_option = 1;
				} else if (checkedId == R.id.rb_text) {
					popup.dismiss();
					checked_option = 2;
				} else if (checkedId == R.id.rb_audio) {
					popup.dismiss();
					checked_option = 3;
				} else if (checkedId == R.id.rb_video) {
					popup.dismiss();
					checked_option = 4;
				} else if (checkedId == R.id.rb_picture) {
					popup.dismiss();
					checked_option = 5;
				}

				// The option is saved for the current tab first, then the filter for that tab is
				// applied with its saved "all" state.
				if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {
					if (( (FragmentMyWa) mFrag).currentSelectedTab() == 0) {
						optionSelectedInPopupWaGo = checked_option;
					} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 1) {
						optionSelectedInPopupWaEvent = checked_option;
					} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 2) {
						optionSelectedInPopupWaAfter = checked_option;
					}
				}

				if (getSupportFragmentManager().findFragmentByTag("three") == mFrag) {
					if (( (FragmentMyWa) mFrag).currentSelectedTab() == 0) {
						( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaGo ,optionSelectedInPopupWaGo);
					} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 1) {
						( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaEvent, optionSelectedInPopupWaEvent);
					} else if (( (FragmentMyWa) mFrag).currentSelectedTab() == 2) {
						( (FragmentMyWa) mFrag).onFilterCalled(isAllCheckedPopupWaAfter, optionSelectedInPopupWaAfter);
					}
				}
			}
		});
	}

	/**
	 * WA_GO, WA_EVENT and WA_AFTER reset only their own tab to "all" and option 1. NONE, or any
	 * other value, resets all three tabs.
	 */
	public void setDeafultSelectionPopupWindow(MyConstants.WA_TYPE waType) {
		if (waType == MyConstants.WA_TYPE.WA_GO) {
			optionSelectedInPopupWaGo = 1;
			isAllCheckedPopupWaGo = true;
		} else if (waType == MyConstants.WA_TYPE.WA_EVENT) {
			optionSelectedInPopupWaEvent = 1;
			isAllCheckedPopupWaEvent = true;
		} else if (waType == MyConstants.WA_TYPE.WA_AFTER) {
			optionSelectedInPopupWaAfter = 1;
			isAllCheckedPopupWaAfter = true;
		} else {
			optionSelectedInPopupWaGo = 1;
			optionSelectedInPopupWaEvent = 1;
			optionSelectedInPopupWaAfter = 1;
			isAllCheckedPopupWaGo = true;
			isAllCheckedPopupWaEvent = true;
			isAllCheckedPopupWaAfter = true;
		}
	}

	public void openProfileFragment() {
		// Set before the switch so that opening the profile from settings doesn't also toggle the
		// menu.
		isProfileOpenViaSetting = true;
		switchContentOnSideMenuOptionsPress("one", "one");
		selectedPosition = 1;
		// No menu row stays highlighted for the profile.
		menuFragment.deselectAll();
	}



	private boolean checkPlayServices() {
		// A recoverable Play Services problem shows the system's resolution dialog. An
		// unrecoverable one finishes this activity. Both return false.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Gets the stored GCM registration ID, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 * registration ID.
	 */
	private String getRegistrationId(Context context) {
		PrefsHelper oldPrefs = new PrefsHelper(HomeActivity.this);
		// The value is read from PrefsHelper under PROPERTY_REG_ID. Null and empty both count as
		// not registered.
		String registrationId = (String) oldPrefs.getPref(PROPERTY_REG_ID);
		if (registrationId == null || registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		// Opens the private preferences file named "pref".
		return getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
	}



	/**
	 * @param isHide
	 * Hide Plus button in testament fragment
	 */
	public void hidePlusButtonForTestament(boolean isHide)
	{
		if(isHide)
		{
			ibLeft.setVisibility(View.GONE);
		}
		else
		{
			ibLeft.setVisibility(View.VISIBLE);
		}
		// Keeps the left word label in step with the plus button just shown or hidden.
		showHeaderWords();
	}

	/** Each header button's word shows while its button shows. */
	private void showHeaderWords() {
		tvLeftWord.setVisibility(ibLeft.getVisibility());
		tvAddIconWord.setVisibility(ibAddIcon.getVisibility());
		tvRightWord.setVisibility(ibRight.getVisibility());
	}

	private class WaLanguageChangedBroadcastReciever extends  BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {

			// On "language_changed", only the header title is reloaded, and it is set to the
			// settings title string.
			if(intent.getAction().equalsIgnoreCase("language_changed"))
			{
				if(intent != null)
				{
					tv_name.setText(HomeActivity.this.getString(R.string.setting_title));
				}

			}

		}
	}

	private class RefreshFriendsBroadcastReciever extends  BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("","");
			// Reloads friends from the server. If the friends section is current, its list is also
			// refreshed through the fragment tagged "four".
			if(intent.getAction().equalsIgnoreCase("refreshFriends"))
			{
				loadFriendsList();
				Fragment frag;
				if(mFrag instanceof FragmentWaFriends)
				{
					frag = getSupportFragmentManager().findFragmentByTag("four");
					( (FragmentWaFriends) frag).refreshFriends();
				}
			}
		}
	}

	private void disableConversationFragmentButtons() {
		// Used when a call ends on timeout, so the conversation buttons can't act on a session
		// that is being hung up.
		ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(CONVERSATION_CALL_FRAGMENT));
		if (fragment != null) {
			fragment.actionButtonsEnabled(false);
		}
	}

	private void initIncommingCallTask() {
		// The handler uses the calling thread's looper. For incoming calls that is the UI thread,
		// because onReceiveNewSession runs this inside runOnUiThread.
		showIncomingCallWindowTaskHandler = new Handler(Looper.myLooper());
		showIncomingCallWindowTask = new Runnable() {
			@Override
			public void run() {
				IncomeCallFragment incomeCallFragment = ( (IncomeCallFragment) getSupportFragmentManager().findFragmentByTag(
						INCOME_CALL_FRAGMENT));
				// On timeout: if the incoming screen has already gone but a conversation screen
				// exists, its buttons are disabled, its beeps stopped and the call hung up. If the
				// incoming screen is still up, the call is rejected. Otherwise nothing happens.
				if (incomeCallFragment == null) {
					ConversationFragment conversationFragmentFragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
							CONVERSATION_CALL_FRAGMENT));

					if (conversationFragmentFragment != null) {
						disableConversationFragmentButtons();
						stopConversationFragmentBeeps();
						getCurrentSession().hangUp(new HashMap<String, String>());
					}
				} else {
					getCurrentSession().rejectCall(new HashMap<String, String>());
				}
			}
		};
	}

	private void startIncomeCallTimer() {
		// Fires the answer interval in seconds after now, on the uptime clock. With the 60 seconds
		// set in initVOIPSetup that is uptime plus 60000 ms.
		showIncomingCallWindowTaskHandler.postAtTime(showIncomingCallWindowTask, SystemClock.uptimeMillis() +
				TimeUnit.SECONDS.toMillis(QBRTCConfig.getAnswerTimeInterval()));
	}

	@TargetApi(18)
	private void stopIncomeCallTimer() {
		Log.e(TAG, "showIncomingCallWindowTaskHandler is " + showIncomingCallWindowTaskHandler);
		// Removes the pending timeout, so it needs initIncommingCallTask to have created the
		// handler.
		showIncomingCallWindowTaskHandler.removeCallbacks(showIncomingCallWindowTask);
	}

	protected void initVOIPSetup() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// Three TURN entries for the same server are given to the RTC config: a default one, one
		// over UDP and one over TCP.
		LinkedList<PeerConnection.IceServer> iceServerList = new LinkedList<PeerConnection.IceServer>();
		iceServerList.add(new PeerConnection.IceServer("turn:numb.viagenie.ca", "turn-user@mail.example",
				"<turn_password>"));
		iceServerList.add(new PeerConnection.IceServer("turn:numb.viagenie.ca:3478?transport=udp",
				"turn-user@mail.example", "<turn_password>"));
		iceServerList.add(new PeerConnection.IceServer("turn:numb.viagenie.ca:3478?transport=tcp",
				"turn-user@mail.example", "<turn_password>"));

		QBRTCConfig.setIceServerList(iceServerList);
		// Unanswered calls time out after 60 seconds, and the dialing interval is 10 seconds.
		QBRTCConfig.setAnswerTimeInterval(60L);
		QBRTCConfig.setDialingTimeInterval(10L);

		QBChatService.getInstance().getVideoChatWebRTCSignalingManager()
				.addSignalingManagerListener(new QBVideoChatSignalingManagerListener() {
					@Override
					public void signalingCreated(QBSignaling qbSignaling, boolean createdLocally) {
						// Only signaling created by the remote side is handed to QBRTCClient, so
						// incoming calls can reach onReceiveNewSession.
						if (!createdLocally) {
							QBRTCClient.getInstance().addSignaling((QBWebRTCSignaling) qbSignaling);
						}
					}
				});
		// Add activity as callback to RTCClient
		QBRTCClient.getInstance().addSessionCallbacksListener(this);
		// After these registrations, this activity receives the session and connection callbacks,
		// and the client is prepared to take calls.
		QBRTCClient.getInstance().addConnectionCallbacksListener(this);
		QBRTCClient.getInstance().prepareToProcessCalls(this);


		Log.e(TAG, "Voip initiated");
	}

	public QBRTCSession getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(QBRTCSession session) {
		Log.e("Crash", "setCurrentSession. Set session to " + session );
		this.currentSession = session;
	}

	@Override
	public void onReceiveNewSession(QBRTCSession session) {
		Log.e("Crash", "onReceiveNewSession. Set session to " + session);
		// The session is handled on the UI thread because fragments and the timer handler are
		// created here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A second session while one is current is rejected as busy.
				if (getCurrentSession() == null) {
					if (!isDestroyed()) {
						Log.e(TAG, "Incoming CAll Starting point Start new session");
						Log.e(TAG, "Income call");
						Log.e("Crash", "onReceiveNewSession. Set session to " + String.valueOf(session));
						setCurrentSession(session);
						Log.e("Crash", "onReceiveNewSession. Set session to " + String.valueOf(session));
						// index is set to the incoming-call marker, so any later switch to a
						// section rebuilds it.
						index = INCOME_CALL_FRAGMENT;
						addIncomeCallFragment(session);


						isOnCall = true;

						initIncommingCallTask();
						// The timer starts only after the incoming screen is committed, and the
						// timeout later checks that screen by tag.
						startIncomeCallTimer();

					}
				} else {
					Log.e(TAG, "Stop new session. Device now is busy");
					session.rejectCall(null);
				}
			}
		});
	}

	@Override
	public void onUserNotAnswer(QBRTCSession session, Integer userId) {
		Log.e("Crash", "onuserDidnotAnswer. Set session to " + session);
		// Shows "no answer" with the spinner still visible. The conversation buttons are then
		// disabled and the outgoing beep stopped.
		setStateTitle(userId, R.string.noAnswer, View.VISIBLE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
						CONVERSATION_CALL_FRAGMENT));
				if (fragment != null) {
					fragment.actionButtonsEnabled(false);
					isOnCall = false;
					fragment.stopOutBeep();
				}
			}
		});
	}

	@Override
	public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
		Log.e("Crash", "onCallRejectedByUser. Set session to " + session);
		// Rejection hides the spinner and stops the outgoing beep. The buttons stay as they are.
		setStateTitle(userId, R.string.rejected, View.INVISIBLE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
						CONVERSATION_CALL_FRAGMENT));
				if (fragment != null) {
					isOnCall = false;
					fragment.stopOutBeep();
				}
			}
		});
	}

	@Override
	public void onReceiveHangUpFromUser(QBRTCSession session, final Integer userId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setStateTitle(userId, R.string.hungUp, View.INVISIBLE);
			}
		});
	}

	@Override
	public void onSessionClosed(QBRTCSession session) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the current session clears state: it is set to null, a pending answer timer
				// is removed, and chats returns 1.5 s later. isOnCall and the call timer are reset
				// for any session.
				if (session.equals(getCurrentSession())) {
					Log.e(TAG, "Stop session");
					Log.e(TAG, "Remove current session");
					Log.e("Crash", "onSessionClosed. Set session to null");
					currentSession = null;
					if (showIncomingCallWindowTaskHandler != null) {
						stopIncomeCallTimer();
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setPreviousFragmentAfterVoipFinish();
						}
					}, 1500);
				}
				isOnCall = false;
				stopTimer();
			}
		});
	}

	@Override
	public void onSessionStartClose(final QBRTCSession session) {
		Log.e(TAG, "Start stopping session");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
						CONVERSATION_CALL_FRAGMENT));
				if (fragment != null) {
					// Buttons are disabled only if the closing session is the current one.
					if (session.equals(getCurrentSession())) {
						fragment.actionButtonsEnabled(false);
					}
				}
			}
		});
	}

	@Override
	public void onStartConnectToUser(QBRTCSession session, Integer userId) {
		Log.e("Crash", "onStartConnectedTO Use. Set session to " + session);
		// Shows "checking" with the spinner. Once the connection starts, the conversation buttons
		// are enabled and the outgoing beep stops.
		setStateTitle(userId, R.string.checking, View.VISIBLE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
						CONVERSATION_CALL_FRAGMENT));

				if (fragment != null) {
					fragment.actionButtonsEnabled(true);
					fragment.stopOutBeep();
				}
			}
		});
	}

	@Override
	public void onConnectedToUser(QBRTCSession session, Integer userId) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For an incoming call the answer timer must not fire once connected. isOnCall
				// tells whether it was started.
				if (isOnCall) {
					stopIncomeCallTimer();
				}
				startTimer();

				// setStateTitle posts its own UI task, so calling it here only queues that update.
				setStateTitle(userId, R.string.connected, View.INVISIBLE);
				Log.e("Track", "onConnectedToUser() is started");
				ConversationFragment fragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(
						CONVERSATION_CALL_FRAGMENT));


				if (fragment != null) {
					fragment.stopOutBeep();
				}
			}
		});
	}

	@Override
	public void onConnectionClosedForUser(QBRTCSession session, Integer userId) {
		// Each of these connection events sets a status text for that user and hides the spinner.
		setStateTitle(userId, R.string.closed, View.INVISIBLE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onDisconnectedFromUser(QBRTCSession session, Integer userId) {
		setStateTitle(userId, R.string.disconnected, View.INVISIBLE);
	}

	@Override
	public void onDisconnectedTimeoutFromUser(QBRTCSession session, Integer userId) {
		setStateTitle(userId, R.string.time_out, View.INVISIBLE);
	}

	@Override
	public void onConnectionFailedWithUser(QBRTCSession session, Integer userId) {
		setStateTitle(userId, R.string.failed, View.INVISIBLE);
	}

	@Override
	public void onError(QBRTCSession qbrtcSession, QBRTCException e) {
		// Shows the RTC error text as a short toast.
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLocalVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack qbrtcVideoTrack) {
	}

	@Override
	public void onRemoteVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack qbrtcVideoTrack, Integer userId) {
	}

	/**
	 * Finds the view whose id equals the user id and updates its status text and spinner. Nothing
	 * happens if no such view exists. The work is posted to the UI thread, so callback threads can
	 * call it.
	 */
	private void setStateTitle(final Integer userId, final int stringID, final int progressBarVisibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View opponentItemView = findViewById(userId);
				if (opponentItemView != null) {
					TextView connectionStatus = ( (TextView) opponentItemView.findViewById(R.id.connectionStatus) );
					connectionStatus.setText(HomeActivity.this.getString(stringID));
					ProgressBar connectionStatusPB = ( (ProgressBar) opponentItemView.findViewById(R.id.connectionStatusPB));
					connectionStatusPB.setVisibility(progressBarVisibility);
					Log.e(TAG, "Opponent state changed to " + getString(stringID));
				}
			}
		});
	}

	public void setPreviousFragmentAfterVoipFinish() {
		isOnCall = false;
		// the call screen took the content's place, wherever the call started: "two" comes back
		// even when it is the current index
		index = "";
		switchContentOnSideMenuOptionsPress("two", "two");
		// The content is shown behind, with the menu open, once the call screen has gone.
		getSlidingMenu().showBehind();
	}

	public void removeIncomeCallFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Removes the incoming-call screen by tag. A plain commit is used, not one that allows
		// state loss.
		final Fragment fragment = fragmentManager.findFragmentByTag(
				INCOME_CALL_FRAGMENT);
		if (fragment != null) {
			fragmentManager.beginTransaction()
					.remove(fragment)
					.commit();
		}
	}

	private void addIncomeCallFragment(QBRTCSession session) {

		// The menu is opened and the header hidden, so the incoming screen fills the frame.
		getSlidingMenu().showBehind();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		FragmentManager fragmentManager = getSupportFragmentManager();
		Bundle bundle = new Bundle();
		IncomeCallFragment incomeCallFragment = new IncomeCallFragment();
		mFrag=incomeCallFragment;
		// The screen is built only when the session has an opponents list. It gets the session
		// description, the conference type and, if the list isn't empty, the opponent ids.
		if (session.getOpponents() != null) {
			bundle.putSerializable("sessionDescription", session.getSessionDescription());
			if (session.getOpponents().size() > 0) {
				bundle.putIntegerArrayList("opponents", new ArrayList<>(session.getOpponents()));
			}
			bundle.putInt("conference_type", session.getConferenceType().getValue());
			incomeCallFragment.setArguments(bundle);

			tv_name.setText(getString(R.string.setting_title));
			ibLeft.setVisibility(View.GONE);
			tv_name.setTypeface(null, Typeface.BOLD);
			tv_name.setTextColor(pref.getTextColorCode());
			params.setMargins(0, 0, 0, 0);
			ibAddIcon.setVisibility(View.GONE);
			ibRight.setVisibility(View.GONE);


			findViewById(R.id.header).setVisibility(View.GONE);
			params.addRule(RelativeLayout.BELOW, R.id.header);
			params.setMargins(0, 0, 0, getDimensionOfNavigationBar());
			findViewById(R.id.content_frame).setLayoutParams(params);
			// Replaced under INCOME_CALL_FRAGMENT without a back-stack entry, so back can't pop
			// it. onBackPressed handles this case.
			fragmentTransaction.replace(R.id.content_frame, incomeCallFragment, INCOME_CALL_FRAGMENT);



			fragmentTransaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}




	}


	public void addConversationFragmentStartCall(List<Integer> opponentsIDs, QBRTCTypes.QBConferenceType qbConferenceType, Map<String, String> userInfo) {
		try {
			// The new outgoing session becomes the current one before its screen is shown, so
			// incoming sessions are rejected from here on.
			QBRTCSession newSession = QBRTCClient.getInstance().createNewSessionWithOpponents(opponentsIDs, qbConferenceType);

			Log.e("Crash", "addConversationFragmentStartCall. Set session " + newSession);
			setCurrentSession(newSession);

			ConversationFragment fragment = new ConversationFragment();
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("opponents", new ArrayList<>(opponentsIDs));
			bundle.putInt("conference_type", qbConferenceType.getValue());
			bundle.putInt(START_CONVERSATION_REASON, StartConversetionReason.OUTCOME_CALL_MADE.ordinal());
			bundle.putString(CALLER_NAME, "Caller");
			// Each user-info entry becomes a string argument with a prefix. For example, key
			// "name" becomes "UserInfo:name".
			for (String key : userInfo.keySet()) {
				bundle.putString("UserInfo:" + key, userInfo.get(key));
			}

			fragment.setArguments(bundle);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, HomeActivity.CONVERSATION_CALL_FRAGMENT)
					.commit();
		} catch (IllegalStateException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent with "call_opponent_id" starts an outgoing call to that single user, using the
		// conference type in "call_conference_type".
		if (intent.hasExtra("call_opponent_id")) {
			addConversationFragmentStartCall(java.util.Collections.singletonList(intent.getIntExtra("call_opponent_id", 0)),
					(QBRTCTypes.QBConferenceType) intent.getSerializableExtra("call_conference_type"), new HashMap<String, String>());
		}
	}

	public void addConversationFragmentReceiveCall() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		QBRTCSession session = getCurrentSession();
		Integer myId = QBChatService.getInstance().getUser().getId();
		Log.e("Crash", "Session is " + session);
		// The conversation's opponent list is the session's opponents without this user, plus the
		// caller. For example, opponents [5, 7], own id 7 and caller 3 give [5, 3].
		// remove(Integer) removes by value, not by position.
		ArrayList<Integer> opponentsWithoutMe = new ArrayList<>(session.getOpponents());
		opponentsWithoutMe.remove(new Integer(myId));
		opponentsWithoutMe.add(session.getCallerID());

		ConversationFragment conversationFragment = new ConversationFragment();
		mFrag = conversationFragment;
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("opponents", opponentsWithoutMe);
		bundle.putInt("conference_type", session.getConferenceType().getValue());
		bundle.putInt(START_CONVERSATION_REASON, StartConversetionReason.INCOME_CALL_FOR_ACCEPTION.ordinal());

		bundle.putString(SESSION_ID, session.getSessionID());
		// The caller's display name is read from the local friend store by caller id.
		bundle.putString(CALLER_NAME, DatabaseManager.getFriendById(getApplicationContext(), session.getCallerID()).getFullname());
		// Session user info is copied with the same "UserInfo:" prefix that outgoing calls use.
		if (session.getUserInfo() != null) {
			for (String key : session.getUserInfo().keySet()) {
				bundle.putString("UserInfo:" + key, (String) session.getUserInfo().get(key));
			}
		}
		conversationFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.content_frame, conversationFragment, CONVERSATION_CALL_FRAGMENT);
		fragmentTransaction.commit();
		// Committed at once, so the conversation screen exists before later callbacks look it up
		// by tag.
		fragmentManager.executePendingTransactions();
	}

	public void startTimer() {
	}

	public void stopTimer() {
	}



	/**
	 * Reads and writes the static list, so every instance of this activity sees the same value.
	 */
	public ArrayList<QBUser> getOpponentsList() {
		return opponentsList;
	}

	public void setOpponentsList(ArrayList<QBUser> qbUsers) {
		opponentsList = qbUsers;
	}

	private void stopConversationFragmentBeeps() {
		// Stops the outgoing beep if a conversation screen is present. Otherwise nothing happens.
		ConversationFragment convFragment = ( (ConversationFragment) getSupportFragmentManager().findFragmentByTag(CONVERSATION_CALL_FRAGMENT));

		if (convFragment != null) {
			convFragment.stopOutBeep();
		}
	}

	@Override
	public void onReceiveCallFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription, SessionDescription sdp) {
	}

	@Override
	public void onReceiveAcceptFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription, SessionDescription sdp) {
	}

	@Override
	public void onReceiveRejectFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription) {
	}

	@Override
	public void onReceiveIceCandidatesFromUser(List<IceCandidate> iceCandidateList, Integer userId, QBRTCSessionDescription qbRtcSessionDescription) {
	}

	@Override
	public void onReceiveUserHungUpCall(Integer userId, QBRTCSessionDescription qbRtcSessionDescription) {
	}

	@Override
	public void showAbove() {
	}

	@Override
	public void showBehind() {

	}

	/**
	 * 0 shows the add icon with its word, and 1 shows the new-Wa icon with "new". Other values
	 * leave the left button unchanged.
	 */
	public void setTopRightButtonAtLeft(int i) {
		if(i==0)
		{
			ibLeft.setImageResource(pref.getAddButton());
			tvLeftWord.setText(R.string.word_add);
		}
		else if (i==1)
		{
			ibLeft.setImageResource(pref.getAddWaButton());
			tvLeftWord.setText(R.string.word_new);
		}
	}



	/**
	 * Handles "login_success_action". It starts receipt listening, sets the stored session token
	 * on the chat service, reloads friends, marks the import as initialized, joins group dialogs,
	 * registers for push and registers the RTC callbacks again.
	 */
	private class LoginSuccessAction implements Command {

		@Override
		public void execute(Bundle bundle) {
			processReadAndDeliveryOfMessages();

			// The stored token is applied before the group joins that follow, which run over this
			// chat connection.
			QBChatService.getInstance().setToken(Wa_Application.getInstance().getPrefsHelper().getPref("session_token").toString());
			loadFriendsList();
			Wa_Application.getInstance().getPrefsHelper().savePref("import_initialized", true);
			fetchAllQbGroupsAndJoin();
			gcmHelper.registerInBackground();
			initVOIPSetup();
		}
	}

	private class createChatSuccesfulAction implements Command {

		@Override
		public void execute(final Bundle bundle) throws XMPPException, SmackException {
			hideProgress();
			Log.e("","new Private Chat created successfully ");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int qbId = bundle.getInt("friend_id");
					QBDialog qbDialog = (QBDialog)bundle.getSerializable("dialog");
					// Lookup in local DB
					Friend friend = DatabaseManager.getFriendByIdORM(getApplicationContext(), qbId);
					// Look for an existing private dialog with this friend
					QBDialog localQbDialog = DatabaseManager.getExistPrivateDialog(getApplicationContext(), friend.getId());
					if(localQbDialog != null)
					{
						PrivateDialogActivity.start(HomeActivity.this, friend, localQbDialog);
					}
				}
			},1000);
		}
	}

	/**
	 * Reacts to connectivity broadcasts. Its check also starts logins, so its result matters less
	 * than its side effects.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {

		private boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// Takes the first network in the CONNECTED state. The return value is true as soon
				// as one is found.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							// Only a change from disconnected to connected does work. Later
							// broadcasts while connected return early.
							if(!isConnected)
							{
								Log.e("Network status of WA", "Now you are connected to Internet!");
								isConnected = true;
								// An initialized but logged-out chat service with a stored token
								// logs in again. Otherwise a full login starts.
								if(QBChatService.isInitialized() && !QBChatService.getInstance().isLoggedIn()){
									if(Wa_Application.getInstance().getPrefsHelper().getPref("session_token")!= null) {
										try {
											startQbLogin();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									else{
										startQbLogin();
									}
								} else if(!QBChatService.isInitialized()){
									// With the chat service not yet initialized, a full login
									// starts. An initialized service that is still logged in
									// starts nothing.
									startQbLogin();
								}
							}

							return true;
						}
					}
				}
			}
			Log.v("Network status of WA", "You are not connected to Internet!");
			// With no connected network, the flag drops, so the next connection logs in again.
			isConnected = false;
			return false;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {

			Log.e("Network status of WA", "Receieved notification about network status");
			isNetworkAvailable(context);
		}
	}

	private class ChatFailAction implements Command {

		@Override
		public void execute(Bundle bundle) {
			Log.e(TAG, "Login failed victor- Mayday");
			Wa_Application.getInstance().getPrefsHelper().savePref("import_initialized", true);
			QBReloginCommand.start(getApplicationContext());
		}
	}


	/**
	 * The fragments receive ordinal() values in START_CONVERSATION_REASON: 0 for an incoming call
	 * to accept, 1 for a call placed. Reordering the constants changes those numbers.
	 */
	public enum StartConversetionReason{
		INCOME_CALL_FOR_ACCEPTION,
		OUTCOME_CALL_MADE,
	}

	/**
	 * Path for a resume with a live login. It sets the token, joins groups and registers for push,
	 * but doesn't reload friends or add the receipt listener.
	 */
	private void loginSuccessMethod(){

		QBChatService.getInstance().setToken(Wa_Application.getInstance().getPrefsHelper().getPref("session_token").toString());
		fetchAllQbGroupsAndJoin();
		gcmHelper.registerInBackground();

	}

	private void checkAndSendAnyPreviousMessages(){
		Cursor dialogsCursor = null;
		try {
			// Walks every locally stored private dialog. For each occupant that isn't this user,
			// it asks the private chat helper to send that dialog's earlier messages.
			dialogsCursor = DatabaseManager.getAllDialogs(getApplicationContext(), QBDialogType.PRIVATE);
			for(int i = 0; i < dialogsCursor.getCount(); i++){
				if(dialogsCursor != null && dialogsCursor.moveToNext()){
					// Falls back to the session's user when no login has filled the field.
					if(user == null){
						user = AppSession.getSession().getUser();
					}
					ArrayList<Integer> occupantsIdsList = null;
					String dialogId = dialogsCursor.getString(dialogsCursor.getColumnIndex("dialog_id"));
					String occupantsIdsString = dialogsCursor.getString(dialogsCursor.getColumnIndex("occupants_ids"));
					if(occupantsIdsString != null && occupantsIdsString.length() > 0){
						// The stored occupant string is turned into ids by ChatUtils. An empty or
						// missing string skips the dialog.
						occupantsIdsList = ChatUtils.getOccupantsIdsListFromString(occupantsIdsString);
					}
					if(occupantsIdsList != null && occupantsIdsList.size() > 0){
						for(int j = 0; j < occupantsIdsList.size(); j++) {
							Integer occupantId = occupantsIdsList.get(j);
							// Skips this user's own id. A null occupant is treated as another user
							// when this user's id is set. For example, occupants 3 and 7 with own
							// id 7 call the helper only for 3.
							if(occupantId != null ? !occupantId.equals(user.getId()) : user.getId() != null){
								// get all messages and send it to opponent
								BaseChatHelper baseChatHelper = (BaseChatHelper) service.getHelper(2);
								( (QBPrivateChatHelper) baseChatHelper).checkAndSendPreviousMessages(dialogId, occupantsIdsList.get(j));
							}
						}
					}
				}
			}
		}catch (QBResponseException qbrE){
			qbrE.printStackTrace();
		}finally {
			// The cursor is closed even if a QBResponseException stops the loop.
			if(dialogsCursor != null){
				dialogsCursor.close();
			}
		}
	}

	private void fetchAllQbGroupsAndJoin() {
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getAllDialogs(getApplicationContext(), QBDialogType.GROUP);
			// With group dialogs stored locally, each row that has a room id is looked up and
			// joined through its own one-item join command. Rows without a room id are skipped.
			if(cursor != null && cursor.getCount() != 0){
				int count = cursor.getCount();
				QBDialog dialog;
				for(int i = 0; i < count; i++){
					if(cursor.moveToNext()){
						if(cursor.getString(cursor.getColumnIndex("room_jid_id")) != null)
						{
							dialog = DatabaseManager.getDialogByRoomId(getApplicationContext(), cursor.getString(cursor.getColumnIndex("room_jid_id")));
							if(dialog != null){
								ParcelableQBDialog parcelableQBDialog = new ParcelableQBDialog(dialog);
								ArrayList<ParcelableQBDialog> pqbdL = new ArrayList<ParcelableQBDialog>();
								pqbdL.add(parcelableQBDialog);
								QBJoinGroupDialogCommand.start(this, pqbdL);
							}
						}
					}
				}
			} else {
				// With no local groups, up to 100 group dialogs are fetched, saved, and all joined
				// in one command. Pending private messages are then sent, which happens only on
				// this path.
				QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
				requestBuilder.setPagesLimit(100);
				QBChatService.getChatDialogs(QBDialogType.GROUP, requestBuilder, new QBEntityCallbackImpl<ArrayList<QBDialog>>() {
					@Override
					public void onSuccess(ArrayList<QBDialog> dialogs, Bundle args) {
						DatabaseManager.saveDialogs(getApplicationContext(), dialogs);
						ArrayList<ParcelableQBDialog> pqbdL = ChatDialogUtils.dialogsToParcelableDialogs(dialogs);
						QBJoinGroupDialogCommand.start(HomeActivity.this, pqbdL);
						checkAndSendAnyPreviousMessages();
					}

					@Override
					public void onError(List<String> errors) {

					}
				});
			}
		} finally {
			// Closes the local cursor. The server callback above doesn't use it, so closing here
			// doesn't affect it.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Logged as soon as the joins have been requested. The server path may still be running.
		Log.e("", "Login and all groups Joined.");
	}

	@Override
	protected void onConnectedToService() {
		super.onConnectedToService();
	}

	private void processReadAndDeliveryOfMessages(){
		// Delivery receipts set a message's send status to DELIVERED, and read receipts set its
		// read flag. Each call adds a new listener to the manager, and the field keeps the newest
		// one.
		messageStatusesManager = QBChatService.getInstance().getMessageStatusesManager();

		messageStatusListener= new QBMessageStatusListener() {

			@Override
			public void processMessageDelivered(final String messageId, final String dialogId,final Integer userId) {

				Log.e("", "Message delivered - " +messageId);
				DatabaseManager.updateChatSendStatus(HomeActivity.this, messageId, MyConstants.CHAT_SEND_STATUS.DELIVERED.toString());
			}

			@Override
			public void processMessageRead(final String messageId, final String dialogId, final Integer userId) {
				Log.e("", "Message Read - " + messageId);
				DatabaseManager.updateReadStatusOfMessageId(HomeActivity.this, messageId, true);
			}
		};
		messageStatusesManager.addMessageStatusListener(messageStatusListener);

	}
	// Observer class to catch changes in contacts list present in phone.
	private class MyContentObserver extends ContentObserver {

		public MyContentObserver() {
			// No handler is given, so onChange isn't posted to the main thread.
			super(null);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Only raises the flag. The contact import runs later in updateContactsList.
			isContactlistChanged = true;
		}
	}
}
