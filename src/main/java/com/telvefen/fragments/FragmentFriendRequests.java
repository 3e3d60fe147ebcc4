/*
 * Shows pending friend requests, newest first, and lets the user accept, reject, cancel or resend
 * each one through async tasks. A row action records the row in selectedPos, and the matching
 * result callback removes that row or, for an accept, also saves it to the database as a friend.
 * The list object is shared with the adapter built in onCreateView, so it is only changed in
 * place. Fetches start from moveToFragmentFriendRequests, which also clears stored
 * incoming-request notifications.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.AdapterFriendRequests;
import com.telvefen.async_tasks.AcceptRejectFriendByRowIdAsyncTask;
import com.telvefen.async_tasks.CancelFriendRequestAsyncTask;
import com.telvefen.async_tasks.GetFriendRequestsAsyncTask;
import com.telvefen.async_tasks.ResendFriendRequestByRowIdAsyncTask;
import com.telvefen.base_fragment.BaseFragment;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentFriendRequests extends BaseFragment implements
        GetFriendRequestsAsyncTask.OnGetWaFriendRequestsListener,
        AdapterFriendRequests.FriendRequestClickListener, AcceptRejectFriendByRowIdAsyncTask.OnAcceptRejectFriendRequestListener,
        CancelFriendRequestAsyncTask.OnCancelFriendRequestListener, Helper.OnAlertDialogStringButtonClickListener,
        ResendFriendRequestByRowIdAsyncTask.OnResendFriendRequestListener {


    private View view;
    private ListView listView;
    private TextView emptyView;
    /**
     * Shared with the adapter, so it is cleared, refilled and trimmed in place rather than
     * replaced.
     */
    private List<WaUserBean> list = new ArrayList<>();
    private AdapterFriendRequests adapter;
    private DatabaseHelper dbHelper;
    private NetworkStatus networkStatus;
    private Helper helper;
    /**
     * Row index used by whichever result callback arrives next. A second click before a result
     * replaces it.
     */
    private int selectedPos;
    /**
     * True only for the first fetch, which passes it to the task; later fetches pass false.
     */
    private boolean flag = true;

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    @Override
    public void onGetFriendRequestResult(boolean success, String Message, List<WaUserBean> list) {
        if (getParentFragment().isAdded()) {
            // Collections.sort is stable, so reversing first gives rows with equal request times
            // the opposite of the server's order after sorting.
            Collections.reverse(list);
            this.list.clear();
            this.list.addAll(list);

            Collections.sort(this.list, new ListComparator());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAcceptClicked(int pos) {
        selectedPos = pos;

        if (networkStatus.isNetworkAvailable()) {
            // Accept and reject share one task and differ only in the second argument: "1" for
            // accept, "0" for reject.
            new AcceptRejectFriendByRowIdAsyncTask(getActivity(), this).execute("" + list.get(pos).getRowId(), "1");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onCancelClicked(int pos) {
        selectedPos = pos;
        // The user name is inserted into the confirmation text. A yes answer continues in
        // onPositiveStringButtonClick.
        helper.showCustomAlertDialog(getActivity(), this, R.string.alert_title, getString(R.string.want_cancel_pending_friends_dialog, list.get(pos).getUserName()));
    }

    @Override
    public void onResendClicked(int pos) {
        selectedPos = pos;

        if (networkStatus.isNetworkAvailable()) {
            // Sends the stored user id followed by the row id.
            new ResendFriendRequestByRowIdAsyncTask(getActivity(), this).execute(WaPreferences.getInstance(getActivity()).getUserId(), "" + list.get(pos).getRowId());
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onRejectClicked(MyConstants.WA_FRIEND_STATUS status, int pos) {
        selectedPos = pos;
        if (networkStatus.isNetworkAvailable()) {
            new AcceptRejectFriendByRowIdAsyncTask(getActivity(), this).execute("" + list.get(pos).getRowId(), "0");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onAcceptRejectFriendRequestResult(boolean success, String Message, boolean isAccept) {
        // On accept, the friend is saved with status FRIEND so the current-friends screen can load
        // it from the database. A failed accept keeps the row; a rejected row is removed whatever
        // the value of success.
        if (isAccept) {
            if (!success) {
                return;
            }
            list.get(selectedPos).setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND);
            dbHelper.addWaFriend(list.get(selectedPos));
        }
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelFriendRequestResult(boolean success, String Message) {
        // The row is removed whatever the success flag says.
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_friend_requests, null);
        listView = (ListView) view.findViewById(R.id.friendRequestsList);
        emptyView = (TextView) view.findViewById(R.id.no_record_found);
        listView.setEmptyView(emptyView);
        adapter = new AdapterFriendRequests(getActivity(), list, this);
        listView.setAdapter(adapter);


        return view;
    }

    @Override
    public void refreshData(Object... objects) {
        PushNotificationBadgeCountBean countBean= (PushNotificationBadgeCountBean) objects[0];
        if(countBean.getPushType().equalsIgnoreCase("incoming_friend_request")) {
            moveToFragmentFriendRequests();
        }
    }

    public void moveToFragmentFriendRequests() {

        /*Remove All Friends Request Push*/
        dbHelper.deleteNotificationBean("incoming_friend_request");

        helper.cancelNotification(201603);
        // Sets the badge to the value fetchAllNotificationBean returns after the delete above.
        helper.setBadgeCount(dbHelper.fetchAllNotificationBean());

        if (networkStatus.isNetworkAvailable()) {
            // Passes this class's name as the task's argument. The result arrives in
            // onGetFriendRequestResult.
            new GetFriendRequestsAsyncTask(getActivity(), this, flag).execute("FragmentFriendRequests");
            if (flag)
                flag = false;
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onPositiveStringButtonClick(boolean isYes) {
        if (networkStatus.isNetworkAvailable()) {
            new CancelFriendRequestAsyncTask(getActivity(), this).execute("" + list.get(selectedPos).getRowId());
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onNegativeStringButtonClick(boolean isYes) {

    }

    @Override
    public void onResendFriendRequestResult(boolean success, String Message, int code) {
        helper.showToast(Message);

        // Only result codes 5, 6 and 7 remove the row; any other code leaves it after the toast.
        if(code==5 || code==6 || code==7){
            list.remove(selectedPos);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String Message, int response_error_key_code) {
        helper.showToast(Message);
        // The row goes when its account (2), a block (20) or the request itself (21) is gone.
        if (response_error_key_code == 2
                || response_error_key_code == 20
                || response_error_key_code == 21){
            list.remove(selectedPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 116:
                    if (data != null) {
                        if (data.getStringExtra("position") != null) {
                            // A RESULT_OK with request code 116 and a "position" extra removes the
                            // row at that index. parseInt throws if the extra is not a number.
                            list.remove(Integer.parseInt(data.getStringExtra("position")));
                            adapter.notifyDataSetChanged();

                        }
                    }
                    break;

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These singletons must exist before any click or task callback, since every handler uses
        // them.
        networkStatus = NetworkStatus.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());
        dbHelper = DatabaseHelper.getInstance(getActivity());
    }

    /**
     * Orders rows by request-sent time as text, largest first, ignoring case. For example, "10"
     * sorts before "09" because "10".compareToIgnoreCase("09") is positive. The order matches time
     * order only when the stored format sorts that way.
     */
    private class ListComparator implements Comparator<WaUserBean> {
        @Override
        public int compare(WaUserBean lhs, WaUserBean rhs) {

            return rhs.getRequestsentTime().compareToIgnoreCase(lhs.getRequestsentTime());

        }
    }
}
