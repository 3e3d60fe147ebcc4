/*
 * Lists the user's current friends from the local database, refreshes them from the server, and
 * lets the user search, edit, delete or open a private chat with one. Two lists share the work:
 * allFriendsList holds every loaded friend, and friendsList is the sorted or filtered view the
 * adapter shows, so adapter positions always index friendsList. Edit and delete flows store the
 * tapped row in selPos, show a dialog, run an async task, and use selPos again in the result
 * callback before resetting it to -1. Opening a chat either reuses a stored private dialog or
 * starts a create command whose outcome arrives through actions registered on the base activity.
 */
package com.telvefen.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.R;
import com.telvefen.adapter.AdapterCurrentFriends;
import com.telvefen.async_tasks.DeleteFriendByRowIdAsyncTask;
import com.telvefen.async_tasks.EditFriendAsyncTask;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentChatFriends extends BaseFragment implements
		GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,
		AdapterCurrentFriends.ApprovedFriendsButtonsClicked,
		Helper.OnAlertDialogStringButtonClickListener,
		DeleteFriendByRowIdAsyncTask.OnDeleteFriendListener,
		EditFriendAsyncTask.OnEditFriendListener, AdapterView.OnItemClickListener {

	private List<WaUserBean> allFriendsList;
	private Helper mHelper;
	private DatabaseHelper dbHelper;
	/**
	 * True only until the first friends request is sent; later calls to
	 * moveToFragmentCurrentFriends pass false to the task.
	 */
	private boolean flag = true;
	private TextView emptyView;
	private AdapterCurrentFriends mAdapterCurrentFriends;
	private ListView mListView;
	private NetworkStatus networkStatus;
	private View mView;
	/**
	 * Row chosen by the last edit or delete tap, indexing friendsList; -1 means no pending
	 * operation. It must stay valid until the matching result callback runs.
	 */
	private int selPos = -1;
	private boolean isEditLayVisible = false;
	private String editedName;
	private int hideImage = 0;
	private WaPreferences pref;
	private List<WaUserBean> friendsList;
	/**
	 * Set in onItemClick and read later by CreateChatSuccessAction, so the created chat opens with
	 * the friend that was tapped.
	 */
	private Friend friend;
	private OnlineStatusChangeBroadcast mOnlineStatusChangeBroadcast;
	private AutoCompleteTextView completeTextView;

	// Static Constructor
	public static FragmentChatFriends newInstance() {
		return new FragmentChatFriends();
	}

	// Constructor
	public FragmentChatFriends() {
		allFriendsList = new ArrayList<WaUserBean>();
		friendsList = new ArrayList<WaUserBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkStatus = NetworkStatus.getInstance(getActivity());
		mHelper = Helper.getInstance(getActivity());
		dbHelper = DatabaseHelper.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());
		// Skips the database read when no user id is stored, which also keeps Long.parseLong away
		// from an empty string.
		if (pref.getUserId().trim().length() > 0)
			allFriendsList = dbHelper.getWaFriends(Long.parseLong(pref
					.getUserId()));
		friendsList.clear();
		friendsList.addAll(allFriendsList);
		Collections.sort(friendsList, new ListComparator());
		mOnlineStatusChangeBroadcast = new OnlineStatusChangeBroadcast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_chat_friends, null);
		mListView = (ListView) mView.findViewById(R.id.currentFriendsList);
		emptyView = (TextView) mView.findViewById(R.id.no_record_found);
		mListView.setEmptyView(emptyView);
		mAdapterCurrentFriends = new AdapterCurrentFriends(getActivity(),
				friendsList, this);
		mListView.setAdapter(mAdapterCurrentFriends);
		mListView.setOnItemClickListener(this);
		moveToFragmentCurrentFriends();

		completeTextView = (AutoCompleteTextView) mView
				.findViewById(R.id.actv_search);
		completeTextView.setThreshold(2);
		completeTextView.setHint(getResources().getString(
				R.string.search_with_three_dot));
		((RelativeLayout) mView.findViewById(R.id.rl_search_bar))
				.setVisibility(View.VISIBLE);

		completeTextView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke rebuilds the shown list from the full list rather than narrowing
				// the current one, so deleting characters widens the results again; the filtered
				// result is not re-sorted here.
				List<WaUserBean> searchedList = FilteringHelper
						.getFileterdFriendsList(allFriendsList, s.toString());
				friendsList.clear();
				friendsList.addAll(searchedList);

				mAdapterCurrentFriends.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		initBroadcastActionList();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so status broadcasts only reach the adapter
		// while the fragment is resumed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("friend_status_changed_action");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mOnlineStatusChangeBroadcast, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				mOnlineStatusChangeBroadcast);
	}

	/** Initialize action list for activity to display chat */
	private void initBroadcastActionList() {
		// These names must match the actions QBCreatePrivateChatCommand reports, since onItemClick
		// relies on them to learn whether a new chat was created.
		mBaseActivity.addAction("create_private_chat_success_action",
				new CreateChatSuccessAction());
		mBaseActivity.addAction(
				"create_private_chat_fail_action",
				mFailAction);
	}

	@Override
	public void onError(String Message) {
		mHelper.showToast(Message);
	}

	@Override
	public void onGetCurrentWaResult(boolean success, String Message,
			List<WaUserBean> list) {
		// An empty result leaves both lists untouched. Otherwise each friend is saved, the full
		// list is reloaded from the database, and the shown list is reset to all friends sorted by
		// name, dropping any search filter in effect.
		if (list.size() > 0) {
			for (WaUserBean bean : list) {
				dbHelper.addWaFriend(bean);
				Log.e("", "GetWaUsersList : Call from FragmentChatFriends");
			}
			allFriendsList.clear();
			allFriendsList.addAll(dbHelper.getWaFriends(Long.parseLong(pref
					.getUserId())));

			friendsList.clear();
			friendsList.addAll(allFriendsList);
			Collections.sort(friendsList, new ListComparator());
			mAdapterCurrentFriends.notifyDataSetChanged();
		}
	}

	/** Call Api to Get list Of Current WA Friends */
	public void moveToFragmentCurrentFriends() {
		// Opening this list also clears the pending friend-request notification and the badge
		// before asking the server for fresh data.
		dbHelper.deleteNotificationBean("accept_friend_request");
		mHelper.cancelNotification(201604);
		mHelper.setBadgeCount(0);
		if (networkStatus.isNetworkAvailable()) {
			new GetWaCurrentFriendsAsyncTask(getActivity(), this, flag)
					.execute();
			// Cleared after the first request so only that call passes true to the task.
			if (flag)
				flag = false;
		} else {
			mHelper.showToast(getString(R.string.Toast_internet_not_available));
		}

	}

	@Override
	public void onEditClicked(int pos) {
		selPos = pos;
		openEditDialog(getActivity());
	}

	/* delete a friend */
	@Override
	public void onDeleteClicked(int pos) {
		selPos = pos;
		// pos indexes friendsList, the list the adapter displays.
		if (friendsList.get(pos).getIsTrustee() == 0)
			mHelper.showCustomAlertDialog(getActivity(), this,
					R.string.alert_title,
					friendsList.get(selPos).getUserName() + " "
							+ getString(R.string.want_delete_approved_friend_dialog));
		else
			mHelper.showCustomAlertDialog(
					getActivity(),
					this,
					R.string.alert_title,
					friendsList.get(selPos).getUserName()
							+ " "
							+ getString(R.string.want_delete_approved_friend_trustee_dialog));
	}

	@Override
	public boolean isEditLayoutVisible() {
		return isEditLayVisible;
	}

	@Override
	public void setIsEditLayoutVisible(boolean isEditLayVisible) {
		this.isEditLayVisible = isEditLayVisible;
		if (!isEditLayVisible)
			setVisibilityValues();
	}

	@Override
	public void setVisibilityValues() {
		// Resets the edit-layout flag on every bean in the full list, then redraws whatever subset
		// the adapter shows.
		for (WaUserBean bean : allFriendsList)
			bean.setEditLayShown(false);
		mAdapterCurrentFriends.notifyDataSetChanged();
	}

	@Override
	public void onPositiveStringButtonClick(boolean isYes) {
		// Sends the row id of the selected friend as a string; without a network the toast is
		// shown and selPos keeps its value.
		if (networkStatus.isNetworkAvailable())
			new DeleteFriendByRowIdAsyncTask(getActivity(), this)
					.execute(friendsList.get(selPos).getRowId() + "");
		else
			mHelper.showToast(getString(R.string.Toast_internet_not_available));

	}

	@Override
	public void onNegativeStringButtonClick(boolean isYes) {

	}

	@Override
	public void onDeleteFriendResult(boolean success, String message) {
		// only update the list if the parent fragment is still added when the
		// api returns
		if (getParentFragment().isAdded()) {
			// The bean is kept rather than deleted locally: status 2 is written back through
			// addWaFriend, and then it is removed from both in-memory lists.
			WaUserBean deletedBean = friendsList.get(selPos);
			deletedBean.setStatus(2);
			dbHelper.addWaFriend(deletedBean);

			// The entry is removed from both the full list and the displayed friendsList.
			allFriendsList.remove(deletedBean);
			friendsList.remove(selPos);
			mAdapterCurrentFriends.notifyDataSetChanged();
			selPos = -1;
		}
	}

	private void openEditDialog(final Context mContext) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_trustee);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog sized to its
		// content.
		dialog.getWindow().setLayout(-1, -2);
		dialog.setCancelable(false);
		dialog.show();
		((TextView) dialog.findViewById(R.id.tv_title_dialog))
				.setText(mContext.getString(R.string.dialogEditFriendTitle));
		((TextView) dialog.findViewById(R.id.dialogHeaderTv))
				.setText(mContext.getString(R.string.dialogEditFriendHeader));
		final EditText etTrusteeName = (EditText) dialog
				.findViewById(R.id.dialogEditTrusteeEt);
		final ToggleButton tbHideImage = (ToggleButton) dialog
				.findViewById(R.id.tb_hide_image);
		etTrusteeName.setText(friendsList.get(selPos).getUserName());
		final int imageHideStatus = friendsList.get(selPos)
				.getIsProfileHide();
		// Only a stored value of 1 counts as hidden; any other value shows the toggle unchecked.
		if (imageHideStatus == 1)
			tbHideImage.setChecked(true);
		else
			tbHideImage.setChecked(false);
		etTrusteeName.setSelection(etTrusteeName.getText().length());
		etTrusteeName
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							dialog.getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
		Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
		Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
		WaPreferences pref = WaPreferences.getInstance(getActivity());
		btnNo.setBackgroundColor(pref.getColorCode());
		btnNo.setTextColor(pref.getTextColorCode());
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHelper.hideKeyBoard(mContext, v);
				editedName = etTrusteeName.getText().toString();
				if (tbHideImage.isChecked())
					hideImage = 1;
				else
					hideImage = 0;
				// A request is sent only for a non-blank name that differs ignoring case, or a
				// changed hide flag; renaming "anna" to "Anna" with the same flag sends nothing.
				// The dialog closes in every case.
				if (editedName.trim().length() != 0)
					if (!friendsList.get(selPos).getUserName()
							.equalsIgnoreCase(editedName)
							|| imageHideStatus != hideImage) {
						if (networkStatus.isNetworkAvailable())
							new EditFriendAsyncTask(getActivity(),
									FragmentChatFriends.this).execute(
									friendsList.get(selPos).getUserId() + "",
									editedName, hideImage + "", "", "", "");
						else
							mHelper.showToast(getString(R.string.Toast_internet_not_available));

					}
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHelper.hideKeyBoard(mContext, v);
				dialog.dismiss();

			}
		});
	}

	@Override
	public void onEditFriendResult(boolean success, String message) {
		// Applies editedName and hideImage captured when Yes was pressed, writes the bean back to
		// the database, and clears selPos.
		friendsList.get(selPos).setUserName(editedName);
		friendsList.get(selPos).setIsProfileHide(hideImage);
		dbHelper.addWaFriend(friendsList.get(selPos));
		mAdapterCurrentFriends.notifyDataSetChanged();
		selPos = -1;
	}

	private class OnlineStatusChangeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"friend_status_changed_action")) {
				if (intent != null)
					mAdapterCurrentFriends.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WaUserBean bean = friendsList.get(position);
		friend = DatabaseManager.getFriendFromWaUserBean(mBaseActivity, bean,
				(int) bean.getQuickBloxId());
		// The local database is checked for a stored private dialog with this opponent first; only
		// when none exists is a new chat requested, with the result handled by
		// CreateChatSuccessAction or mFailAction.
		QBDialog qbDialog = getExistPrivateDialog(friend.getId());
		if (qbDialog != null) {
			PrivateDialogActivity.start(mBaseActivity, friend, qbDialog);
			mBaseActivity.finish();
		} else {
			QBCreatePrivateChatCommand.start(mBaseActivity, friend);
		}
	}

	public void chatClickListener(View view) {
	}

	private class CreateChatSuccessAction implements Command {
		@Override
		public void execute(Bundle extras) throws Exception {
			// The created dialog comes back in the extras under "dialog"; a null value shows the
			// create-chat error instead of opening the chat.
			QBDialog dialog = (QBDialog) extras
					.getSerializable("dialog");
			if (dialog != null) {
				PrivateDialogActivity.start(mBaseActivity, friend, dialog);
				mBaseActivity.finish();
			} else {
				ErrorUtils.showError(mBaseActivity,
						getString(R.string.dlg_fail_create_chat));
			}
		}
	}

	private QBDialog getExistPrivateDialog(int opponentId) {
		List<QBDialog> dialogsList = DatabaseManager.getDialogsByOpponent(
				mBaseActivity, opponentId, QBDialogType.PRIVATE);
		// When several stored dialogs match the opponent, the first one returned is used.
		return !dialogsList.isEmpty() ? dialogsList.get(0) : null;
	}
	
	private class ListComparator implements Comparator<WaUserBean> {
		// Constructor
		public ListComparator() {
		}

		@Override
		public int compare(final WaUserBean object1, final WaUserBean object2) {
			final String str1 = object1.getUserName();
			final String str2 = object2.getUserName();
			// Orders by user name ignoring case, so "bob" sorts before "Carl".
			return str1.compareToIgnoreCase(str2);
		}
	}
}
