/*
 * Lists pending trustee requests, both sent and received, and lets the user resend, accept, cancel
 * or reject each one. A fetch starts in moveToPendingTrusteesFragment, which refreshData calls for
 * an incoming-trustee push. Its result callback replaces the list contents and sets a fresh
 * adapter. Row clicks from the adapter record selectedPos, and for cancel also the row's bean,
 * then start an async task or a confirm dialog. Each task's result callback removes the row at
 * selectedPos. onCreate must run before any click or refresh, because every handler uses the
 * helper, network and database singletons it sets.
 */
package com.telvefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.PendingTrusteesAdapter;
import com.telvefen.async_tasks.AcceptRejectTrusteeAsyncTask;
import com.telvefen.async_tasks.CancelSendTrusteesRequestAsyncTask;
import com.telvefen.async_tasks.GetPendingTrusteesAsyncTask;
import com.telvefen.async_tasks.ResendTrusteeRequestAsyncTask;
import com.telvefen.base_fragment.BaseFragment;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PendingTrusteesFragment extends BaseFragment implements PendingTrusteesAdapter.TrusteeRequestClickListener,
		GetPendingTrusteesAsyncTask.OnGetPendingTrusteeRequestsListener, AcceptRejectTrusteeAsyncTask.OnAcceptRejectTrusteeRequestListener,
		ResendTrusteeRequestAsyncTask.OnResendTrusteeRequestListener,
		CancelSendTrusteesRequestAsyncTask.OnCancelTrusteeSendRequestListener,
		Helper.OnAlertDialogStringButtonClickListener {

	private Helper helper;
	private TextView emptyView;
	private View view;
	private List<TrusteeInfoBean> list = new ArrayList<TrusteeInfoBean>();
	private ListView listView;
	private NetworkStatus networkStatus;
	/**
	 * True until the first fetch is started. Only that first GetPendingTrusteesAsyncTask receives
	 * true; later fetches receive false.
	 */
	private boolean flag;
	/**
	 * Row chosen for cancel, read later by onPositiveStringButtonClick because the dialog callback
	 * carries no row. Until the first cancel click it is the empty bean made in the constructor.
	 */
	private TrusteeInfoBean bean;
	/**
	 * Index of the last clicked row. The result callbacks remove this index, so it must still
	 * point at the same row when the task finishes.
	 */
	private int selectedPos;

	private PendingTrusteesAdapter adapter;

	private DatabaseHelper dbHelper;

	public PendingTrusteesFragment() {
		flag = true;
		bean = new TrusteeInfoBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chat_friends, null);
		listView = (ListView) view.findViewById(R.id.currentFriendsList);
		emptyView = (TextView) view.findViewById(R.id.no_record_found);
		// The TextView replaces the list while the adapter is missing or empty, so it also shows
		// before the first fetch returns.
		listView.setEmptyView(emptyView);
		return view;
	}

	@Override
	public void refreshData(Object... objects) {
		// objects[0] must be a PushNotificationBadgeCountBean. An empty argument array throws
		// ArrayIndexOutOfBoundsException, and pushes of any other type are ignored.
		PushNotificationBadgeCountBean badgeCountBean = (PushNotificationBadgeCountBean) objects[0];
		if (badgeCountBean.getPushType().equalsIgnoreCase(
				"incoming_trustee_request")) {
			moveToPendingTrusteesFragment();
		}
	}

	@Override
	public void onResendClicked(int pos, TrusteeInfoBean bean) {
		selectedPos = pos;
		if (networkStatus.isNetworkAvailable()) {

			// The resend button does one of two things. For a sent request it resends it. For a
			// received request it accepts it by passing "1". Any other status does nothing.
			if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
				new ResendTrusteeRequestAsyncTask(getActivity(), this)
						.execute(WaPreferences.getInstance(getActivity())
								.getUserId(), bean.getTrusteeRowId());
			} else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
				new AcceptRejectTrusteeAsyncTask(getActivity(), this).execute(
						bean.getTrusteeRowId(), "1");
			}

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onCancelClicked(int pos, TrusteeInfoBean bean) {
		selectedPos = pos;
		this.bean = bean;
		helper.showCustomAlertDialog(
				getActivity(),
				this,
				R.string.alert_title,
				getString(R.string.want_cancel_pending_trustee_dialog,
						bean.getTrusteeName()));
	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void onGetPendingTrusteeRequestResult(boolean success,
			String Message, List<TrusteeInfoBean> list) {

		// Results that arrive after the parent fragment is no longer added are dropped.
		if (getParentFragment().isAdded()) {
			this.list.clear();

			Collections.sort(list, new ListComparator());
			if (this.list.size() == 0) {
				this.list.addAll(list);
				adapter = new PendingTrusteesAdapter(getActivity(), this.list,
						this);
				listView.setAdapter(adapter);
			} else {
				this.list.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAcceptRejectTrusteeRequestResult(boolean success,
			String Message, boolean isAccept) {
		// Drops the row only when the server call succeeded.
		if (success) {
			list.remove(selectedPos);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResendTrusteeRequestResult(boolean success, String Message,
			int responseErrorKeyCode) {
		helper.showToast(Message);
		// The row is dropped for these three error codes whatever success says. Any other code
		// leaves it in place.
		if (responseErrorKeyCode == 5 || responseErrorKeyCode == 6
				|| responseErrorKeyCode == 7) {
			list.remove(selectedPos);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelTrusteeSendRequestResult(boolean success, String Message) {
		helper.showToast(Message);
		// Removes the row only if the cancel succeeded, as the accept/reject result does.
		if (success) {
			list.remove(selectedPos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the stored notifications for incoming trustee requests and the matching system
	 * notification, then updates the badge from what stays in the database before fetching again.
	 */
	public void moveToPendingTrusteesFragment() {
		// Deleting first means the badge count read two lines later no longer includes these
		// notifications.
		dbHelper.deleteNotificationBean("incoming_trustee_request");
		helper.cancelNotification(201602);
		helper.setBadgeCount(dbHelper.fetchAllNotificationBean());
		if (networkStatus.isNetworkAvailable()) {
			new GetPendingTrusteesAsyncTask(getActivity(), this, flag)
					.execute("PendingTrusteesFragment");
			if (flag) {
				flag = false;
			}

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	private class ListComparator implements Comparator<TrusteeInfoBean> {
		@Override
		public int compare(TrusteeInfoBean o1, TrusteeInfoBean o2) {
			// o2 is compared with o1, so the order is descending by the time string, ignoring
			// case. For example, with o1 "a" and o2 "b" the result is positive, so "b" sorts
			// first. The order is chronological only if the strings sort lexically by time.
			return o2.getTrusteeLastseenTime().compareToIgnoreCase(
					o1.getTrusteeLastseenTime());
		}

	}

	@Override
	public void onPositiveStringButtonClick(boolean isYes) {
		// The confirm button cancels a sent request, or rejects a received one by passing "0".
		// isYes is not read.
		if (networkStatus.isNetworkAvailable()) {
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
				new CancelSendTrusteesRequestAsyncTask(getActivity(), this)
						.execute(bean.getTrusteeRowId());
			} else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED){
				new AcceptRejectTrusteeAsyncTask(getActivity(), this).execute(
						bean.getTrusteeRowId(), "0");
			}

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onNegativeStringButtonClick(boolean isYes) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == FragmentActivity.RESULT_OK) {
			switch (requestCode) {
			case 116:
				if (data != null) {
					// The extra holds the index as a string. parseInt throws NumberFormatException
					// on non-numeric text, and the index must lie within the list.
					if (data.getStringExtra("position") != null) {
						list.remove(Integer.parseInt(data
								.getStringExtra("position")));
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These singletons are set here rather than in onCreateView because the click and refresh
		// handlers depend on them.
		networkStatus = NetworkStatus.getInstance(getActivity());
		helper = Helper.getInstance(getActivity());
		dbHelper = DatabaseHelper.getInstance(getActivity());

	}

}
