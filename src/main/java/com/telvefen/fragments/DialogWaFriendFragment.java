/*
 * Lists friend requests in sorted order and sends accept, reject and cancel actions to the server
 * through tasks that call back into this fragment. Loading happens once through
 * moveToDialogWaFriendFragment after the view exists. A tap stores its row in selectedPos and
 * reads that row's id from list, and the callbacks use the same position to remove the row. An
 * accepted request is also written to the local database through DatabaseHelper before its row is
 * removed.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.DialogWAFriendAdapter;
import com.telvefen.async_tasks.AcceptRejectFriendByRowIdAsyncTask;
import com.telvefen.async_tasks.CancelFriendRequestAsyncTask;
import com.telvefen.async_tasks.GetFriendRequestsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogWaFriendFragment extends Fragment implements GetFriendRequestsAsyncTask.OnGetWaFriendRequestsListener, DialogWAFriendAdapter.FriendRequestClickListener, AcceptRejectFriendByRowIdAsyncTask.OnAcceptRejectFriendRequestListener, CancelFriendRequestAsyncTask.OnCancelFriendRequestListener {

    private List<WaUserBean> list = new ArrayList<>();
    private DialogWAFriendAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    /**
     * flag is passed to the first friend-request task and then cleared; isFirstTime below stops
     * repeated loads.
     */
    private boolean flag = true;
    private NetworkStatus networkStatus;
    private Helper helper;
    private DatabaseHelper dbHelper;
    private View view;
    private boolean isFirstTime = true;
    /**
     * Set by each tap and read by every result callback, including the two-argument onError, to
     * pick the row to remove or store.
     */
    private int selectedPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkStatus = NetworkStatus.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());
        dbHelper = DatabaseHelper.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_notification_fragment, null);

        listView = view.findViewById(R.id.lv_dialog_notification);
        emptyView = view.findViewById(R.id.no_record_found);
        // The no-record text shows while the list has no adapter or an empty one.
        listView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    @Override
    public void onGetFriendRequestResult(boolean success, String Message, List<WaUserBean> list) {

        // Each result replaces the rows: after clear the size check passes, so a fresh adapter is
        // built over the new rows sorted by WaUserBean's natural ordering.
        this.list.clear();
        if (this.list.size() == 0) {
            this.list.addAll(list);
            Collections.sort(this.list);
            adapter = new DialogWAFriendAdapter(getActivity(), this.list, this);
            listView.setAdapter(adapter);
        } else {
            this.list.addAll(list);
            Collections.sort(this.list);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onAcceptClicked(int pos) {
        this.selectedPos = pos;
        if (networkStatus.isNetworkAvailable()) {

            // The row id is turned into a String by concatenation because the task takes String
            // arguments; "1" here and "0" in onRejectClicked go to the same task.
            new AcceptRejectFriendByRowIdAsyncTask(getActivity(), this).execute(list.get(pos).getRowId() + "", "1");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onCancelClicked(int pos) {
        this.selectedPos = pos;
        if (networkStatus.isNetworkAvailable()) {
            // Cancel uses its own task and sends only the row id.
            new CancelFriendRequestAsyncTask(getActivity(), this).execute(list.get(pos).getRowId() + "");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onRejectClicked(MyConstants.WA_FRIEND_STATUS status, int pos) {
        this.selectedPos = pos;

        if (networkStatus.isNetworkAvailable()) {
            // Sends the row id with "0" to the same task that accept uses with "1".
            new AcceptRejectFriendByRowIdAsyncTask(getActivity(), this).execute(list.get(pos).getRowId() + "", "0");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onAcceptRejectFriendRequestResult(boolean success, String Message, boolean isAccept) {
        if (!success) {
            helper.showToast(Message);
            return;
        }
        // The bean is read before the remove below, since afterwards selectedPos would index the
        // following row.
        if (isAccept) {

            dbHelper.addWaFriend(list.get(selectedPos));
        }
        // The row is dropped only after the server has accepted the change.
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCancelFriendRequestResult(boolean success, String Message) {
        // Removes the row on every cancel result, whatever success holds.
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();
    }

    public void moveToDialogWaFriendFragment() {
        // Runs once per instance; an offline first call still clears isFirstTime, so only the
        // toast appears and no load follows.
        if (isFirstTime) {
            if (networkStatus.isNetworkAvailable()) {

                new GetFriendRequestsAsyncTask(getActivity(), this, flag).execute("DialogWaFriendFragment");
                if (flag) flag = false;

            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
            isFirstTime = false;
        }
    }

    /**
     * Second error callback, carrying a server error type; only the types tested below remove the
     * tapped row, the rest just show the message.
     */
    @Override
    public void onError(String Message, int errorTypeDecider) {

        helper.showToast(Message);
        // The row goes when its account (2), a block (20) or the request itself (21) is gone.
        if (errorTypeDecider == 2 || errorTypeDecider == 20 || errorTypeDecider == 21) {
            list.remove(selectedPos);
            adapter.notifyDataSetChanged();
        }

    }
}
