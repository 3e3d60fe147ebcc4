/*
 * Shows the signed-in user's friends, read from the local database and sorted by name ignoring
 * case, and returns the tapped friend's email, name and phone to the host activity as its result.
 * allFriendsList holds the full set, while friendsList is the list the adapter draws, so searching
 * and refreshing both refill friendsList in place and then notify the adapter. Each view creation
 * starts a network fetch whose results come back through onGetCurrentWaResult, are stored in the
 * database and are then re-read into both lists.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.AdapterCurrentFriends;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentFriendsTestament extends BaseFragment implements
		GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,
		AdapterCurrentFriends.ApprovedFriendsButtonsClicked,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private AdapterCurrentFriends mAdapterCurrentFriends;
	private Helper mHelper;
	private NetworkStatus networkStatus;
	private View mView;
	private DatabaseHelper dbHelper;

	/**
	 * Passed to the first fetch as true and set to false after it, so only the first fetch made by
	 * this fragment instance gets true, even when the view is rebuilt.
	 */
	private boolean flag = true;
	private AutoCompleteTextView completeTextView;
	private String editedName;
	private int selPos = -1;
	private boolean isEditLayVisible = false;
	private WaPreferences pref;
	private int hideImage = 0;
	private TextView emptyView;
	Friend friend;

	private List<WaUserBean> friendsList = new ArrayList<WaUserBean>();
	private List<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();

	public static FragmentFriendsTestament newInstance() {
		return new FragmentFriendsTestament();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkStatus = NetworkStatus.getInstance(getActivity());
		mHelper = Helper.getInstance(getActivity());

		dbHelper = DatabaseHelper.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());

		// The id must be non-blank after trimming and is parsed as a long. A blank id leaves
		// allFriendsList empty, so the screen starts with no rows.
		if (pref.getUserId().trim().length() > 0)
			allFriendsList = dbHelper.getWaFriends(Long.parseLong(pref
					.getUserId()));
		// The entries are copied rather than sharing the list, so filtering can clear friendsList
		// without losing the full set kept in allFriendsList.
		friendsList.clear();
		friendsList.addAll(allFriendsList);
		Collections.sort(friendsList, new ListComparator());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_chat_friends, null);

		mListView = (ListView) mView.findViewById(R.id.currentFriendsList);
		emptyView = (TextView) mView.findViewById(R.id.no_record_found);
		mListView.setEmptyView(emptyView);

		// The adapter holds this same list object, which is why every later update clears and
		// refills it instead of assigning a new list.
		mAdapterCurrentFriends = new AdapterCurrentFriends(getActivity(),
				friendsList, this);
		mListView.setAdapter(mAdapterCurrentFriends);
		mListView.setOnItemClickListener(this);

		// The fetch starts on each view creation. With no network it only shows a toast, and the
		// list keeps whatever the database gave in onCreate.
		moveToFragmentCurrentFriends();

		completeTextView = (AutoCompleteTextView) mView
				.findViewById(R.id.actv_search);
		// The threshold affects only the dropdown suggestions; the filtering in onTextChanged
		// below runs on every change, even at one character.
		completeTextView.setThreshold(2);
		completeTextView.setHint(getResources().getString(
				R.string.search_with_three_dot));

		RelativeLayout rlSearch = (RelativeLayout) mView
				.findViewById(R.id.rl_search_bar);

		rlSearch.setVisibility(View.VISIBLE);

		completeTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filtering always starts from allFriendsList, so deleting characters widens the
				// results again. The result is not re-sorted here.
				List<WaUserBean> searchedList = FilteringHelper
						.getFileterdFriendsList(allFriendsList, s.toString());
				friendsList.clear();
				friendsList.addAll(searchedList);
				mAdapterCurrentFriends.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onError(String Message) {
		mHelper.showToast(Message);
	}

	@Override
	public void onGetCurrentWaResult(boolean success, String Message,
			List<WaUserBean> list) {

		// Only the list size decides. An empty result leaves the lists and any current search
		// results as they are.
		if (list.size() > 0) {
			for (WaUserBean mBean : list) {
				dbHelper.addWaFriend(mBean);
			}
			allFriendsList.clear();
			// The database is re-read after the inserts, so the screen shows what was stored
			// rather than the raw server list. The visible list returns to the full sorted set
			// even if search text is present.
			allFriendsList.addAll(dbHelper.getWaFriends(Long.parseLong(pref
					.getUserId())));
			friendsList.clear();
			friendsList.addAll(allFriendsList);
			Collections.sort(friendsList, new ListComparator());
			mAdapterCurrentFriends.notifyDataSetChanged();
		}
	}

	public void moveToFragmentCurrentFriends() {
		// Clears the stored accept-request notification entries, cancels that notification and
		// resets the badge to 0 before fetching.
		dbHelper.deleteNotificationBean("accept_friend_request");
		mHelper.cancelNotification(201604);
		mHelper.setBadgeCount(0);
		if (networkStatus.isNetworkAvailable()) {
			new GetWaCurrentFriendsAsyncTask(getActivity(), this, flag)
					.execute();
			if (flag)
				flag = false;
		} else
			mHelper.showToast(getString(R.string.Toast_internet_not_available));
	}

	@Override
	public void onEditClicked(int Pos) {

	}

	@Override
	public void onDeleteClicked(final int Pos) {
	}

	/**
	 * The edit and delete callbacks from the adapter do nothing here, and the edit layout is
	 * always reported as hidden.
	 */
	@Override
	public boolean isEditLayoutVisible() {
		return false;
	}

	@Override
	public void setIsEditLayoutVisible(boolean flag) {
	}

	@Override
	public void setVisibilityValues() {
	}

	/* For Soritng the List by name */
	private class ListComparator implements Comparator<WaUserBean> {

		@Override
		public int compare(WaUserBean lhs, WaUserBean rhs) {
			// Case-insensitive, so "alice" sorts before "Bob", whereas a plain compareTo would put
			// "Bob" first.
			return lhs.getUserName().compareToIgnoreCase(rhs.getUserName());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// The position indexes friendsList, the filtered list the adapter shows, so it matches the
		// tapped row even while a search is active.
		WaUserBean waUserBean = friendsList.get(position);
		friend = DatabaseManager.getFriendFromWaUserBean(mBaseActivity, waUserBean, (int)waUserBean.getQuickBloxId());

		String email = friend.getEmail();
		String name = friend.getFullname();
		String phone = friend.getPhone();
		Bundle b = new Bundle();
		b.putString("email", email);
		b.putString("name", name);
		b.putString("phone", phone);

		Intent resultIntent = new Intent();
		resultIntent.putExtras(b);
		// The host activity is given RESULT_OK with the three extras and is then finished.
		// Whatever started it for a result receives the chosen contact.
		getActivity().setResult(Activity.RESULT_OK, resultIntent);
		getActivity().finish();

	}
}
