/*
 * Shows another user's profile (avatar, cover, location, common groups, phone and email) and lets
 * the viewer chat, call, block or unblock, and change the friend and trustee relation. onCreate
 * draws the screen from the WaUserBean passed in the intent and, when online, starts a detail
 * fetch whose result is merged into that same bean before the screen is redrawn. Each click
 * handler picks a server task from the bean's current friend status or isTrustee code. The task's
 * listener callback then updates the bean, and updateLeftButton and updateRightButton redraw the
 * two action buttons from it. The bean is the state every handler shares, and onBackPressed
 * compares its final state with the list the screen was opened from to decide whether to hand the
 * row position back to the caller.
 */
package com.telvefen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBDialog;
import com.telvefen.adapter.AdapterProfileGroupList;
import com.telvefen.alert_dialogs.DonntAskAgainDialog;
import com.telvefen.alert_dialogs.DonntAskAgainDialog.OnDonntAskYesButtonListener;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.alert_dialogs.OkCancelAlertDialog.SelectOptionOkListener;
import com.telvefen.async_tasks.AcceptRejectFriendReqByIdAsyncTask;
import com.telvefen.async_tasks.AcceptRejectFriendReqByIdAsyncTask.OnAcceptRejectFriendRequestByIdListener;
import com.telvefen.async_tasks.AcceptRejectTrusteeByIdAsyncTask;
import com.telvefen.async_tasks.AcceptRejectTrusteeByIdAsyncTask.OnAcceptRejectTrusteeRequestByIdListener;
import com.telvefen.async_tasks.AddWaFriendTrusteeAsyncTask;
import com.telvefen.async_tasks.AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener;
import com.telvefen.async_tasks.BlockUserAsyncTask;
import com.telvefen.async_tasks.BlockUserAsyncTask.OnBlockListener;
import com.telvefen.async_tasks.DeleteFriendByIdAsyncTask;
import com.telvefen.async_tasks.DeleteFriendByIdAsyncTask.OnDeleteFriendByIdListener;
import com.telvefen.async_tasks.DeleteTrusteeByUserIdAsyncTask;
import com.telvefen.async_tasks.DeleteTrusteeByUserIdAsyncTask.OnDeleteTrusteeByUserIdListener;
import com.telvefen.async_tasks.GetFriendDetailAsyncTask;
import com.telvefen.async_tasks.GetFriendDetailAsyncTask.OnGetFriendDetailsListener;
import com.telvefen.async_tasks.ResendFriendReqByIdAsyncTask;
import com.telvefen.async_tasks.ResendFriendReqByIdAsyncTask.OnResendFriendRequestByIdListener;
import com.telvefen.async_tasks.ResendTrusteeRequestAsyncTask.OnResendTrusteeRequestListener;
import com.telvefen.async_tasks.ResendTrusteeRequestByTrusteeIdAsyncTask;
import com.telvefen.async_tasks.ResendTrusteeRequestByTrusteeIdAsyncTask.OnResendTrusteeRequestByTrusteeIdListener;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.MyConstants.WA_FRIEND_PROFILE;
import com.telvefen.my_constants.MyConstants.WA_FRIEND_STATUS;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFriendProfile extends BaseActivity implements
		OnClickListener, OnGetFriendDetailsListener, OnBlockListener,
		OnDeleteFriendByIdListener, OnAcceptRejectFriendRequestByIdListener,
		OnAddWaFriendTrusteeListener, OnResendFriendRequestByIdListener,
		OnDeleteTrusteeByUserIdListener,
		OnResendTrusteeRequestByTrusteeIdListener, SelectOptionOkListener,
		OnAcceptRejectTrusteeRequestByIdListener,
		OnResendTrusteeRequestListener,OnDonntAskYesButtonListener {

	private HorizontalListView mediaHLV,groupHLV;
	/**
	 * Built anew on every fillData pass, from the bean's common groups, and shown in groupHLV.
	 */
	private AdapterProfileGroupList mAdapterGroupList;
	
	private RoundedImageView ivImage;		
	private ImageView coverPageIV,calllIV,blockIV;
	private ImageButton btnBack,chatIB;
	private Button addRemoveTrustee, addWaFrind;
	
	/**
	 * Set by the chat click and read later by CreateChatSuccessAction when the create-chat
	 * broadcast arrives, so it must be assigned before QBCreatePrivateChatCommand starts.
	 */
	Friend friend;
	/**
	 * Taken from the intent and changed in place by every result callback; fillData and the two
	 * button updaters do nothing when it is null.
	 */
	private WaUserBean friendBean;
	/**
	 * Row index string from the caller, returned unchanged in the result intent so the caller can
	 * find the row that changed.
	 */
	private String positionInList;
	
	private WaPreferences pref;
	private Helper helper;
	private NetworkStatus networkStatus;
	
	/**
	 * Which list opened this screen; it stays OTHERS when no "from" extra is given, and then back
	 * just finishes with no result.
	 */
	private MyConstants.WA_FRIEND_PROFILE from = WA_FRIEND_PROFILE.OTHERS; 
	/**
	 * Both add paths use AddWaFriendTrusteeAsyncTask and the same callback, so the first two flags
	 * tell onAddWaFriendTrusteeResult which request went out; isPhone and isEmail tell
	 * onDonntAskYesButtonResult which contact was tapped.
	 */
	private boolean isFriendReqSend = false, isTrusteeReqSend = false,isEmail=false,isPhone=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_friend_profile);
		
		if (getIntent() != null) {
			if (getIntent().getSerializableExtra("friend_bean") != null) {
				friendBean = (WaUserBean) getIntent().getSerializableExtra(
						"friend_bean");
			}
			
			if (getIntent().getSerializableExtra("from") != null) {
				from =  (WA_FRIEND_PROFILE)getIntent().getSerializableExtra(
						"from");
				
			}
			if (getIntent().getStringExtra("position") != null){
				positionInList = getIntent().getStringExtra("position");
			}
		}

		// initVariables must run first because setListeners and fillData use the views and
		// preference objects it looks up.
		initVariables();
		setListeners();	
		fillData();
		
		// The fetch starts only with a bean, so onGetFriendDetailsResult can always write into
		// this.friendBean; offline, the screen keeps the intent data.
		if (friendBean!=null && String.valueOf(friendBean.getUserId()).length() > 0
				&& networkStatus.isNetworkAvailable()){
		new GetFriendDetailAsyncTask(this, this, false).execute(new String[] { String.valueOf(friendBean.getUserId())});
		}
		
		// Registers the handlers for the broadcasts that QBCreatePrivateChatCommand sends when it
		// finishes.
		initBroadcastActionList();
	}
	

	/**
	 * Sets RESULT_OK with the row position only when the relation no longer fits the source list.
	 * For example, a screen opened from FROM_PENDING_FRIEND with status 2 whose request is then
	 * accepted ends with status 1, so the caller is told to update that row; an unchanged status
	 * just hides the keyboard and finishes.
	 */
	@Override
	public void onBackPressed() {
		
		// status: 1 friend, 2/3 pending request; isTrustee: 1 trustee, 2/3 pending request
		if(from == WA_FRIEND_PROFILE.FROM_FRIEND){
			if(friendBean.getStatus()!=1){
				Intent intent = new Intent();
				intent.putExtra("position", positionInList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				helper.keyboardHide(this);
				finish();
			}
		}else if(from == WA_FRIEND_PROFILE.FROM_PENDING_FRIEND){
			if(friendBean.getStatus()!=2 
					&& friendBean.getStatus()!=3){
				Intent intent = new Intent();
				intent.putExtra("position", positionInList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				helper.keyboardHide(this);
				finish();
			}
		}else if(from == WA_FRIEND_PROFILE.FROM_TRUSTEE){
			if(friendBean.getIsTrustee()!=1){
				Intent intent = new Intent();
				intent.putExtra("position", positionInList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				helper.keyboardHide(this);
				finish();
			}
		}else if(from == WA_FRIEND_PROFILE.FROM_PENDING_TRUSTEE){
			if(friendBean.getIsTrustee()!=2 
					&& friendBean.getIsTrustee()!=3){
				Intent intent = new Intent();
				intent.putExtra("position", positionInList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				helper.keyboardHide(this);
				finish();
			}
		}else{
			finish();
		}
	}
	
	/**
	 * Looks up the preference, helper and network singletons and all views, then colours the
	 * header, labels and buttons from the stored theme.
	 */
	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		
        btnBack = (ImageButton)findViewById(R.id.btn_back);
        chatIB = (ImageButton)findViewById(R.id.ib_chat);
        
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        chatIB.setImageResource(pref.getChatButtonProfileView());
        btnBack.setImageResource(pref.getBackButton());
        
        ivImage = (RoundedImageView)findViewById(R.id.iv_image);
        calllIV = (ImageView)findViewById(R.id.iv_call);
        blockIV = (ImageView)findViewById(R.id.iv_block);
        coverPageIV = (ImageView)findViewById(R.id.iv_cover_page);
        addWaFrind = (Button) findViewById(R.id.btn_add_wa_friend);
        addRemoveTrustee = (Button) findViewById(R.id.btn_add_remove_trustee);
        groupHLV = (HorizontalListView)findViewById(R.id.hlv_mygroups);
        mediaHLV = (HorizontalListView)findViewById(R.id.hlv_media_shared);

        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.ib_chat_word)).setTextColor(pref.getTextColorCode());
		((RelativeLayout)findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
        
        ((TextView) findViewById(R.id.tv_address)).setTypeface(null, Typeface.BOLD);
        
        ((TextView) findViewById(R.id.tv_name)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_media_shared)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_chat_group)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_contact_details_text)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_phone_no)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_email)).setTypeface(null, Typeface.BOLD);
        
        ((TextView) findViewById(R.id.tv_phone_no)).setTextColor(pref.getWaColorCode());
        ((TextView) findViewById(R.id.tv_email)).setTextColor(pref.getWaColorCode());
        
		addRemoveTrustee.setTextColor(pref.getTextColorCode());
		addWaFrind.setTextColor(pref.getTextColorCode());
        
        addRemoveTrustee.setTypeface(null, Typeface.BOLD);
        addWaFrind.setTypeface(null, Typeface.BOLD);
        
        
        // Draws the initial button states; updateRightButton runs second, so the trustee button
        // ends up matching isTrustee.
        updateLeftButton();
        updateRightButton();
	}

	/**
	 * Maps isTrustee to the trustee button: 1 gives a grey "remove" button and shows the premium
	 * badge, 2 "resend", 3 "accept", and any other value "add as trustee". The badge is visible
	 * only for 1.
	 */
	private void updateRightButton() {
		if(friendBean!=null){
		if(friendBean.getIsTrustee()==1){
			addRemoveTrustee.setText(getResources().getString(R.string.remove_trustee));
			addRemoveTrustee.setBackgroundColor(getResources().getColor(R.color.dark_grey_color));
			addRemoveTrustee.setTextColor(getResources().getColor(R.color.white));
        	((ImageView)findViewById(R.id.iv_premium_user)).setVisibility(View.VISIBLE);
			
		}else if(friendBean.getIsTrustee()==2){
			addRemoveTrustee.setText(getResources().getString(R.string.resend_trustee_req));
			addRemoveTrustee.setBackgroundColor(pref.getColorCode());
			addRemoveTrustee.setTextColor(pref.getTextColorCode());
        	((ImageView)findViewById(R.id.iv_premium_user)).setVisibility(View.GONE);
			
		}else if(friendBean.getIsTrustee()==3){
			addRemoveTrustee.setText(getResources().getString(R.string.accept_trustee_req));
			addRemoveTrustee.setBackgroundColor(pref.getColorCode());
			addRemoveTrustee.setTextColor(pref.getTextColorCode());
        	((ImageView)findViewById(R.id.iv_premium_user)).setVisibility(View.GONE);
			
		}
		else{
			addRemoveTrustee.setText(getResources().getString(R.string.add_as_trustee));
			addRemoveTrustee.setBackgroundColor(pref.getColorCode());
			addRemoveTrustee.setTextColor(pref.getTextColorCode());
			((ImageView)findViewById(R.id.iv_premium_user)).setVisibility(View.GONE);
			
		}
		}		
	}

	
	/**
	 * Draws the chat button and the friend button from the friend status.
	 */
	private void updateLeftButton() {
		
		if(friendBean!=null){
			if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND) {
				// INVISIBLE, not GONE, so the chat button keeps its space in the header.
				chatIB.setVisibility(View.VISIBLE);
				chatIB.setOnClickListener(this);
			}else{
				chatIB.setVisibility(View.INVISIBLE);
			}
			// The label under the chat button follows the button's visibility.
			findViewById(R.id.ib_chat_word).setVisibility(chatIB.getVisibility());		
		// Chooses the friend button text for the next action: remove, accept, resend or add.
		if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND) {
			addWaFrind.setBackgroundColor(getResources().getColor(R.color.dark_grey_color));
			addWaFrind.setText(getResources().getString(R.string.remove_wa_friend));
			addWaFrind.setTextColor(getResources().getColor(R.color.white));
			
		} else if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
			addWaFrind.setBackgroundColor(pref.getColorCode());
			addWaFrind.setText(getResources().getString(R.string.accept_friend_req));
			
		} else if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
			addWaFrind.setBackgroundColor(pref.getColorCode());
			addWaFrind.setTextColor(pref.getTextColorCode());
			addWaFrind.setText(getResources().getString(R.string.resend_friend_req));
			
		} else if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.NONE) {
			addWaFrind.setBackgroundColor(pref.getColorCode());
			addWaFrind.setTextColor(pref.getTextColorCode());
			addWaFrind.setText(getResources().getString(R.string.add_as_wa_friend));
			addRemoveTrustee.setText(getResources().getString(R.string.add_as_trustee));
			addRemoveTrustee.setBackgroundColor(pref.getColorCode());
			
			addWaFrind.setTextColor(pref.getTextColorCode());
        	((ImageView)findViewById(R.id.iv_premium_user)).setVisibility(View.GONE);
			
		} 
		}		
	}
	


	/**
	 * Fills images, texts and lists from the bean; it is called both on create and after the
	 * detail fetch and block results, so every view it touches is set in both branches of each
	 * check.
	 */
	private void fillData() {
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		
		
		if(friendBean!=null){
			if (friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND) {
				chatIB.setVisibility(View.VISIBLE);
				chatIB.setOnClickListener(this);
			}else{
				chatIB.setVisibility(View.INVISIBLE);
			}
			// Repeats the chat visibility from updateLeftButton, because onBlockResult redraws
			// through this method only.
			findViewById(R.id.ib_chat_word).setVisibility(chatIB.getVisibility());
			
			// The block icon and label show the opposite action: unblock while BLOCKED, block
			// otherwise.
			if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.BLOCKED){
				blockIV.setImageResource(R.drawable.profile_userunblock);
				((TextView)findViewById(R.id.tv_block)).setText(getResources().getString(R.string.unblock));
			}else{
				blockIV.setImageResource(R.drawable.profile_userblock);
				((TextView)findViewById(R.id.tv_block)).setText(getResources().getString(R.string.block));
			}
			
			
		if (friendBean.getUserImage() != null && friendBean.getUserImage().length() > 0) {
			// Each image view's tag holds the URL being shown, or an empty string when the default
			// drawable is used.
			ivImage.setTag(friendBean.getUserImage());
			imageLoader.displayImage(friendBean.getUserImage(), ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		} else {
			ivImage.setTag("");
			ivImage.setImageResource(R.drawable.profile_default);
		}
		
		if(friendBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.BLOCKED){
			blockIV.setImageResource(R.drawable.profile_userunblock);
		}
		
		if (friendBean.getCoverImage() != null && friendBean.getCoverImage().length() > 0) {
			
			// The cover uses image1 while loading, for an empty URL and on failure; it is cached
			// on disk only, and RGB_565 uses two bytes per pixel instead of four.
			DisplayImageOptions CUSTOM = new DisplayImageOptions.Builder()
			.showImageOnLoading(com.telvefen.R.drawable.image1)
			.showImageForEmptyUri(com.telvefen.R.drawable.image1)
			.showImageOnFail(com.telvefen.R.drawable.image1)
			.cacheOnDisk(true)
			.cacheInMemory(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			coverPageIV.setTag(friendBean.getCoverImage());
			imageLoader.displayImage(friendBean.getCoverImage(), coverPageIV, CUSTOM);
			
		} else {
			coverPageIV.setTag("");
			coverPageIV.setImageResource(R.drawable.image1);
		}
		
		// With no common groups, the empty label is shown instead of a list.
		if (friendBean.getCommonGroups()!=null && friendBean.getCommonGroups().size() > 0) {
			mAdapterGroupList = new AdapterProfileGroupList(this, friendBean.getCommonGroups());
			groupHLV.setAdapter(mAdapterGroupList);
			findViewById(R.id.tv_empty_groups).setVisibility(View.GONE);
			
		}else{
			findViewById(R.id.tv_empty_groups).setVisibility(View.VISIBLE);
		}
		
		if(friendBean.getProfileStatus()!=null){
			((TextView) findViewById(R.id.tv_status)).setText(friendBean.getProfileStatus());
		}
		
		// Without a location, the country code is turned into a name; for example a stored " 44"
		// becomes "+44", which is then matched against the country table.
		if(friendBean.getLocation()!=null && friendBean.getLocation().length()>0){
			((TextView) findViewById(R.id.tv_address)).setText(friendBean.getLocation());
		}else{
			if (friendBean.getUserCountryCode() != null) {
				((TextView) findViewById(R.id.tv_address)).setText(getCountryNameByIsoCode("+" + friendBean.getUserCountryCode().trim()));
			}
		}
		((TextView) findViewById(R.id.tv_name)).setText(friendBean.getUserName());
		((TextView) findViewById(R.id.tv_phone_no)).setText(friendBean.getUserPhone());
		((TextView) findViewById(R.id.tv_email)).setText(friendBean.getUserEmail());
		((TextView) findViewById(R.id.tv_title)).setText(friendBean.getUserName());
		}
		
	}
	
	/**
	 * The chat listener is attached only for friends; updateLeftButton and fillData attach it
	 * again whenever the status becomes FRIEND.
	 */
	private void setListeners() {
		btnBack.setOnClickListener(this);
		calllIV.setOnClickListener(this);
		blockIV.setOnClickListener(this);
		addWaFrind.setOnClickListener(this);
		addRemoveTrustee.setOnClickListener(this);
		
		findViewById(R.id.tv_phone_no).setOnClickListener(this);
		findViewById(R.id.tv_email).setOnClickListener(this);
		
		if (friendBean!=null && friendBean.getFriendStatus()!=null
				&& friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND) {
			chatIB.setOnClickListener(this);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// Offers audio or video: choice 0 passes the audio conference type and 1 the video type,
		// along with the QuickBlox id cast to int. CLEAR_TOP with SINGLE_TOP lets an existing
		// HomeActivity receive the intent instead of a new copy being started.
		case R.id.iv_call:
			new android.app.AlertDialog.Builder(this).setItems(new String[] {getString(R.string.call_type_audio), getString(R.string.call_type_video)},
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(android.content.DialogInterface d, int which) {
							startActivity(new Intent(ActivityFriendProfile.this, HomeActivity.class).putExtra("call_opponent_id", (int) friendBean.getQuickBloxId())
									.putExtra("call_conference_type", which == 0 ? com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO
											: com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
						}
					}).show();
			break;
		case R.id.ib_chat:
		
			// Reuses a locally stored private dialog if there is one and closes this screen.
			// Otherwise the create command runs, and its result comes back through the broadcast
			// handled by CreateChatSuccessAction.
			friend = getFriendById(friendBean);
			QBDialog existingPrivateDialog = DatabaseManager.getExistPrivateDialog(this, friend.getId());
			      if (existingPrivateDialog != null) {
			            PrivateDialogActivity.start(this, friend, existingPrivateDialog);
			            finish();
			            return;
			        }
			      
			  QBCreatePrivateChatCommand.start(this, friend);
			
			break;
			
		case R.id.iv_block:
			// Blocking first asks for confirmation, and the dialog's OK leads to
			// onOptionOkListener, which sends "1". Unblocking sends "0" at once.
			if(friendBean.getFriendStatus()!=MyConstants.WA_FRIEND_STATUS.BLOCKED){
				OkCancelAlertDialog fragment = OkCancelAlertDialog
						.newInstance(this, this, R.string.alert_title, getResources().getString(R.string.block_alert_message));
				fragment.show(getFragmentManager(), "dialog");
			}else{
				if(networkStatus.isNetworkAvailable()){
					new BlockUserAsyncTask(this, this, true).execute(new String[]{
							String.valueOf(friendBean.getUserId()),"0"});
				}
				else{
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			}
			break;
		
			
		case R.id.tv_phone_no:
			// The flags are set before any dialog is shown so that the dialog callback knows the
			// user tapped the phone number.
			isPhone =true;
			isEmail = false;
			 // Unless the user chose not to be asked again, the dialog decides; otherwise a
			 // non-empty number is dialled directly with ACTION_CALL.
			 if(!pref.isdontAskAgainCellularCall()){
	                DonntAskAgainDialog.getInstance(this,this).showTranslateDialog(getResources()
	                		.getString(R.string.do_you_want_cellular_call_with)+" "+friendBean.getUserName()+"?");
	            }else{
			if(((TextView) findViewById(R.id.tv_phone_no)).getText().toString().trim().length()>0){
				
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+ ((TextView) findViewById(R.id.tv_phone_no)).getText().toString().trim()));
				startActivity(callIntent);
			}
	 }
			break;
			
		case R.id.tv_email:
			isEmail =true;
			isPhone = false;
			// Same flow as the phone number, but it opens a send intent with the address as the
			// only EXTRA_EMAIL recipient.
			if (!pref.isdontAskAgainEmail()) {
				DonntAskAgainDialog.getInstance(this,this)
						.showTranslateDialog(getResources().getString(
								R.string.do_you_want_to_send_email_to)
								+ " " + friendBean.getUserName() + "?");
			} else {
				if (((TextView) findViewById(R.id.tv_email)).getText()
						.toString().trim().length() > 0) {

					Intent emailIntentSuggestion = new Intent(
							android.content.Intent.ACTION_SEND);
					String[] emailAddress = { ((TextView) findViewById(R.id.tv_email))
							.getText().toString().trim() };
					emailIntentSuggestion.putExtra(
							android.content.Intent.EXTRA_EMAIL, emailAddress);
					emailIntentSuggestion.setType("plain/text");

					startActivity(emailIntentSuggestion);
				}
			}
			break;
			
		
		// The friend button acts on the current status: FRIEND deletes the friendship, NONE sends
		// a new request, FRIEND_REQUEST_SENT resends it, and FRIEND_REQUEST_RECEIVED accepts it
		// with "1". A BLOCKED status matches no branch, so nothing happens.
		case R.id.btn_add_wa_friend:
			if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND){
				if(networkStatus.isNetworkAvailable()){
					
					new DeleteFriendByIdAsyncTask(this, this)
					.execute(new String[] { friendBean.getUserId() + "" });
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}else if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.NONE){
				
				// Both flags are cleared first so that a flag left set by an earlier failed
				// request cannot misroute this result.
				isFriendReqSend = false;
				isTrusteeReqSend = false;
				
				ArrayList<String> listFriend = new ArrayList<String>();
				listFriend.add("" + friendBean.getUserId());
				
				// The request body holds the own user id, the security value and a friendsIds
				// array containing just this user's id.
				JSONObject json = new JSONObject();
				try {
					
					json.put("userId", pref.getUserId());
					json.put("userSecurity", "YOUR_USER_SECURITY_CODE");
							
					json.put("friendsIds", new JSONArray(listFriend));					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
				if(listFriend.size()>0 ){

					if (networkStatus.isNetworkAvailable()) {
						// The flag is set only when the task really starts, just before execute.
						isFriendReqSend = true;
						new AddWaFriendTrusteeAsyncTask(this, this, json).execute();
					} else {
						helper.showToast(getString(R.string.Toast_internet_not_available));
					}				

				}else{
					helper.showToast(getString(R.string.select_some_trustee_or_friend));
				}
				
			
			}else if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND_REQUEST_SENT){
				if(networkStatus.isNetworkAvailable()){
					
					// The resend request sends the own id first, then the friend's id.
					new ResendFriendReqByIdAsyncTask(this, this).execute(new String[] {
						pref.getUserId(),"" + friendBean.getUserId()});
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}else if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED){
				if(networkStatus.isNetworkAvailable()){
					
					new AcceptRejectFriendReqByIdAsyncTask(this, this).execute(new String[] {
						""+friendBean.getUserId(),"1"});
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}
			break;
			
		case R.id.btn_add_remove_trustee:
			
			// The trustee button acts on isTrustee: 1 removes the trustee, 2 resends the request,
			// 3 accepts it with "1", and anything else sends a new trustee request.
			if(friendBean.getIsTrustee()==1){
				if(networkStatus.isNetworkAvailable()){
					
					new DeleteTrusteeByUserIdAsyncTask(this,this)
					.execute(new String[]{friendBean.getUserId()+""});
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}else if(friendBean.getIsTrustee()==2){
				if(networkStatus.isNetworkAvailable()){
					
					new ResendTrusteeRequestByTrusteeIdAsyncTask(this,this)
					.execute(new String[]{friendBean.getUserId()+""});
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}else if(friendBean.getIsTrustee()==3){
				if(networkStatus.isNetworkAvailable()){
					
					new AcceptRejectTrusteeByIdAsyncTask(this, this).execute(new String[]{
						friendBean.getUserId()+"", "1"});
				}
				else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				
			}else{
			
			
			
			isFriendReqSend = false;
			isTrusteeReqSend = false;
			
			ArrayList<String> listTrustee = new ArrayList<String>();
			
			// Same body as the friend request, but with the id under trusteesIds.
			JSONObject json = new JSONObject();
			try {
				
				json.put("userId", pref.getUserId());
				json.put("userSecurity","YOUR_USER_SECURITY_CODE");
				
				 listTrustee.add(""+friendBean.getUserId());
				
				json.put("trusteesIds", new JSONArray(listTrustee));					
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			if(listTrustee.size()>0 ){

				if (networkStatus.isNetworkAvailable()) {
					isTrusteeReqSend = true;
					new AddWaFriendTrusteeAsyncTask(this, this, json).execute();
				} else {
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}				

			}else{
				helper.showToast(getString(R.string.select_some_trustee_or_friend));
			}
		}
			
		break;
		
	default:
		break;
	}
	
		
	}
	
	/**
	 * Task errors are only shown as a toast; the bean and buttons stay as they were.
	 */
	@Override
	public void onError(String Message) {
		
		helper.showToast(Message);
	}

	/**
	 * Copies just these fields onto the existing bean. Phone, email, location, the numeric status
	 * and the position keep their intent values, so onBackPressed still compares against the
	 * numeric status from the intent.
	 */
	@Override
	public void onGetFriendDetailsResult(boolean success, String Message,
			WaUserBean friendBean) {
		
		if(friendBean!=null){
			
			this.friendBean.setUserName(friendBean.getUserName());
			this.friendBean.setUserImage(friendBean.getUserImage());
			this.friendBean.setCoverImage(friendBean.getCoverImage());
			this.friendBean.setProfileStatus(friendBean.getProfileStatus());
			this.friendBean.setCommonGroups(friendBean.getCommonGroups());
			this.friendBean.setQuickBloxId(friendBean.getQuickBloxId());
			this.friendBean.setIsTrustee(friendBean.getIsTrustee());
			this.friendBean.setFriendStatus(friendBean.getFriendStatus());
			
			if(friendBean.getFriendStatus()==WA_FRIEND_STATUS.BLOCKED){
				this.friendBean.setFriendStatus(friendBean.getFriendStatus());
			}
			
			// fillData redraws the views from the merged bean, then both buttons are redrawn,
			// right after left.
			fillData();
			updateLeftButton();
			updateRightButton();			
		}		
	}
	
	/**
	 * Strips spaces and scans the country table copied by copyDataBase for the first entry whose
	 * code matches, ignoring case, and that has an English name. It returns an empty string when
	 * nothing matches or when an IO or SQL error is caught.
	 */
	private String getCountryNameByIsoCode(String isoCode) {
		String countryName = "";

		String s = isoCode.replace(" ", "");

		CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(
				this);
		ArrayList<CountryInformationBean> countryInfoList = new ArrayList<CountryInformationBean>();
		try {
			mCodeDatabaseHelper.copyDataBase();
			countryInfoList = (ArrayList<CountryInformationBean>) mCodeDatabaseHelper
					.getCountryInformation();

			for (CountryInformationBean bean : countryInfoList) {
				if (bean.getCountryCode() != null
						&& bean.getCountryCode().equalsIgnoreCase(s)) {
					if (bean.getCountryEnglishName() != null) {
						countryName = bean.getCountryEnglishName();
						break;
					}
				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return countryName;
	}

	/**
	 * Looks up the local chat contact for the QuickBlox id. If there is none it builds a bare
	 * Friend whose name is the id itself, so id 12345 gets the name "12345".
	 */
	public Friend getFriendById(WaUserBean bean){
		Friend fr = DatabaseManager.getFriendFromWaUserBean(this,bean, (int) bean.getQuickBloxId());
		if(fr == null){
			fr = new Friend();
			fr.setId((int) bean.getQuickBloxId());
			fr.setFullname(""+(int) bean.getQuickBloxId());
		}
		
		return fr;
		
	}

	
	/**
	 * A block sets status 4 and BLOCKED; an unblock sets status 0 and NONE. Only fillData redraws
	 * afterwards, which updates the block icon, label and chat button but not the two action
	 * buttons.
	 */
	@Override
	public void onBlockResult(boolean success, String Message,
			boolean isBlock) {
		
		if(isBlock){
			
			helper.showToast((friendBean.getUserFullName()+" "+ 
			getResources().getString(R.string.blocked_successfully)));
			
			friendBean.setStatus(4);
			friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.BLOCKED);
		}else{

			friendBean.setStatus(0);
			friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
			
			if(from != WA_FRIEND_PROFILE.FROM_FRIEND){
				
			}else if(from == WA_FRIEND_PROFILE.FROM_PENDING_FRIEND){
				
			}
		}
		fillData();
		
	}

	/**
	 * Removing a friend also drops the trustee code to 0. When the screen came from a friend list,
	 * the bean with its reset status is written through DatabaseHelper.addWaFriend.
	 */
	@Override
	public void onDeleteFriendByIdResult(boolean success, String Message) {
		
		friendBean.setStatus(0);
		friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
		if(from == WA_FRIEND_PROFILE.FROM_FRIEND || from == WA_FRIEND_PROFILE.FROM_PENDING_FRIEND){
			DatabaseHelper.getInstance(getApplicationContext()).addWaFriend(friendBean);
		}
		
		friendBean.setIsTrustee(0);
		updateLeftButton();
		updateRightButton();
		
	}

	@Override
	public void onError(String Message, int response_error_key_code) {
		
		helper.showToast(Message);
	}

	/**
	 * Accepting sets FRIEND and status 1. Rejecting sets NONE and status 0, and stores the result
	 * with the position at once, so a later finish reports the change.
	 */
	@Override
	public void onAcceptRejectFriendRequestByIdResult(boolean success,
			String Message, boolean isAccept) {
		
		if(isAccept){
			
			friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND);
			friendBean.setStatus(1);
			
		}else{
			
			friendBean.setStatus(0);
			friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
			
			Intent intent = new Intent();
			intent.putExtra("position", positionInList);
			setResult(RESULT_OK, intent);
		}
		updateLeftButton();
		updateRightButton();
		
	}

	/**
	 * Acts only on success. The set flag decides whether the friend state becomes
	 * FRIEND_REQUEST_SENT with status 2 or the trustee state becomes TRUSTEE_REQUEST_SENT with
	 * isTrustee 2, and only the matching button is redrawn.
	 */
	@Override
	public void onAddWaFriendTrusteeResult(boolean success, String Message) {
		
		if (success) {
			if (isFriendReqSend) {
				friendBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
				friendBean.setStatus(2);

				updateLeftButton();
				isFriendReqSend = false;
			} else if (isTrusteeReqSend) {
				friendBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT);
				friendBean.setIsTrustee(2);

				isTrusteeReqSend = false;
	   			updateRightButton();
			
		}
		}
	}

	@Override
	public void onResendFriendRequestByIdResult(boolean success, String Message,
			int response_error_key_code) {
		
			
	}

	/**
	 * On success the trustee state returns to NONE with code 0, so the button offers "add as
	 * trustee" again.
	 */
	@Override
	public void onDeleteTrusteeByUserIdResult(boolean success, String Message) {
		
		if(success){
			
			friendBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
			friendBean.setIsTrustee(0);
			updateRightButton();
			
		}
	
	}

	@Override
	public void onResendTrusteeRequestByTrusteeIdResult(boolean success,
			String Message) {
		
			
	}

	/**
	 * OK in the block confirmation dialog; it sends "1" to block the user.
	 */
	@Override
	public void onOptionOkListener() {
		
		if(networkStatus.isNetworkAvailable()){
			
			new BlockUserAsyncTask(this, this, true).execute(new String[]{
					String.valueOf(friendBean.getUserId()), "1"});
		}
		else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	/**
	 * Accepting makes the user a trustee with code 1; rejecting sets code 0.
	 */
	@Override
	public void onAcceptRejectTrusteeRequestByIdResult(boolean success,
			String Message, boolean isAccept) {
		
		if(isAccept){
			friendBean.setIsTrustee(1);
			
		}else{
			friendBean.setIsTrustee(0);
		}
		
		updateLeftButton();
		updateRightButton();
		
	}

	@Override
	public void onResendTrusteeRequestResult(boolean success, String Message,
			int response_error_key) {
		
			
	}

	/**
	 * Saves the "don't ask again" choice for whichever contact was tapped, then dials or opens the
	 * email intent; isPhone is checked first.
	 */
	@Override
	public void onDonntAskYesButtonResult(boolean isDonntAsk) {
		if (isPhone) {
			pref.setDontAskAgainCellularCall(isDonntAsk);

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent
					.setData(Uri.parse("tel:" + ((TextView) findViewById(R.id.tv_phone_no))
									.getText().toString().trim()));
			startActivity(callIntent);

		} else if (isEmail) {
			pref.setDontAskAgainEmail(isDonntAsk);

			Intent emailIntentSuggestion = new Intent(
					android.content.Intent.ACTION_SEND);
			String[] emailAddress = { ((TextView) findViewById(R.id.tv_email))
					.getText().toString().trim() };
			emailIntentSuggestion.putExtra(
					android.content.Intent.EXTRA_EMAIL, emailAddress);
			emailIntentSuggestion.setType("plain/text");

			startActivity(emailIntentSuggestion);

		}
	}
	
	private void initBroadcastActionList() {
	    	// The success action opens the chat, and the failure action is the inherited
	    	// failAction.
	    	addAction("create_private_chat_success_action", new CreateChatSuccessAction());
	    	addAction("create_private_chat_fail_action", failAction);

	    }
	 /**
	  * Handles the create-chat success broadcast. It opens the QBDialog found under "dialog" with
	  * the friend set by the last chat click, and shows an error when no dialog is present.
	  */
	 private class CreateChatSuccessAction implements Command {
	        @Override
	        public void execute(Bundle bundle) throws Exception {
	            QBDialog dialog = (QBDialog) bundle.getSerializable("dialog");

	            if (dialog != null) {
	                PrivateDialogActivity.start(ActivityFriendProfile.this, friend, dialog);
	                finish();
	            } else {
	                ErrorUtils.showError(ActivityFriendProfile.this, getString(R.string.dlg_fail_create_chat));
	            }
	        }
	    }	  
}
