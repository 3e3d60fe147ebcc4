/*
 * Shows the signed-in user's current friends in a pull-to-refresh list and keeps the local
 * database in step with what the server returns. onCreate runs first: it obtains the helper
 * singletons and may replace the list with the database copy. onCreateView then builds the adapter
 * on that list object, and after that the list is changed only in place so the adapter keeps
 * seeing it. An edit or delete stores the row index in selPos and starts an async task whose
 * callback applies a successful change to both the list and the database. The edit dialog hands
 * its values to the edit callback through editedName and hideImage.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvefen.R;
import com.telvefen.adapter.AdapterCurrentFriends;
import com.telvefen.async_tasks.DeleteFriendByRowIdAsyncTask;
import com.telvefen.async_tasks.EditFriendAsyncTask;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.async_tasks.RefreshContactWaFriendsAsyncTask;
import com.telvefen.base_fragment.BaseFragment;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentCurrentFriends extends BaseFragment implements GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,
        AdapterCurrentFriends.ApprovedFriendsButtonsClicked, Helper.OnAlertDialogStringButtonClickListener,
        DeleteFriendByRowIdAsyncTask.OnDeleteFriendListener, EditFriendAsyncTask.OnEditFriendListener, RefreshContactWaFriendsAsyncTask.OnRefreshContactsSettingRequestListener {

    private View view;
    private PullToRefreshListView listView;
    private TextView emptyView;
    /**
     * Backing data for the adapter. It may be reassigned in onCreate, which runs before the
     * adapter is built. After that it is only cleared, filled, sorted or trimmed, never replaced.
     */
    private List<WaUserBean> list = new ArrayList<>();
    private AdapterCurrentFriends adapter;
    private NetworkStatus networkStatus;
    private Helper helper;
    private DatabaseHelper dbHelper;
    private ProgressBar progressSmall;
    /**
     * True only until the first fetch starts. That first fetch is passed true and shows the small
     * progress bar; every later fetch passes false and hides it.
     */
    private boolean flag = true;
    /**
     * Index of the row being edited or deleted, or -1 for none. It is set by the click callbacks
     * and read by the dialog and the async result callbacks, so it tracks one pending action at a
     * time.
     */
    private int selPos = -1;
    private WaPreferences pref;
    /**
     * Name typed in the edit dialog, kept until onEditFriendResult copies it into the row.
     */
    private String editedName;
    /**
     * Exposed to the adapter through isEditLayoutVisible and setIsEditLayoutVisible.
     */
    private boolean isEditLayVisible = false;
    private Handler handler;
    /**
     * Hide-image choice from the edit dialog (1 when the toggle is checked, 0 otherwise), applied
     * in onEditFriendResult.
     */
    private int hideImage = 0;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_friends, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.currentFriendsList);
        emptyView = (TextView) view.findViewById(R.id.no_record_found);
        // The no-record text view replaces the list whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        // Uses the list object left by onCreate, which may be the sorted database copy, so friends
        // appear before the server answers.
        adapter = new AdapterCurrentFriends(getActivity(), list, this);
        listView.setAdapter(adapter);
        progressSmall = (ProgressBar) view.findViewById(R.id.pb_currentFriends);

        // load the current friends
        moveToFragmentCurrentFriends();


        // set on refresh listener on pull to refresh list view
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {

                // A pull with no network shows a toast and ends the refresh straight away.
                if (networkStatus.isNetworkAvailable()) {
                    // The pull spinner stays until onRefreshContactsRequestResult calls
                    // onRefreshComplete.
                    new RefreshContactWaFriendsAsyncTask(getActivity(), FragmentCurrentFriends.this).execute();
                } else {
                    helper.showToast(getString(R.string.Toast_internet_not_available));
                    listView.onRefreshComplete();
                }

            }
        });


        return view;
    }

    @Override
    public void refreshData(Object... objects) {
        // Expects the first argument to be a badge-count bean; push types other than
        // accept_friend_request are ignored.
        PushNotificationBadgeCountBean countBean = (PushNotificationBadgeCountBean) objects[0];

        if (countBean.getPushType().equalsIgnoreCase("accept_friend_request")) {

            moveToFragmentCurrentFriends();
        }
    }


    @Override
    public void onError(String Message) {
        // The message and progress change apply only while the parent fragment is added.
        if (getParentFragment().isAdded()) {
            helper.showToast(Message);
            progressSmall.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetCurrentWaResult(boolean success, String Message, List<WaUserBean> list) {
        // The progress bar is hidden before the guard, so it goes away even when the result is not
        // applied.
        progressSmall.setVisibility(View.GONE);
        // The list shows what the server answers, an empty answer too.
        if (getParentFragment().isAdded()) {
            for (WaUserBean mWaUserBean : list) {
                // Each row is written to the database too.
                dbHelper.addWaFriend(mWaUserBean);
                Log.e("", "GetWaUsersList : Call from FragmentCurrentFriends");
            }

            // Clearing and refilling in place keeps the adapter's reference valid. The sort uses
            // WaUserBean's natural ordering.
            this.list.clear();
            this.list.addAll(list);
            Collections.sort(this.list);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Clears stored accept_friend_request notifications, cancels notification 201604 and sets the
     * badge to zero, then fetches the friend list if the network is up. Without a network, only a
     * toast is shown and the list keeps its current rows.
     */
    public void moveToFragmentCurrentFriends() {

        /*Remove All Accepted Friend Push*/

        dbHelper.deleteNotificationBean("accept_friend_request");

        helper.cancelNotification(201604);
        helper.setBadgeCount(0);

        if (networkStatus.isNetworkAvailable()) {
            // flag is read here before it is cleared below, so only the first call passes true.
            new GetWaCurrentFriendsAsyncTask(getActivity(), FragmentCurrentFriends.this, flag).execute();
            if (flag) {
                progressSmall.setVisibility(View.VISIBLE);
            } else {
                progressSmall.setVisibility(View.GONE);
            }

            if (flag)
                flag = false;
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }


    @Override
    public void onEditClicked(int pos) {
        // The dialog reads the row at this index to fill its fields.
        selPos = pos;

        openEditDialog(getActivity());

    }

    @Override
    public void onDeleteClicked(int pos) {
        selPos = pos;
        // Only the message text differs between an ordinary friend (trustee value 0) and a
        // trustee. In both cases the dialog reports back to this fragment.
        if (list.get(pos).getIsTrustee() == 0) {
            helper.showCustomAlertDialog(getActivity(), this, R.string.alert_title, list.get(selPos).getUserName() + " " + getString(R.string.want_delete_approved_friend_dialog));

        } else {
            helper.showCustomAlertDialog(getActivity(), this, R.string.alert_title, list.get(selPos).getUserName() + " " + getString(R.string.want_delete_approved_friend_trustee_dialog));
        }


    }

    @Override
    public boolean isEditLayoutVisible() {
        return isEditLayVisible;
    }

    @Override
    public void setIsEditLayoutVisible(boolean isEditLayVisible) {
        this.isEditLayVisible = isEditLayVisible;

        // Hiding the edit layout also resets every row's edit flag and redraws the list.
        if (!isEditLayVisible)
            setVisibilityValues();

    }

    @Override
    public void setVisibilityValues() {

        for (WaUserBean mWaFriend : list) {
            mWaFriend.setEditLayShown(false);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositiveStringButtonClick(boolean isYes) {
        if (networkStatus.isNetworkAvailable()) {
            // Sends the selected row's id as a string. The list is not changed until
            // onDeleteFriendResult.
            new DeleteFriendByRowIdAsyncTask(getActivity(), this).execute("" + list.get(selPos).getRowId());
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onNegativeStringButtonClick(boolean isYes) {

    }

    @Override
    public void onDeleteFriendResult(boolean success, String Meassage) {
        if (getParentFragment().isAdded()) {
            // Status 2 is stored before the row leaves the view list, so the database keeps the
            // row and only its status changes. This runs only when the server reports success.
            if (success) {
                list.get(selPos).setStatus(2);
                dbHelper.addWaFriend(list.get(selPos));
                list.remove(selPos);
                adapter.notifyDataSetChanged();
            }
            // Reset even when the delete failed, so the next action starts with no selection.
            selPos = -1;
        }

    }


    /**
     * Opens a non-cancelable edit dialog filled from the row at selPos. On confirm, a request is
     * sent only when something changed.
     */
    private void openEditDialog(final Context mContext) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_trustee);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();

        ((TextView) dialog.findViewById(R.id.tv_title_dialog)).setText(mContext.getString(R.string.dialogEditFriendTitle));
        ((TextView) dialog.findViewById(R.id.dialogHeaderTv)).setText(mContext.getString(R.string.dialogEditFriendHeader));

        final EditText etTrusteeName = (EditText) dialog.findViewById(R.id.dialogEditTrusteeEt);
        final ToggleButton tbHideImage = (ToggleButton) dialog.findViewById(R.id.tb_hide_image);

        etTrusteeName.setText(list.get(selPos).getUserName());
        // Captured when the dialog opens, so confirm compares against the value shown at that
        // moment.
        final int imageHideStatus = list.get(selPos).getIsProfileHide();

        if(imageHideStatus==1){
            tbHideImage.setChecked(true);
        } else {
            tbHideImage.setChecked(false);
        }

        // Places the cursor after the prefilled name.
        etTrusteeName.setSelection(etTrusteeName.getText().length());

        etTrusteeName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
        Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);

        WaPreferences pref = WaPreferences.getInstance(getActivity());
        // Only the No button takes its colors from the stored preferences.
        btnNo.setBackgroundColor(pref.getColorCode());
        btnNo.setTextColor(pref.getTextColorCode());

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.hideKeyBoard(mContext, v);
                editedName = etTrusteeName.getText().toString();

                if(tbHideImage.isChecked()){
                    hideImage = 1;
                } else {
                    hideImage = 0;
                }

                // A blank or whitespace-only name sends nothing, and the dialog just closes.
                if (editedName.trim().length() == 0) {

                    // nothing
                } else {
                    // Name changes are compared ignoring case. For example, changing "Ann" to
                    // "ann" with the same toggle state sends no request.
                    if (!list.get(selPos).getUserName().equalsIgnoreCase(editedName) || imageHideStatus!=hideImage) {

                        if (networkStatus.isNetworkAvailable()) {
                            // Sends user id, new name and hide flag as strings, followed by three
                            // empty strings.
                            new EditFriendAsyncTask(getActivity(), FragmentCurrentFriends.this).execute("" + list.get(selPos).getUserId(), editedName,""+hideImage, "", "", "");
                        } else {
                            helper.showToast(getString(R.string.Toast_internet_not_available));
                        }
                    }
                }

                // Reached on every confirm path, so the dialog closes before any server result
                // arrives.
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.hideKeyBoard(mContext, v);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onEditFriendResult(boolean success, String Message) {
        // Writes the values kept by the dialog, only when the server reported success.
        if (success) {
            // Uses the values stored by the last confirm, then writes the updated row back to the
            // database.
            list.get(selPos).setUserName(editedName);
            list.get(selPos).setIsProfileHide(hideImage);
            dbHelper.addWaFriend(list.get(selPos));
            adapter.notifyDataSetChanged();
        }
        // Cleared on failure too.
        selPos = -1;
    }

    @Override
    public void onRefreshContactsRequestResult(boolean success, String Message,boolean isSent) {
        // The success flag is not checked. The list only redraws and the pull spinner stops,
        // without reloading rows.
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with request code 116 and a "position" extra removes the row at that index.
        // parseInt throws if the extra is not a number.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 116:
                    if (data != null) {
                        if (data.getStringExtra("position") != null) {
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

        networkStatus = NetworkStatus.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());
        dbHelper = DatabaseHelper.getInstance(getActivity());
        pref = WaPreferences.getInstance(getActivity());

        // The database copy is loaded only when a non-blank user id is stored, and that id must
        // parse as a long.
        if (pref.getUserId().trim().length() > 0) {
            list = dbHelper.getWaFriends(Long.parseLong(pref.getUserId()));
        }

        // Sorted even when the list is still the empty initial one.
        Collections.sort(list);

        handler = new Handler();
    }
}
