/*
 * Builds a broadcast list from the user's friends and saves it locally. The friends are loaded
 * from the database and sorted by user name. Members are added in two ways: by picking suggestions
 * typed into the contact field, or by replacing the whole set with the list returned from the
 * friend-selection screen. The selected flag on each bean in allFriendsList keeps selected friends
 * out of the suggestions. On create, at least two members are turned into a BroadcastBean, which
 * is handed to DatabaseManager before the screen finishes.
 */
package com.telvefen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.telvefen.adapter.AdapterGroupContactsAutoComplete;
import com.telvefen.adapter.AdapterSelectedGroupMembers;
import com.telvefen.alert_dialogs.SelectFriendsDialog;
import com.telvefen.async_tasks.groups.CreateGroupAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.ui.base.BaseLogeableActivity;
import com.telvefen.customviews.CustomAutoCompleteView;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityCreateMyBroadcasts extends
		BaseLogeableActivity implements View.OnClickListener,
		SelectFriendsDialog.SelectFriendDialogClick, CreateGroupAsyncTask.OnCreateGroupListener {

	/** The button add contact. */
	private ImageButton btnAddContact;

	/** The button create group. */
	private Button btnCreateGroup;

	private AutoCompleteTextView tvBroadcastName;

	/** The autoCompleteTextView to show contact name. */
	private AutoCompleteTextView tvAutoContactName;

	/** The adapter for showing auto complete contact list. */
	private AdapterGroupContactsAutoComplete adapter;

	/** The array of the auto complete contact list array for adapter. */
	private WaUserBean[] array;

	/** The friends list. */
	private ArrayList<WaUserBean> friendsList = new ArrayList<WaUserBean>();

	/** All Friend list. */
	private ArrayList<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();

	/** Hor List view show selected group members. */
	private HorizontalListView horListView;

	/** Adapter for hor list view for selected group members. */
	private AdapterSelectedGroupMembers adapterGroupMembers;

	/** List of selected friends. */
	private List<WaUserBean> groupMembersList = new ArrayList<WaUserBean>();

	/** The networkStatus variable. */
	private NetworkStatus networkStatus;

	/** String containing selected group members id. */
	private String groupMembersId = "";

	/** The pref variable. */
	private WaPreferences pref;

	/** The helper variable. */
	private Helper helper;

	/** The db helper. */
	private DatabaseHelper dbhelper;

	/** The take image class object. */
	private TakeImageClass mTakeImageClass;

	/** The previous string. */
	private String previousString = "";

	/**
	 * Applies the header colours and back-button image from preferences before initVariables,
	 * which looks up the views, and setListeners, which needs the views that initVariables
	 * assigned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_broadcast_create);
		pref = WaPreferences.getInstance(this);

		((ImageButton) findViewById(R.id.btn_back))
				.setImageResource(pref.getBackButton());

		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.create_broadcast));
		((TextView) findViewById(R.id.tv_title)).setTextColor(pref
				.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right)).setTextColor(pref.getTextColorCode());
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_header_right).setOnClickListener(this);

		initVariables();
		setListeners();
	}

	/**
	 * Loads the friend list for the stored user id, parsed as a long, so a non-numeric id throws
	 * NumberFormatException here. It sorts that list, copies it into friendsList, and wires the
	 * contact field and the horizontal member strip to their adapters.
	 */
	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		dbhelper = DatabaseHelper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);

		// Get friend list
		this.allFriendsList = (ArrayList<WaUserBean>) dbhelper.getWaFriends(Long
				.parseLong(pref.getUserId()));
		// Sorted order carries into every filtered suggestion list, because filtering starts from
		// allFriendsList.
		Collections.sort(allFriendsList, new ListComparator());

		friendsList.clear();
		friendsList.addAll(allFriendsList);

		friendsList.clear();
		friendsList.addAll(allFriendsList);

		tvBroadcastName = (CustomAutoCompleteView) findViewById(R.id.et_createGroupName);
		tvAutoContactName = (CustomAutoCompleteView) findViewById(R.id.createGroupContactName);
		btnAddContact = (ImageButton) findViewById(R.id.createGroupAddContactBtn);
		btnCreateGroup = (Button) findViewById(R.id.createGroupCreateGroupBtn);
		horListView = (HorizontalListView) findViewById(R.id.createGroupHorList);

		btnCreateGroup.setBackgroundColor(pref.getColorCode());
		btnCreateGroup.setTextColor(pref.getTextColorCode());
		btnCreateGroup.setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.createGrouptemp)).setTextColor(pref
				.getColorCode());
		((TextView) findViewById(R.id.createGrouptemp)).setTypeface(null,
				Typeface.BOLD);
		// A threshold of 0 lets the drop-down open on the first typed character. The adapter
		// starts empty, so nothing is suggested until onTextChanged fills it.
		tvAutoContactName.setThreshold(0);
		WaUserBean[] temp = new WaUserBean[0];

		adapter = new AdapterGroupContactsAutoComplete(this, temp);
		tvAutoContactName.setAdapter(adapter);

		// The member strip adapter holds groupMembersList itself, so later changes to that list
		// only need notifyDataSetChanged.
		adapterGroupMembers = new AdapterSelectedGroupMembers(this,
				groupMembersList);
		horListView.setAdapter(adapterGroupMembers);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.createGroupCreateGroupBtn:
			// Get members id number who will be the members of broadcast
			if (groupMembersList.size() < 2) {
				helper.showToast(getString(R.string.Toast_select_atleast_2_members));
			} else {

				ArrayList<Integer> occupantUserIds = new ArrayList<Integer>();
				ArrayList<Integer> occupantQBIds = new ArrayList<Integer>();
				String occupantsName = null;
				for (WaUserBean wb : groupMembersList) {
					// Each id is turned into a string and parsed back to an int, so an id that is
					// not numeric or does not fit in an int throws NumberFormatException.
					occupantUserIds.add(Integer.parseInt("" + wb.getUserId()));
					occupantQBIds.add(Integer.parseInt("" + wb.getQuickBloxId()));
					
					// Builds a comma-separated name list. For example, members Ann and Bob give
					// "Ann, Bob". No leading separator is added because the first name is assigned
					// directly while occupantsName is still null.
					if (occupantsName == null) {
						occupantsName = wb.getUserFullName();
					} else {
						occupantsName += ", " + wb.getUserFullName();
					}

				}

				String broadcastName;
				if (tvBroadcastName.getText().toString().trim().length() > 0) {
					broadcastName = tvBroadcastName.getText().toString().trim();
				} else {
					// With no typed name, the title is the member count followed directly by the
					// recipient string resource. For example, three members give "3" plus that
					// text.
					broadcastName = groupMembersList.size() + getResources().getString(R.string.recipient);
				}
				
				// The current time in milliseconds is the broadcast's first constructor argument.
				BroadcastBean broadcast = new BroadcastBean(System.currentTimeMillis(),
						broadcastName, groupMembersList, occupantQBIds, occupantsName);

				DatabaseManager.saveBroadcast(this, broadcast);
				this.finish();
			}
			break;

		case R.id.createGroupContactName:
			helper.showToast("add contact name clicked");
			break;
		case R.id.createGroupAddContactBtn:

			// Sends the full friend list, selected flags included, to the selection screen.
			// Request code 105 is the one onActivityResult handles.
			Intent i = new Intent(this, ActivitySelectFriends.class);
			i.putExtra("all_friend_list", allFriendsList);
			startActivityForResult(i, 105);

			break;

		default:
			break;
		}
	}

	private void setListeners() {
		btnAddContact.setOnClickListener(this);
		btnCreateGroup.setOnClickListener(this);

		// The suggestion list is rebuilt only while the user types forward one character at a
		// time, as described below.
		tvAutoContactName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters only when exactly one character was appended to the last filtered text;
				// any deletion, paste or reset clears the suggestions and restarts tracking from
				// the current text.
				if ((previousString.length() + 1) == s.toString().length()) {
					// Example: previousString "jo" has length 2 and the new text "joh" has length
					// 3, so this branch runs and "joh" becomes the new baseline.
					previousString = s.toString();
					ArrayList<WaUserBean> filterList = new ArrayList<WaUserBean>();
					filterList.addAll(FilteringHelper
							.getFileterdFriendsList(allFriendsList,
									s.toString()));
					friendsList.clear();
					friendsList.addAll(filterList);
					// Drops friends already marked selected, so a member already added is never
					// suggested again. remove works by equals on friendsList.
					for (int i = 0; i < filterList.size(); i++) {
						if (filterList.get(i).isSelected()) {
							friendsList.remove(filterList.get(i));
						}
					}

					array = new WaUserBean[friendsList.size()];
					friendsList.toArray(array);

					// The adapter is replaced and the drop-down opened only when at least one
					// friend matches.
					if (array.length > 0) {
						adapter = new AdapterGroupContactsAutoComplete(
								ActivityCreateMyBroadcasts.this, array);
						tvAutoContactName.setAdapter(adapter);
					}
					if (array.length > 0) {
						tvAutoContactName.showDropDown();
					}
				} else {
					// Any change other than a single appended character swaps in an empty adapter.
					// It then takes the current text as the new baseline, so filtering resumes on
					// the next single-character addition.
					WaUserBean[] temp = new WaUserBean[0];
					adapter = new AdapterGroupContactsAutoComplete(
							ActivityCreateMyBroadcasts.this, temp);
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
				// position indexes friendsList, which matches the array given to the adapter. The
				// size check skips a click on an index that is no longer in the list.
				if (friendsList.size() > position) {
					BroadcastBean tempBean = new BroadcastBean();
					WaUserBean temp = friendsList.get(position);
					// Marks the matching entry in allFriendsList, located by indexOf, as selected,
					// and adds that same entry to the members. This keeps the selected flag and
					// the member list on one shared object.
					allFriendsList
							.get(allFriendsList.indexOf(temp))
							.setSelected(true);
					groupMembersList
							.add(allFriendsList.get(allFriendsList
									.indexOf(temp)));
					friendsList.remove(position);
					// Clearing the text fires onTextChanged, which sees a length mismatch and
					// installs an empty adapter. Resetting previousString afterwards lets the next
					// typed character start a new filter.
					tvAutoContactName.setText("");
					adapterGroupMembers.notifyDataSetChanged();

					previousString = "";
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from request 105 is acted on. A cancelled selection leaves the current
		// members unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 105:

				onDoneClick((ArrayList<WaUserBean>) data
						.getSerializableExtra("group_members_list"));

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void OnCreateGroupResult(boolean result, ChatGroupBean chatGroupBean) {

	}

	@Override
	public void onError(String error) {
	}

	// Select Friend DialogCallBack

	@Override
	public void onDoneClick(ArrayList<WaUserBean> list) {
		groupMembersList.clear();
		groupMembersList.addAll(list);
		for (WaUserBean wb : allFriendsList) {
			wb.setSelected(false);
		}

		for (WaUserBean wb : groupMembersList) {
			allFriendsList.get(allFriendsList.indexOf(wb)).setSelected(true);
		}
		adapterGroupMembers.notifyDataSetChanged();
	}

	/**
	 * Opens the same selection screen, with the same request code, as the add-contact button.
	 */
	public void onGetFriendListClicked() {
		Intent i = new Intent(this, ActivitySelectFriends.class);
		i.putExtra("all_friend_list", allFriendsList);
		startActivityForResult(i, 105);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Orders friends by user name, ignoring case, so "alice" sorts before "Bob".
	 */
	private class ListComparator implements Comparator<WaUserBean> {

		public ListComparator() {
		}

		@Override
		public int compare(WaUserBean e1, WaUserBean e2) {
			return e1.getUserName().compareToIgnoreCase(e2.getUserName());
		}
	}
}
