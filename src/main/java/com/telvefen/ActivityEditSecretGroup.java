/*
 * Shows a secret group's name, image and member strip, and lets an admin add or remove members,
 * set a group image or leave the group. onCreate takes the group bean from the intent or the
 * application object, loads the user's friends from the local database, and starts two async
 * fetches, one for members and one for group details. Each add or remove goes through an async
 * task whose callback rebuilds groupMembersList in place, flags the admin, and refreshes the
 * horizontal adapter. Leaving finishes with "is_Leave_exit" true; Back finishes with false and the
 * current group bean.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.adapter.AdapterGroupContactsAutoComplete;
import com.telvefen.adapter.AdapterSelectedGroupMembers;
import com.telvefen.alert_dialogs.ViewDeleteOptionDialog;
import com.telvefen.async_tasks.GetSecretGroupDetail;
import com.telvefen.async_tasks.groups.AddSecretGroupMemberAsyncTask;
import com.telvefen.async_tasks.groups.DeleteSecretGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.EditSecretGroupAsyncTask;
import com.telvefen.async_tasks.groups.GetSecretGroupsMemberAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.customviews.CustomAutoCompleteView;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to every async task and dialog it starts, so all server results
 * return to the callback methods below on this same instance.
 */
public class ActivityEditSecretGroup extends Activity implements View.OnClickListener,
	GetSecretGroupsMemberAsyncTask.OnGetSecretGroupsMembersListener,
	GetSecretGroupDetail.OnGetSecretGroupDetailsListener, AdapterSelectedGroupMembers.SelectedMembersClick, EditSecretGroupAsyncTask.OnEditSecretGroupListener, Helper.OnAlertDialogStringButtonClickListener, DeleteSecretGroupsMembersAsyncTask.OnDeleteSecretGroupMemberListener,
	AddSecretGroupMemberAsyncTask.OnAddSecretGroupMemberListener,  ViewDeleteOptionDialog.SelectOptionViewDelete{

	/**
	 * Every local friend of the current user, loaded once in initVariables; it is the base list
	 * for text filtering and is sent whole to the friend picker.
	 */
	private ArrayList<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();
	private CustomAutoCompleteView tvAutoContactName;
	private WaUserBean selectedWaUserBean;
	private ImageButton btnAddContact;
	private ImageButton btnBack;
	private Button btnEditGroup;
	/**
	 * Held by adapterGroupMembers, so callbacks clear and refill this same list rather than
	 * replacing it, then call notifyDataSetChanged.
	 */
	private ArrayList<WaUserBean> groupMembersList = new ArrayList<WaUserBean>();
	private HorizontalListView horListView;
	private AdapterSelectedGroupMembers adapterGroupMembers;
	private Helper helper;
	private RoundedImageView ivImage;
	private TakeImageClass mTakeImageClass;
	private String imagePath = "";
	private WaPreferences pref;
	private ImageLoader imageLoader;
	private Uri mImageUri;
	private EditText etGroupName;
	private DatabaseHelper dbhelper;
	/**
	 * Current suggestions; row order matches the adapter built from it, which is why onItemClick
	 * can read friendsList.get(position).
	 */
	private List<WaUserBean> friendsList = new ArrayList<WaUserBean>();
	/**
	 * Text as of the last onTextChanged call, used to tell a single appended character from any
	 * other edit.
	 */
	private String previousString = "";
	private WaUserBean[] array;
	private AdapterGroupContactsAutoComplete adapter;
	private ChatSecretGroupBean mChatSecretGroupBean;
	private NetworkStatus networkStatus;
	/**
	 * Member index saved by onRemoveButtonClicked and read later by onOptionSelectedViewDelete,
	 * after the dialog returns.
	 */
	private int position;
	private ImageView ivEditeGroupName;
	private String timeDeletionAfter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fill_secretgroup);
		mTakeImageClass = new TakeImageClass(this);
		// Must run first: it sets networkStatus, helper and mChatSecretGroupBean and finds the
		// views that setListeners and the fetches below use.
		initVariables();
		setListeners();
		if(networkStatus.isNetworkAvailable()){
			// The member list arrives in onGetSecretGroupsMembersResult, which appends to
			// groupMembersList.
			new GetSecretGroupsMemberAsyncTask(this, this, true).execute(""+mChatSecretGroupBean.getGroupId());
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
		if(networkStatus.isNetworkAvailable()){
			// Details arrive in onGetSecretGroupDetailResult, which copies the secret name, secret
			// image and message delete time into the bean.
			new GetSecretGroupDetail(this, this, true).execute(""+mChatSecretGroupBean.getGroupId());
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
		TextView.OnEditorActionListener exampleListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
				return true;
			}
		};

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// The caller can tell this exit from leaving the group by is_Leave_exit; only this path
		// also returns the updated group bean.
		Intent intent=new Intent();
		intent.putExtra("group", mChatSecretGroupBean);
		intent.putExtra("is_Leave_exit", false);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from any request ends in the else branch, which re-enables
		// the image view.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			// TakeImageClass handles the result and publishes the picked file in its static
			// sImagePath; the file is decoded, shown at once and uploaded as the group image, and
			// the server reply comes back to OnEditGroupResult.
			case 100:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				if(TakeImageClass.sImagePath != null){

					try {
						Bitmap bm = BitmapFactory.decodeFile(TakeImageClass.sImagePath);
						imagePath = TakeImageClass.sImagePath;
						ivImage.setImageBitmap(bm);
						if(networkStatus.isNetworkAvailable()){
							// upload the image that has just been set
							new EditSecretGroupAsyncTask(this, this, MyConstants.EDIT_SECRET_PARAMS.SECRET_GP_IMAGE, String.valueOf(mChatSecretGroupBean.getGroupId())).execute(TakeImageClass.sImagePath);
						}else{
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					} catch (Exception e) {

					}
				}
				break;
			// Requests 101 and 102 are only forwarded to TakeImageClass; no upload starts from
			// them here.
			case 101:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				break;
			case 102:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				break;
			// Result of the ActivitySelectFriends screen started with code 105 from onClick; the
			// extra holds user ids as strings.
			case 105:
				if(data!=null){
					ArrayList<String> addedMembers = 
							data.getStringArrayListExtra("added_secret_member_list");
					if(addedMembers.size()>0){
						// For picked ids ["12","40"] the body carries the caller's id, device id,
						// token, secretGroupId and requestMemberSet ["12","40"];
						// onAddSecretGroupMemberResult then replaces the member strip.
						JSONObject json = new JSONObject();
						try {
							json.put("userId", WaPreferences.getInstance(ActivityEditSecretGroup.this).getUserId());
							json.put("userDeviceId", Helper.getDeviceID(ActivityEditSecretGroup.this));
							json.put("userSecurity", "YOUR_USER_SECURITY_TOKEN");
							json.put("secretGroupId", mChatSecretGroupBean.getGroupId());
							json.put("requestMemberSet", new JSONArray(addedMembers));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(networkStatus.isNetworkAvailable()){
							new AddSecretGroupMemberAsyncTask(this, this, true, json).execute();
						}else{
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					}
				}
				break;
			}
		}else{
			ivImage.setEnabled(true);
		}
	}

	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		dbhelper = DatabaseHelper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		// Falls back to the group object stored on the application; one of the two must be
		// non-null, because isAdmin is called on it right after.
		mChatSecretGroupBean = (ChatSecretGroupBean) getIntent().getSerializableExtra("group");
		if (mChatSecretGroupBean == null) {
			mChatSecretGroupBean = (ChatSecretGroupBean) ((Wa_Application)getApplication()).getGroupObj();
		}
		// Non-admins lose the add-contact section, so only admins can reach the autocomplete and
		// the friend picker.
		if (!mChatSecretGroupBean.isAdmin()) {
			findViewById(R.id.createGrouptemp).setVisibility(View.GONE);
			findViewById(R.id.createGroupContactLayout).setVisibility(View.GONE);
		}
		{
			allFriendsList.clear();
			// The stored user id string must parse as a long, or Long.parseLong throws here.
			allFriendsList.addAll(dbhelper.getWaFriends(Long.parseLong(pref.getUserId())));
			friendsList.clear();
			friendsList.addAll(allFriendsList);
		}
		findViewById(R.id.rl_passwordfillsecretgroup).setVisibility(View.GONE);
		etGroupName = (EditText) findViewById(R.id.et_participantSecretGoup) ;
		etGroupName.setText(mChatSecretGroupBean.getGroupName());
		// The group name is only shown; the name field on this screen is never made editable.
		etGroupName.setEnabled(false);

		tvAutoContactName = (CustomAutoCompleteView) findViewById(R.id.createGroupContactName);
		btnAddContact = (ImageButton) findViewById(R.id.fillSecretGroupAddContactBtn);
		btnEditGroup = (Button) findViewById(R.id.createSecretGroupBtn);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		ivImage = (RoundedImageView) findViewById(R.id.fillSecretGroupImage);
		horListView = (HorizontalListView) findViewById(R.id.createGroupHorList);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		tvTitle.setText(getString(R.string.editGroup));
		btnBack.setImageResource(pref.getBackButton());
		btnEditGroup.setBackgroundColor(pref.getColorCode());
		btnEditGroup.setTextColor(pref.getTextColorCode());
		btnEditGroup.setText(getString(R.string.leave_and_exitgroup));
		// Threshold 0 lets showDropDown open the list even for short input.
		tvAutoContactName.setThreshold(0);
		((TextView) findViewById(R.id.createGrouptemp)).setTextColor(pref.getColorCode());
		((TextView) findViewById(R.id.createGrouptemp)).setTypeface(null, Typeface.BOLD);
		tvTitle.setTypeface(null, Typeface.BOLD);
		btnEditGroup.setTypeface(null, Typeface.BOLD);
		// Starts with an empty suggestion array, so nothing is offered until the first typed
		// character goes through the text watcher.
		WaUserBean[] array=new WaUserBean[0];
		adapter = new AdapterGroupContactsAutoComplete(ActivityEditSecretGroup.this, array);
		tvAutoContactName.setAdapter(adapter);

		adapterGroupMembers = new AdapterSelectedGroupMembers(this, groupMembersList);
		horListView.setAdapter(adapterGroupMembers);
		imageLoader = ImageLoader.getInstance();
		// With an image present the edit icon is hidden, and onClick opens the picker only when
		// getGroupImage() is blank, so an existing image can't be replaced from here.
		if (mChatSecretGroupBean.getGroupImage().length() > 0) {
			ivImage.setTag(mChatSecretGroupBean.getGroupImage());
			imageLoader.displayImage(mChatSecretGroupBean.getGroupImage(), ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
			findViewById(R.id.iv_editImageIconFillSecretGroup).setVisibility(View.GONE);
		} else {
			ivImage.setTag("");
			ivImage.setImageResource(R.drawable.creategroup_profile);
		}
		if (!mChatSecretGroupBean.isAdmin()) {
			findViewById(R.id.iv_editImageIconFillSecretGroup).setVisibility(View.GONE);
		}
		((RelativeLayout)findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
	}

	private void setListeners() {
		btnAddContact.setOnClickListener(this);
		btnEditGroup.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivImage.setOnClickListener(this);
		tvAutoContactName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// filter only when exactly one character was appended; any other edit resets the suggestions
				if(previousString.length()+1 == s.toString().length()){
					previousString = s.toString();
					List<WaUserBean> filterList = new ArrayList<WaUserBean>();
					// Matches for the full current text are taken from allFriendsList each time,
					// not from the previous, narrower suggestions.
					filterList=FilteringHelper.getFileterdFriendsList(allFriendsList, s.toString());

					friendsList.clear();
					friendsList.addAll(filterList);
					// Contacts marked selected are dropped from the suggestions; e.g. matches [A
					// (selected), B] leave friendsList [B] and a one-row array.
					for (int i = 0; i < filterList.size(); i++) {
						if (filterList.get(i).isSelected()) {
							friendsList.remove(filterList.get(i));
						}
					}
					// The adapter takes an array, so friendsList is copied over in the same order
					// to keep row positions equal to list indexes.
					array=new WaUserBean[friendsList.size()];
					for(int i=0;i<friendsList.size();i++){
						array[i]=friendsList.get(i);
					}
					// The adapter is replaced even with zero matches, so no row stands for a
					// contact that friendsList no longer holds; then no dropdown is shown.
					adapter= new AdapterGroupContactsAutoComplete(ActivityEditSecretGroup.this, array);
					tvAutoContactName.setAdapter(adapter);
					if(array.length > 0){
						tvAutoContactName.showDropDown();
					}

				}else{
					// Any edit other than a single appended character empties the suggestions and
					// sets previousString to the current text. Filtering then restarts on the next
					// one-character step from there.
					WaUserBean[] array=new WaUserBean[0];
					adapter= new AdapterGroupContactsAutoComplete(ActivityEditSecretGroup.this, array);
					tvAutoContactName.setAdapter(adapter);
					previousString = s.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvAutoContactName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setText("") fires onTextChanged first; its else branch swaps in an empty adapter
				// and sets previousString to "", but leaves friendsList as it was, so the get on
				// the next line still returns the clicked contact.
				tvAutoContactName.setText("");
				selectedWaUserBean = friendsList.get(position);

				// A one-entry id list, so the request has the same JSON form as the multi-member
				// add from onActivityResult.
				ArrayList<String> newltAddedUserList=new ArrayList<String>(); 
				newltAddedUserList.add(String.valueOf(selectedWaUserBean.getUserId()));
				JSONObject json = new JSONObject();
				try {
					json.put("userId", WaPreferences.getInstance(ActivityEditSecretGroup.this).getUserId());
					json.put("userDeviceId", Helper.getDeviceID(ActivityEditSecretGroup.this));
					json.put("userSecurity", "YOUR_USER_SECURITY_TOKEN");
					json.put("secretGroupId", mChatSecretGroupBean.getGroupId());
					json.put("requestMemberSet", new JSONArray(newltAddedUserList));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(networkStatus.isNetworkAvailable()){
					new AddSecretGroupMemberAsyncTask(ActivityEditSecretGroup.this, ActivityEditSecretGroup.this, true, json).execute();
				}else{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.createGroupContactName:
			helper.showToast("add contact name clicked");
			break;
		case R.id.createSecretGroupBtn:
			// Asks before leaving; this activity is the dialog listener, so a positive answer
			// lands in onPositiveStringButtonClick.
			helper.showCustomAlertDialog(this, null, R.string.app_name,  getString(R.string.ask_leave_and_exit));
			break;
		case R.id.fillSecretGroupImage:
			if (mChatSecretGroupBean.getGroupImage().trim().length() == 0 && mChatSecretGroupBean.isAdmin()) {
				mTakeImageClass.getImagePickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
			}
			break;
		case R.id.fillSecretGroupAddContactBtn:
			// The picker gets the group and the full friend list; its result comes back under
			// request code 105.
			Intent intent = new Intent(this, ActivitySelectFriends.class);
			intent.putExtra("is_from_edit", true);
			intent.putExtra("secret_group_bean",mChatSecretGroupBean);
			intent.putExtra("all_friend_list", allFriendsList);
			startActivityForResult(intent, 105);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPositiveStringButtonClick(boolean isYes) {
		if(networkStatus.isNetworkAvailable()){
			// Removes the user's own id from the group; the fourth argument is true here and false
			// in onOptionSelectedViewDelete, where another member is removed.
			new DeleteSecretGroupsMembersAsyncTask(this, this, true, true).execute(""+ mChatSecretGroupBean.getGroupId(), "" + pref.getUserId());
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onNegativeStringButtonClick(boolean isYes) {

	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void onGetSecretGroupsMembersResult(boolean success,
			String Message, List<GroupMembersBean> list,
			ChatSecretGroupBean mChatSecretGroupBean) {
		// Appends instead of clearing, then marks as admin the member whose id equals
		// getGroupAdminId of the bean passed to this callback, which shadows the field of the same
		// name.
		groupMembersList.addAll(FilteringHelper.getGroupMemberUsers((ArrayList<GroupMembersBean>) list));
		for (int i = 0; i < groupMembersList.size(); i++) {
			if(groupMembersList.get(i).getUserId() == mChatSecretGroupBean.getGroupAdminId()){
				groupMembersList.get(i).setAdmin(true);
			}
		}
		adapterGroupMembers.notifyDataSetChanged();
	}
	@Override
	public void onRemoveButtonClicked(int position) {
		this.position = position;
			// Only the group admin reaches the view/delete dialog, and never for their own entry;
			// for other users a toast is shown for another member's entry, and nothing for their
			// own.
			if(mChatSecretGroupBean.getGroupAdminId() == Long.parseLong(pref.getUserId())){
				if(groupMembersList.get(position).getUserId() != Long.parseLong(pref.getUserId()))
				{
					// A member without an image is passed to the dialog with an empty string
					// instead of null.
					if(groupMembersList.get(position).getUserImage() != null){
						ViewDeleteOptionDialog.getInstance(this).showViewDeleteDialog(position, groupMembersList.get(position).getUserImage(), groupMembersList.get(position).getUserFullName()); 
					}
					else{
						ViewDeleteOptionDialog.getInstance(this).showViewDeleteDialog(position, "", groupMembersList.get(position).getUserFullName()); 
					}
				}
			}else{
				if(groupMembersList.get(position).getUserId() != Long.parseLong(pref.getUserId())){
					Helper.getInstance(this).showToast("Under developement");
				}
			}

	}
	@Override
	public void onDeleteSecretGroupMemberResult(boolean success,
			String Message, boolean isLeaveExit, List<GroupMembersBean> list) {
		// Leaving finishes with is_Leave_exit true and no group extra, unlike onBackPressed.
		if(isLeaveExit){
			Intent intent=new Intent();
			intent.putExtra("is_Leave_exit", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			// After a removal the server's returned list replaces the whole strip, and the admin
			// flag is set again because the beans are new.
			groupMembersList.clear();
			groupMembersList.addAll(FilteringHelper.getGroupMemberUsers((ArrayList<GroupMembersBean>) list));
			for (int i = 0; i < groupMembersList.size(); i++) {
				if(groupMembersList.get(i).getUserId() == mChatSecretGroupBean.getGroupAdminId()){
					groupMembersList.get(i).setAdmin(true);
				}
			}
			adapterGroupMembers.notifyDataSetChanged();
		}
	}
	@Override
	public void onAddSecretGroupMemberResult(boolean success, String Message,
			List<GroupMembersBean> list) {
		// Rebuilt from the returned list the same way as after a removal, so members added by
		// someone else also show up.
		groupMembersList.clear();
		groupMembersList.addAll(FilteringHelper.getGroupMemberUsers((ArrayList<GroupMembersBean>) list));
		for (int i = 0; i < groupMembersList.size(); i++) {
			if(groupMembersList.get(i).getUserId() == mChatSecretGroupBean.getGroupAdminId()){
				groupMembersList.get(i).setAdmin(true);
			}
		}
		adapterGroupMembers.notifyDataSetChanged();
	}
	@Override
	public void onOptionSelectedViewDelete(int clickedPosition, int positionInList) {
		// Option 1 deletes; option 0 only shows a toast.
		if(clickedPosition == 1){
			if(networkStatus.isNetworkAvailable()){
				// The member index comes from the position field set in onRemoveButtonClicked, not
				// from positionInList.
				new DeleteSecretGroupsMembersAsyncTask(this, this, true, false).execute(""+ mChatSecretGroupBean.getGroupId(), ""+ groupMembersList.get(position).getUserId());
			}else{
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		} else if(clickedPosition == 0 ){
			Helper.getInstance(this).showToast("Under developement");
		}
	}
	@Override
	public void onGetSecretGroupDetailResult(boolean success, String Message,
			ArrayList<GroupMembersBean> groupMembers,
			ChatSecretGroupBean groupBean) {
		// Only these three fields are copied; group name, image and admin id keep the values from
		// the intent or application object.
		mChatSecretGroupBean.setUserSecretName(groupBean.getUserSecretName());
		mChatSecretGroupBean.setUserSecretImage(groupBean.getUserSecretImage());
		mChatSecretGroupBean.setMessageDeleteTime(groupBean.getMessageDeleteTime());
		timeDeletionAfter = mChatSecretGroupBean.getMessageDeleteTime();
	}
	@Override
	public void OnEditGroupResult(boolean success, String message,
			ChatSecretGroupBean secretGroupBean) {
		// On failure the bean is left untouched; on success six fields are copied and the bean is
		// stored on the application, the same object initVariables falls back to when the intent
		// has no group.
		if(success){
			mChatSecretGroupBean.setGroupName(secretGroupBean.getGroupName());
			mChatSecretGroupBean.setGroupImage(secretGroupBean.getGroupImage());
			mChatSecretGroupBean.setModifyDate(secretGroupBean.getModifyDate());
			mChatSecretGroupBean.setUserSecretName(secretGroupBean.getUserSecretName());
			mChatSecretGroupBean.setUserSecretImage(secretGroupBean.getUserSecretImage());
			mChatSecretGroupBean.setMessageDeleteTime(secretGroupBean.getMessageDeleteTime());
			((Wa_Application)getApplication()).setGroupObj(mChatSecretGroupBean);
		}
	}
}
