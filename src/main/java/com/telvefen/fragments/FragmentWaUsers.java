/*
 * Shows a paged, searchable list of WaUserBean users in which each row can be marked for a friend
 * request, a trustee request or both. Rows are marked one at a time through the adapter callbacks
 * or in bulk with two select-all checkboxes. The first rows, paging cursor and search text come
 * from the host ActivityAddFriends. Further pages arrive through SearchWaUserAsyncTask into
 * onSearchwaUserResult, which appends them to the list the adapter shares. onDoneClicked gathers
 * the marked ids into JSON and sends them with AddWaFriendTrusteeAsyncTask, whose success callback
 * opens a dialog of follow-up options.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.ActivityAddFriends;
import com.telvefen.R;
import com.telvefen.adapter.AdapterAddFriend;
import com.telvefen.async_tasks.AddWaFriendTrusteeAsyncTask;
import com.telvefen.async_tasks.SearchWaUserAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentWaUsers extends Fragment implements
		SearchWaUserAsyncTask.OnSearchwaUserListener,
		AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener,
		AdapterAddFriend.AddFriendInterface {

	/**
	 * footerView is a loading row, visible only while getNextPage waits for a search result or an
	 * error.
	 */
	private View view, footerView;
	/**
	 * setView hands this same list object to the adapter, so appending to it or clearing it and
	 * then calling notifyDataSetChanged is how the ListView changes. Reassigning the field would
	 * detach it from the adapter.
	 */
	private List<WaUserBean> mWaUserBeanList = new ArrayList<WaUserBean>();
	private ListView listView;
	private Helper helper;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private TextView emptyView;
	private AdapterAddFriend adapter;
	/**
	 * Paging cursor for the search task. Each result callback replaces it, and a new search resets
	 * it to 0.
	 */
	private int offset;
	/**
	 * isServiceInProgress stops getNextPage from starting a second request while one is pending.
	 * The select-all flags tell a box's listener whether an uncheck should clear every row or only
	 * change the box.
	 */
	private boolean moreFlag, isServiceInProgress = false,
			selectAllTrusteeFlag = false, selectAllFriendsFlag = false;
	/**
	 * items stays null when fromWhere is neither "fromFriends" nor "fromTrustees".
	 */
	private String searchString, items[];
	private CheckBox cbSelectAllFriends, cbSelectAllTrustee;
	/**
	 * Counts of rows whose friend or trustee checkbox is enabled. A select-all box is disabled
	 * when its count is zero. The counts add up across pages and are reset only by a new search.
	 */
	private int totalTrusteeEnabled = 0, totalFriendEnabled = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be attached to ActivityAddFriends, or these casts throw
		// ClassCastException.
		offset = ((ActivityAddFriends) getActivity()).getOffset();
		moreFlag = ((ActivityAddFriends) getActivity()).isMoreFlag();
		mWaUserBeanList.addAll(((ActivityAddFriends) getActivity()).getList());
		// Sorted by WaUserBean's natural ordering.
		Collections.sort(mWaUserBeanList);
		searchString = ((ActivityAddFriends) getActivity()).getSearchText();

		// getArguments() must not be null here. fromWhere only picks which screen name the
		// "return" option mentions.
		String fromWhere = getArguments().getString("fromWhere");
		if (fromWhere != null && fromWhere.equalsIgnoreCase("fromFriends")) {
			items = new String[] {
					getActivity().getResources().getString(
							R.string.alert_dialog_option_invite),
					getActivity().getResources().getString(
							R.string.alert_dialog_option_return,
							getActivity().getResources().getString(
									R.string.my_wa_friends)),
					getActivity().getResources().getString(
							R.string.alert_dialog_option_goto_chats) };
		} else if (fromWhere != null
				&& fromWhere.equalsIgnoreCase("fromTrustees")) {
			items = new String[] {
					getActivity().getResources().getString(
							R.string.alert_dialog_option_invite),
					getActivity().getResources().getString(
							R.string.alert_dialog_option_return,
							getActivity().getResources().getString(
									R.string.my_trustees)),
					getActivity().getResources().getString(
							R.string.alert_dialog_option_goto_chats) };
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wa_users, null);
		networkStatus = NetworkStatus.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());
		helper = Helper.getInstance(getActivity());

		listView = (ListView) view.findViewById(R.id.addFriendWaUserList);
		emptyView = ((TextView) view.findViewById(R.id.no_record_found));
		listView.setEmptyView(emptyView);

		footerView = inflater.inflate(R.layout.view_footer, null);
		// The footer is added before setView installs the adapter, because older ListView versions
		// accept footer views only before an adapter is set.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		cbSelectAllFriends = (CheckBox) view
				.findViewById(R.id.addFriendCBFriend);
		cbSelectAllTrustee = (CheckBox) view
				.findViewById(R.id.addFriendCBTrustee);

		// Rows already handed over by the activity are shown at once. Otherwise the first page is
		// requested at the activity's offset, and the adapter is built when the result arrives.
		if (adapter == null) {
			if (mWaUserBeanList.size() > 0) {
				setView();
			} else {
				if (networkStatus.isNetworkAvailable()) {
					new SearchWaUserAsyncTask(getActivity(), this, offset, true)
							.execute(searchString);
				} else {
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
			}
		}

		cbSelectAllFriends
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking the box marks every friend-enabled row as request sent. Rows
						// with a disabled friend checkbox keep their status.
						if (isChecked) {
							for (WaUserBean waUserBean : mWaUserBeanList) {
								if (waUserBean.isCbFriendEnabled())
									waUserBean
											.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
							}
							selectAllFriendsFlag = true;
						} else if (selectAllFriendsFlag) {
							for (WaUserBean waUserBean : mWaUserBeanList) {
								if (waUserBean.isCbFriendEnabled()) {
									waUserBean
											.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
									if (waUserBean.isCbTrusteeEnabled()) {
										waUserBean
												.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
									}
								}
							}
							selectAllTrusteeFlag = false;
							cbSelectAllTrustee.setChecked(false);
							selectAllFriendsFlag = false;
						}
						adapter.notifyDataSetChanged();
					}
				});

		cbSelectAllTrustee
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking all trustees also marks the friend status on rows that allow
						// it. Setting the friends flag first and then checking that box lets its
						// listener mark every remaining friend-enabled row.
						if (isChecked) {
							for (WaUserBean waUserBean : mWaUserBeanList) {
								if (waUserBean.isCbTrusteeEnabled()) {
									waUserBean
											.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT);
									if (waUserBean.isCbFriendEnabled()) {
										waUserBean
												.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
									}
								}
							}
							selectAllFriendsFlag = true;
							cbSelectAllFriends.setChecked(true);
							selectAllTrusteeFlag = true;
						} else if (selectAllTrusteeFlag) {
							for (WaUserBean userBean : mWaUserBeanList) {
								if (userBean.isCbTrusteeEnabled()) {
									userBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
								}
							}
							selectAllTrusteeFlag = false;
						}
						adapter.notifyDataSetChanged();
					}
				});

		((TextView) view.findViewById(R.id.addFriendTvTemp)).setTextColor(pref
				.getColorCodeForText());
		return view;
	}

	private void setView() {
		if (adapter == null) {
			adapter = new AdapterAddFriend(getActivity(), mWaUserBeanList, this);
			adapter.setGetNextPageFlag(moreFlag);
			listView.setAdapter(adapter);
			// After the adapter exists: checking a select-all box here fires its listener, which
			// refreshes the adapter.
			checkAllSelectionVisibleOrNot();
		}
	}

	/**
	 * If no row allows a friend request, the box is shown checked but disabled. The setChecked
	 * call runs the listener, which changes no row but sets selectAllFriendsFlag. The same holds
	 * for trustees.
	 */
	private void checkAllSelectionVisibleOrNot() {
		if (mWaUserBeanList.size() > 0) {
			for (WaUserBean userBean : mWaUserBeanList) {
				if (userBean.isCbFriendEnabled())
					totalFriendEnabled++;
				if (userBean.isCbTrusteeEnabled())
					totalTrusteeEnabled++;
			}

			if (totalFriendEnabled == 0) {
				cbSelectAllFriends.setChecked(true);
				cbSelectAllFriends.setEnabled(false);
			} else {
				cbSelectAllFriends.setEnabled(true);
			}
			if (totalTrusteeEnabled == 0) {
				cbSelectAllTrustee.setChecked(true);
				cbSelectAllTrustee.setEnabled(false);
			} else {
				cbSelectAllTrustee.setEnabled(true);
			}
		}
	}

	/**
	 * A row counts only if its checkbox is enabled and its status is request sent. For example, a
	 * user marked as both friend and trustee lands in listFriend and in listTrustee, but only once
	 * in QBIdsOfSelectedUsers.
	 */
	public void onDoneClicked() {
		ArrayList<String> listFriend = new ArrayList<String>();
		ArrayList<String> listTrustee = new ArrayList<String>();
		ArrayList<String> QBIdsOfSelectedUsers = new ArrayList<String>();

		for (WaUserBean userBean : mWaUserBeanList) {
			if (userBean.isCbFriendEnabled()
					&& userBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
				try {
					listFriend.add("" + userBean.getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (userBean.isCbTrusteeEnabled()
					&& userBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT) {
				try {
					listTrustee.add("" + userBean.getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if ((userBean.isCbTrusteeEnabled() && userBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT)
					|| (userBean.isCbFriendEnabled() && userBean
							.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT)) {
				try {
					QBIdsOfSelectedUsers.add("" + userBean.getQuickBloxId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A failure while building the JSON is only printed, and the request still goes out with
		// whatever fields were set.
		JSONObject json = new JSONObject();
		try {
			json.put("userId", pref.getUserId());
			json.put("userSecurity", "USER_SECURITY_PLACEHOLDER");
			json.put("friendsIds", new JSONArray(listFriend));
			json.put("trusteesIds", new JSONArray(listTrustee));
			json.put("quickbloxIds", new JSONArray(QBIdsOfSelectedUsers));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// QBIdsOfSelectedUsers can only be non-empty when one of the two id lists is, so checking
		// those two is enough.
		if (listTrustee.size() <= 0 && listFriend.size() <= 0) {
			helper.showToast(getString(R.string.select_some_trustee_or_friend));
		} else if (networkStatus.isNetworkAvailable()) {
			new AddWaFriendTrusteeAsyncTask(getActivity(), this, json)
					.execute();
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	/**
	 * Text equal to the current search, ignoring case, starts no request.
	 */
	public void onSearchClicked(String searchText) {

		if (!searchString.equalsIgnoreCase(searchText)) {
			totalTrusteeEnabled = 0;
			totalFriendEnabled = 0;
			// Unchecking while the flag is still true makes the listener clear every row's status
			// before the list is emptied.
			if (cbSelectAllTrustee.isChecked()) {
				cbSelectAllTrustee.setChecked(false);
				selectAllTrusteeFlag = false;
			}
			if (cbSelectAllFriends.isChecked()) {
				cbSelectAllFriends.setChecked(false);
				selectAllFriendsFlag = false;
			}

			searchString = searchText;
			// A new non-empty search restarts paging from offset 0 and empties the shared list so
			// the old rows vanish at once.
			if (searchString.length() > 0) {
				offset = 0;
				moreFlag = false;
				mWaUserBeanList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				if (networkStatus.isNetworkAvailable()) {
					new SearchWaUserAsyncTask(getActivity(), this, offset, true)
							.execute(searchString);
					isServiceInProgress = true;
				} else {
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
			} else {
				helper.showToast(getString(R.string.Toast_add_searchtext));
			}
		}
		if (searchString.length() == 0) {
			helper.showToast(getString(R.string.Toast_add_searchtext));
		}
	}

	/**
	 * Runs only while the last result reported more pages and no request is pending. The footer
	 * stays visible until onSearchwaUserResult or onError hides it.
	 */
	public void getNextPage() {
		if (moreFlag && !isServiceInProgress) {
			if (networkStatus.isNetworkAvailable()) {
				footerView.setVisibility(View.VISIBLE);
				new SearchWaUserAsyncTask(getActivity(), this, offset)
						.execute(searchString);
				isServiceInProgress = true;
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		}
	}

	/**
	 * Clearing the in-progress flag lets getNextPage retry.
	 */
	@Override
	public void onError(String Message) {
		isServiceInProgress = false;
		footerView.setVisibility(View.GONE);
		helper.showToast(Message);
	}

	@Override
	public void onSearchwaUserResult(boolean success, String Message,
			ArrayList<WaUserBean> waUserBean, boolean moreFlag, int offset) {
		footerView.setVisibility(View.GONE);
		isServiceInProgress = false;
		this.moreFlag = moreFlag;
		this.offset = offset;
		// Active select-all flags carry over to the new page, so rows that arrive after "select
		// all" was checked come in already marked.
		for (WaUserBean waUserBeans : waUserBean) {
			if (waUserBeans.isCbFriendEnabled()) {
				if (selectAllFriendsFlag) {
					waUserBeans.setFriendStatus(selectAllFriendsFlag ? MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT
							: MyConstants.WA_FRIEND_STATUS.NONE);
				}
				totalFriendEnabled++;
			}
			if (waUserBeans.isCbTrusteeEnabled()) {
				if (selectAllTrusteeFlag) {
					waUserBeans.setTrusteeStatus(selectAllTrusteeFlag ? MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT
							: MyConstants.WA_TRUSTEE_STATUS.NONE);
				}
				totalTrusteeEnabled++;
			}
		}

		// The checkbox drawable is removed along with disabling it, so a box that cannot be used
		// is also hidden. Because the counts add up, a page with no enabled rows after one with
		// three leaves the box enabled.
		if (totalFriendEnabled == 0) {
			cbSelectAllFriends.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			cbSelectAllFriends.setEnabled(false);
		} else {
			cbSelectAllFriends
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							0,
							R.drawable.selector_add_friend_cb);
			cbSelectAllFriends.setEnabled(true);
		}
		if (totalTrusteeEnabled == 0) {
			cbSelectAllTrustee.setEnabled(false);
			cbSelectAllTrustee
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			cbSelectAllTrustee.setEnabled(true);
			cbSelectAllTrustee
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							0,
							R.drawable.selector_add_friend_cb);
		}

		mWaUserBeanList.addAll(waUserBean);
		Collections.sort(waUserBean);
		// The first result that arrives with no adapter yet builds it through setView. Later
		// results only refresh it with the new paging flag.
		if (adapter != null) {
			adapter.setGetNextPageFlag(moreFlag);
			adapter.notifyDataSetChanged();
		} else {
			setView();
			adapter.setGetNextPageFlag(moreFlag);
		}
		// lay3 is hidden whenever the list is empty.
		if (mWaUserBeanList.size() == 0) {
			view.findViewById(R.id.lay3).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.lay3).setVisibility(View.VISIBLE);
		}
	}

	// Callback from AddWaFriendTrusteeAsyncTask
	@Override
	public void onAddWaFriendTrusteeResult(boolean success, String Message) {
		// A failed add shows nothing.
		if (success) {
			helper.showAlertDialogOption(getActivity(), items);
		}
	}

	// Callback from adapter
	@Override
	public void cbTrusteeChecked(boolean checked) {
		// Called when one row's trustee checkbox changes. The select-all box is checked only if no
		// row in the whole list still has trustee status NONE.
		if (checked) {
			for (WaUserBean waUserBean : mWaUserBeanList) {
				if (waUserBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE) {
					return;
				}
			}
			cbSelectAllTrustee.setChecked(true);
		} else {
			// The flag is cleared before unchecking, so the listener turns off the box without
			// clearing the other rows.
			selectAllTrusteeFlag = false;
			cbSelectAllTrustee.setChecked(false);
		}
	}

	@Override
	public void cbFriendChecked(boolean checked) {
		// Same rule for friend status: one row still at NONE keeps the box unchecked, and
		// unchecking a row clears the flag first so the other rows keep their status.
		if (checked) {
			for (WaUserBean waUserBean : mWaUserBeanList) {
				if (waUserBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {
					return;
				}
			}
			cbSelectAllFriends.setChecked(true);
		} else {
			selectAllFriendsFlag = false;
			cbSelectAllFriends.setChecked(false);
		}
	}
}
