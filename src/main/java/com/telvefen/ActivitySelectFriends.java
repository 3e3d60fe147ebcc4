/*
 * Shows a searchable, checkable list of friends passed in by the caller and returns the chosen
 * members, either as a new selection or as an edit of a regular group, a secret group or a
 * broadcast list. onCreate reads the mode flags and beans from the launching intent, and
 * showFriendsListDialog wires the search box, the list and the two buttons. addedMember and
 * removedMember keep running sets of user ids, QuickBlox ids and names for this session. On
 * confirm, a regular-group edit sends those sets to the server through an async task, and its
 * result callback updates the chat dialog and finishes. The other modes return their result to the
 * caller at once.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.users.model.QBUser;
import com.telvefen.adapter.AdapterSelectFriends;
import com.telvefen.adapter.AdapterSelectFriends.SelectionLister;
import com.telvefen.async_tasks.groups.AddDeleteGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.AddDeleteGroupMembersAsyncTask.OnAddDeleteGroupMemberListener;
import com.telvefen.async_tasks.groups.AddDeleteSecretGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.AddDeleteSecretGroupMembersAsyncTask.OnAddDeleteSecretGroupMemberListener;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.qb.commands.QBCreateGroupDialogCommand;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectFriends extends Activity implements SelectionLister, OnAddDeleteGroupMemberListener, OnAddDeleteSecretGroupMemberListener {

	/**
	 * Backing list handed to the adapter; search filtering clears and refills it in place, so it
	 * holds the currently visible subset of allFriendsList.
	 */
	private List<WaUserBean> friendsList = new ArrayList<WaUserBean>();

	/**
	 * Every friend from the intent extra, sorted. Selection state lives on these beans, and the
	 * confirm button reads from this list, so rows hidden by a search still count.
	 */
	private List<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();

	private AdapterSelectFriends friendsAdapter;

	private NetworkStatus networkStatus;

	private SelectionLister selectionLister;

	private Helper helper;

	private WaPreferences pref;

	private boolean isFromEdit;

	private ChatGroupBean mChatGroupBean;

	private ChatSecretGroupBean mChatSecretGroupBean;

	private BroadcastBean mBroadcastBean;

	/**
	 * QuickBlox group id of whichever group bean was passed, with the regular group taking
	 * precedence; sent to the server as quick_blox_group_id.
	 */
	private String groupId;

	/**
	 * User ids added in this session, returned as they are in the secret-group edit path; every
	 * add appends here, even one that only cancels an earlier removal.
	 */
	private ArrayList<String> addedMemberForSecret = new ArrayList<String>();
	/**
	 * to hold added member user ids
	 */

	private ArrayList<String> addedMember = new ArrayList<String>();
	/**
	 * to hold removed member user ids
	 */

	private ArrayList<String> removedMember = new ArrayList<String>();

	/**
	 * QuickBlox ids kept in step with addedMember, and passed to the dialog update command after
	 * the server call succeeds.
	 */
	private ArrayList<Long> addedMemberQbId = new ArrayList<Long>();

	/**
	 * QuickBlox ids of removed members, paired with removedMember in the same way.
	 */
	private ArrayList<Long> removeMemberQbId = new ArrayList<Long>();

	/**
	 * Maps each removed QuickBlox id to the full name found in the local friend table, for the
	 * dialog update command.
	 */
	private HashMap<Long, String> removedMemberQbIdHashMap = new HashMap<Long, String>();

	/**
	 * Same mapping for added QuickBlox ids.
	 */
	private HashMap<Long, String> addedMemberQbIdHashMap = new HashMap<Long, String>();

	/**
	 * to hold boolean value admin or not
	 */
	private boolean isAdmin = false;

	/**
	 * Set only when a secret group bean arrives without a regular group bean.
	 */
	private boolean isFromSecret = false;

	private boolean isFromBroadcast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_friends);
		helper = Helper.getInstance(ActivitySelectFriends.this);
		selectionLister = this;
		pref = WaPreferences.getInstance(ActivitySelectFriends.this);
		networkStatus = NetworkStatus.getInstance(ActivitySelectFriends.this);
		try {
			// Everything read from the intent sits in one try block; an exception here, for
			// example a non-numeric stored user id at the parse below, is printed and the
			// remaining assignments in the block are skipped.
			isFromEdit = this.getIntent()
					.getBooleanExtra("is_from_edit", false);

			isFromBroadcast = this.getIntent().getBooleanExtra(
					"is_from_broadcast", false);

			if (isFromBroadcast) {
				mBroadcastBean = (BroadcastBean) this.getIntent()
						.getSerializableExtra("broadcast_id");
			}

			mChatGroupBean = (ChatGroupBean) this.getIntent()
					.getSerializableExtra("group_bean");

			mChatSecretGroupBean = (ChatSecretGroupBean) this.getIntent()
					.getSerializableExtra("secret_group_bean");

			// Admin only for a regular group whose admin id equals the logged-in user id from
			// preferences; a secret group never makes the user admin here.
			if (mChatGroupBean != null
					&& mChatGroupBean.getGroupAdminId() == Long.parseLong(pref
							.getUserId())) {
				isAdmin = true;
			} else {
				isAdmin = false;
			}
			// The regular group bean is checked first, so if both beans are present the screen
			// acts as a regular-group edit and isFromSecret stays false.
			if (mChatGroupBean != null) {
				groupId = String.valueOf(mChatGroupBean.getGroupId());
			} else if (mChatSecretGroupBean != null) {
				isFromSecret = true;
				groupId = String.valueOf(mChatSecretGroupBean.getGroupId());
			}

			allFriendsList = (List<WaUserBean>) this.getIntent()
					.getSerializableExtra("all_friend_list");

			Collections.sort(allFriendsList);

			// Secret-group editing starts with nothing checked, so the confirm button only sees
			// picks made on this screen.
			if (isFromSecret) {
				for (WaUserBean userBean : allFriendsList) {
					userBean.setSelected(false);
				}
			}
			// Every row starts enabled; the confirm button only collects beans that are both
			// enabled and selected.
			for (WaUserBean userBean : allFriendsList) {
				userBean.setCbFriendEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Copies the entries rather than sharing the list, so filtering can clear friendsList
		// without losing the full list.
		friendsList.clear();
		friendsList.addAll(allFriendsList);

		if (friendsList != null) {
			Log.i(getClass().getSimpleName(), "size of friends list is---> "
					+ friendsList.size());
			// The adapter gets this activity as its selection listener, plus the edit and admin
			// flags.
			friendsAdapter = new AdapterSelectFriends(
					ActivitySelectFriends.this, friendsList, selectionLister,
					isFromEdit, isAdmin);
		}

		showFriendsListDialog();
	}

	/**
	 * Applies the preference colours to the title and buttons, then wires the search, keyboard and
	 * button handlers; it relies on friendsAdapter having been built in onCreate.
	 */
	public void showFriendsListDialog() {

		((TextView) findViewById(R.id.tv_add_participants_title))
				.setBackgroundColor(pref.getColorCode());
		((TextView) findViewById(R.id.tv_add_participants_title))
				.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.tv_add_participants_title))
				.setTypeface(null, Typeface.BOLD);

		((Button) findViewById(R.id.dialogYesBtn))
				.setBackgroundColor(pref.getColorCode());
		((Button) findViewById(R.id.dialogYesBtn))
				.setTextColor(pref.getTextColorCode());
		((Button) findViewById(R.id.dialogYesBtn)).setTypeface(null,
				Typeface.BOLD);

		((Button) findViewById(R.id.dialogNoBtn)).setTypeface(null,
				Typeface.BOLD);

		final AutoCompleteTextView searchBox = (AutoCompleteTextView) findViewById(R.id.edit_country_first);
		// The two-character threshold only affects the autocomplete dropdown; the filtering below
		// runs on every text change, including a single character or a cleared box.
		searchBox.setThreshold(2);
		final ListView listViewFriends = (ListView) findViewById(R.id.lv_dialogs_country);

		listViewFriends.setAdapter(friendsAdapter);
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Always filters from allFriendsList, so deleting characters widens the result
				// again. friendsList, the list given to the adapter, is refilled in place rather
				// than reassigned before the adapter is notified.
				List<WaUserBean> searchedList = FilteringHelper
						.getFileterdFriendsList(allFriendsList, s.toString());
				friendsList.clear();
				friendsList.addAll(searchedList);
				friendsAdapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchBox.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Hides the keyboard; returning true consumes the editor action.
				helper.keyboardHide(ActivitySelectFriends.this);
				return true;
			}
		});

		findViewById(R.id.dialogYesBtn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Gathers enabled, selected beans from the full list rather than the
						// filtered one, so members checked before a search narrowed the view are
						// kept.
						ArrayList<WaUserBean> groupMembers = new ArrayList<WaUserBean>();
						for (WaUserBean userBean : allFriendsList)
							if (userBean.isCbFriendEnabled()) {
								if (userBean.isSelected()) {
									groupMembers.add(userBean);
								}
							}

						// Secret-group edit returns only the added user ids; no server call is
						// made here and removals are not reported.
						if (isFromEdit && isFromSecret) {
							Intent intent = new Intent();
							intent.putStringArrayListExtra(
									"added_secret_member_list",
									addedMemberForSecret);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else if (isFromEdit && !isFromBroadcast) {
							for (String id : addedMember) {
								Log.e("added name", "" + id);
							}

							for (String id : removedMember) {
								Log.e("removed name", "" + id);
							}

							// Request body for the member update: the user and device ids, the
							// group id and the added and removed id arrays. A JSONException is
							// only printed, and the task is still sent with whatever fields were
							// already put.
							JSONObject json = new JSONObject();
							try {
								json.put("userId", WaPreferences
										.getInstance(ActivitySelectFriends.this)
										.getUserId());
								json.put(
										"userDeviceId",
										Helper.getDeviceID(ActivitySelectFriends.this));
								json.put("quick_blox_group_id", groupId);
								json.put("userSecurity",
										"YOUR_USER_SECURITY_KEY");
								json.put("addMemberSet", new JSONArray(
										addedMember));
								json.put("deleteMemberSet", new JSONArray(
										removedMember));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Without a network only a toast is shown and the screen stays open;
							// with one, the task reports back through the listener callbacks
							// below.
							if (networkStatus.isNetworkAvailable()) {
								if (isFromSecret) {
									new AddDeleteSecretGroupMembersAsyncTask(
											ActivitySelectFriends.this,
											ActivitySelectFriends.this, true,
											json).execute();
								} else {
									new AddDeleteGroupMembersAsyncTask(
											ActivitySelectFriends.this,
											ActivitySelectFriends.this, true,
											json).execute();
								}
							} else {
								helper.showToast(getString(R.string.Toast_internet_not_available));
							}

						} else if (isFromEdit && isFromBroadcast) {

							ArrayList<Integer> occupantUserIds = new ArrayList<Integer>();

							ArrayList<Integer> occupantQBIds = new ArrayList<Integer>();

							// Becomes the comma-joined names of the selected members, so Ann then
							// Bob gives "Ann, Bob"; it stays null when nothing is selected.
							String occupantsName = null;

							for (WaUserBean userBean : groupMembers) {
								// Ids pass through string concatenation before Integer.parseInt,
								// so an id outside int range throws NumberFormatException.
								occupantUserIds.add(Integer.parseInt(""
										+ userBean.getUserId()));
								occupantQBIds.add(Integer.parseInt(""
										+ userBean.getQuickBloxId()));
								if (occupantsName == null) {
									occupantsName = userBean.getUserFullName();
								} else {
									occupantsName += ", "
											+ userBean.getUserFullName();
								}
							}

							// Keeps the existing broadcast id and name but replaces its members,
							// QuickBlox ids and names, and saves it locally before returning the
							// members to the caller.
							BroadcastBean broadcastBean = new BroadcastBean(
									mBroadcastBean.getId(),
									mBroadcastBean.getName(), groupMembers,
									occupantQBIds, occupantsName);
							DatabaseManager.saveBroadcast(
									ActivitySelectFriends.this, broadcastBean);
							Intent intent = new Intent();
							intent.putExtra("group_members_list", groupMembers);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {

							// New selection, not an edit: the selected beans go straight back to
							// the caller.
							Intent intent = new Intent();
							intent.putExtra("group_members_list", groupMembers);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}

					}
				});

		findViewById(R.id.dialogNoBtn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		listViewFriends.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void updateAllFriendListStatus(long userId, boolean isSelected) {
		for (WaUserBean fbFriendsMode : allFriendsList) {
			if (fbFriendsMode.getUserId() == userId) {
				fbFriendsMode.setSelected(isSelected);
				break;
			}
		}
	}

	/**
	 * Records an addition. If the user was removed earlier in this session, the removal is
	 * cancelled instead: removing and then re-adding user "7" with QuickBlox id 70 leaves both
	 * sets without them. Otherwise the ids go into the added sets, with the name taken from the
	 * local friend table.
	 */
	public void addedMember(String userId, long qbId) {

		addedMemberForSecret.add(userId);

		if (removedMember.contains(userId)) {
			removedMember.remove(userId);
			// With a long argument, remove on these Long-keyed collections removes by value, not
			// by index.
			removeMemberQbId.remove(qbId);
			removedMemberQbIdHashMap.remove(qbId);
		} else {
			addedMemberQbId.add(qbId);
			addedMember.add(userId);
			// The local friend lookup by QuickBlox id, cast to int, must return a row, since
			// getFullname is called on its result.
			addedMemberQbIdHashMap
					.put(qbId,
							DatabaseManager.getFriendByIdFromMainTable(this,
									(int) qbId).getFullname());
			Log.e("added", "" + userId);
		}
	}

	/**
	 * Records a removal. A pending add of the same user is dropped from the added sets, and then
	 * the user is listed as removed in every case, with the name looked up from the local friend
	 * table.
	 */
	public void removedMember(String userId, long qbId) {
		if (addedMemberForSecret.contains(userId)) {
			addedMemberForSecret.remove(userId);
		}
		if (addedMember.contains(userId)) {
			addedMember.remove(userId);
			addedMemberQbId.remove(qbId);
			addedMemberQbIdHashMap.remove(qbId);
		}
		removeMemberQbId.add(qbId);
		removedMemberQbIdHashMap.put(qbId,
				DatabaseManager.getFriendByIdFromMainTable(this, (int) qbId)
						.getFullname());
		removedMember.add(userId);
		Log.e("removed", "" + userId);
	}

	@Override
	public void onError(String Message) {

		// Shows the reported message as a toast and leaves the screen open, so the user can
		// confirm again.
		helper.showToast(Message);

	}

	/**
	 * Called after the member update reaches the app server, and it reads mChatGroupBean, so it
	 * needs the regular-group path. It finds the locally stored chat dialog by the group's room
	 * JID and starts the QuickBlox update with the added and removed QuickBlox ids and their
	 * names. It then returns the server's member list as updated_list.
	 */
	@Override
	public void onAddDeleteGroupMemberResult(boolean succes,
			ArrayList<GroupMembersBean> list) {
		Log.e("", "Dialog updated succesfully on Wa Server");
		QBDialog selectedDialog = DatabaseManager
				.getDialogByRoomId(this, String.valueOf(mChatGroupBean
						.getGpRoomJID()));
		QBCreateGroupDialogCommand.start(this, selectedDialog,
				addedMemberQbId, removeMemberQbId, addedMemberQbIdHashMap,
				removedMemberQbIdHashMap);
		setResult(Activity.RESULT_OK, new Intent().putExtra("updated_list", list));
		finish();
	}

	/**
	 * Secret-group counterpart: it only returns the updated member list, without starting a chat
	 * dialog update.
	 */
	@Override
	public void onAddDeleteSecretGroupMemberResult(boolean succes, ArrayList<GroupMembersBean> list) {
		Intent data = new Intent();
		data.putExtra("updated_list", list);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private void updateGroupOnQB(final String roomId,
			final ArrayList<GroupMembersBean> list) {
		QBUser user = AppSession.getSession().getUser();
		final QBDialog dialog = DatabaseManager.getDialogByRoomId(this, roomId);

		ArrayList<Integer> newfriendIdsList = new ArrayList<Integer>();
		for (GroupMembersBean bean : list) {
			if (bean.getQuickBloxId() != user.getId()) {
				newfriendIdsList.add((int) bean.getQuickBloxId());
			}
		}

		final String newFriends = ChatUtils
				.getOccupantsIdsStringFromList(newfriendIdsList);

		ArrayList<Integer> oldfriendIdsList = new ArrayList<Integer>();
		for (GroupMembersBean bean : mChatGroupBean.getGrpMemberList()) {
			if (bean.getQuickBloxId() != user.getId()) {
				oldfriendIdsList.add((int) bean.getQuickBloxId());
			}
		}

		String oldFriends = ChatUtils
				.getOccupantsIdsStringFromList(oldfriendIdsList);

		if (dialog != null) {
			QBRequestUpdateBuilder requestBuilder = new QBRequestUpdateBuilder();
			requestBuilder.pullAll("occupants_ids", oldFriends);
			QBGroupChatManager groupChatManager = QBChatService.getInstance()
					.getGroupChatManager();
			groupChatManager.updateDialog(dialog, requestBuilder,
					new QBEntityCallbackImpl<QBDialog>() {

						@Override
						public void onSuccess(QBDialog dialog, Bundle args) {
							Log.e("",
									"Dialog updated(remove) succesfully on QuickBlox");
							QBRequestUpdateBuilder requestBuilder = new QBRequestUpdateBuilder();
							requestBuilder.push("occupants_ids", newFriends);
							QBGroupChatManager groupChatManager = QBChatService
									.getInstance().getGroupChatManager();
							groupChatManager.updateDialog(dialog,
									requestBuilder,
									new QBEntityCallbackImpl<QBDialog>() {
										@Override
										public void onSuccess(QBDialog result,
												Bundle params) {
											super.onSuccess(result, params);
											DatabaseManager
													.saveDialog(
															ActivitySelectFriends.this
																	.getApplicationContext(),
															result);
											Log.e("",
													"Dialog updated(added) succesfully on QuickBlox");
											Intent data = new Intent();
											data.putExtra("updated_list", list);
											setResult(Activity.RESULT_OK, data);
											finish();
										}

										@Override
										public void onError(List<String> errors) {
											super.onError(errors);
										}
									});
						}

						@Override
						public void onError(List<String> errors) {
							updateGroupOnQB(roomId, list);
						}
					});
		}

	}

}
