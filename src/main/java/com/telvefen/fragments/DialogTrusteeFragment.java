/*
 * Shows pending trustee requests in a list and turns row button taps into network tasks whose
 * callbacks come back to this same fragment. The list is loaded once through
 * moveToDialogTrusteeFragment, which needs onCreate and onCreateView to have run, because it uses
 * networkStatus and its result uses listView. A tap stores its row position in selectedPos and
 * starts a resend, cancel or accept/reject task, depending on whether the row's request was sent
 * or received. The matching callback then removes that position from list and refreshes the
 * adapter.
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
import com.telvefen.adapter.DialogTrusteesAdapter;
import com.telvefen.async_tasks.AcceptRejectTrusteeAsyncTask;
import com.telvefen.async_tasks.CancelSendTrusteesRequestAsyncTask;
import com.telvefen.async_tasks.GetPendingTrusteesAsyncTask;
import com.telvefen.async_tasks.ResendTrusteeRequestAsyncTask;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class DialogTrusteeFragment extends Fragment implements DialogTrusteesAdapter.TrusteeRequestClickListener, GetPendingTrusteesAsyncTask.OnGetPendingTrusteeRequestsListener, AcceptRejectTrusteeAsyncTask.OnAcceptRejectTrusteeRequestListener, ResendTrusteeRequestAsyncTask.OnResendTrusteeRequestListener, CancelSendTrusteesRequestAsyncTask.OnCancelTrusteeSendRequestListener {
    private List<TrusteeInfoBean> list = new ArrayList<>();
    private DialogTrusteesAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    private NetworkStatus networkStatus;
    private Helper helper;
    private View view;
    /**
     * isFirstTime lets moveToDialogTrusteeFragment load only once per instance; flag is handed to
     * the first load task and cleared afterwards.
     */
    private boolean isFirstTime = true, flag = true;
    /**
     * Row position of the last tapped button, which the result callbacks use to pick the row to
     * drop; it is only correct while it still indexes the row that started the request.
     */
    private int selectedPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers come from getInstance with the activity, so the fragment must be attached
        // when onCreate runs.
        networkStatus = NetworkStatus.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_notification_fragment, null);

        listView = view.findViewById(R.id.lv_dialog_notification);
        emptyView = view.findViewById(R.id.no_record_found);
        // ListView shows emptyView whenever it has no adapter or an empty one, so the no-record
        // text stays visible until a load returns rows.
        listView.setEmptyView(emptyView);


        return view;
    }


    @Override
    public void onResendClicked(int pos, TrusteeInfoBean bean) {
        this.selectedPos = pos;
        if (networkStatus.isNetworkAvailable()) {

            // A request this user sent is resent with the user id and trustee row id; a received
            // one goes to the accept/reject task with "1", the same value the friend dialog's
            // accept tap sends; any other status starts no task.
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT)

                new ResendTrusteeRequestAsyncTask(getActivity(), this).execute(WaPreferences.getInstance(getActivity()).getUserId(), bean.getTrusteeRowId());
            else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {

                new AcceptRejectTrusteeAsyncTask(getActivity(), this).execute(bean.getTrusteeRowId(), "1");
            }
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onCancelClicked(int pos, TrusteeInfoBean bean) {
        this.selectedPos = pos;
        if (networkStatus.isNetworkAvailable()) {

            // Cancels a sent request by trustee row id, or passes "0" to the accept/reject task
            // for a received one; other statuses start no task.
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT)

                new CancelSendTrusteesRequestAsyncTask(getActivity(), this).execute(bean.getTrusteeRowId());
            else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)

                new AcceptRejectTrusteeAsyncTask(getActivity(), this).execute(bean.getTrusteeRowId(), "0");
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }


    @Override
    public void onGetPendingTrusteeRequestResult(boolean success, String Message, List<TrusteeInfoBean> list) {


        // Clearing first makes the size check below true, so every result builds a new adapter
        // over this.list holding just the new rows instead of appending them to older ones.
        this.list.clear();
        if (this.list.size() == 0) {
            this.list.addAll(list);
            adapter = new DialogTrusteesAdapter(getActivity(), this.list, this);
            listView.setAdapter(adapter);
        } else {
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onAcceptRejectTrusteeRequestResult(boolean success, String Message, boolean isAccept) {
        // The tapped row is removed whatever success holds, so the list depends on selectedPos
        // still naming that row.
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResendTrusteeRequestResult(boolean success, String Message, int response_error_key_code) {
        helper.showToast(Message);
        // these server error codes mean the request no longer exists, so drop it from the list
        if (response_error_key_code == 5 || response_error_key_code == 6 || response_error_key_code == 7) {
            list.remove(selectedPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelTrusteeSendRequestResult(boolean success, String Message) {
        helper.showToast(Message);
        // Unlike resend, a cancel result removes the row on every response, after showing the
        // server message.
        list.remove(selectedPos);
        adapter.notifyDataSetChanged();


    }


    public void moveToDialogTrusteeFragment() {
        // The guard makes later calls do nothing; it is cleared even when the network is
        // unavailable, so an offline first call shows the toast and this method never loads again.
        if (isFirstTime) {
            if (networkStatus.isNetworkAvailable()) {

                // The string argument names this fragment to the task, and results arrive in
                // onGetPendingTrusteeRequestResult.
                new GetPendingTrusteesAsyncTask(getActivity(), this, flag).execute("DialogTrusteeFragment");
                if (flag) flag = false;

            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
            isFirstTime = false;
        }
    }


}
