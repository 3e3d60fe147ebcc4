/*
 * Shows a searchable checklist of friends in a dialog and hands the ticked ones back to the
 * hosting Context. The constructor marks every friend enabled and copies them into friendsList,
 * which the list view displays. Typing rebuilds friendsList from allFriendsList through
 * FilteringHelper. Tapping a row toggles the filtered entry and copies that flag onto the entry in
 * allFriendsList with the same user id. The confirm button collects from allFriendsList, so picks
 * hidden by the current search still count. The Context passed in must implement
 * SelectFriendDialogClick.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.AdapterSelectFriends;
import com.telvefen.beans.WaUserBean;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsDialog implements AdapterSelectFriends.SelectionLister {
    /**
     * The list the adapter displays; it is cleared and refilled in place so the adapter keeps
     * pointing at the same list instance.
     */
    private List<WaUserBean> friendsList = new ArrayList<>();
    private List<WaUserBean> allFriendsList = new ArrayList<>();
    private Context mContext;
    private WaPreferences pref;
    private AdapterSelectFriends.SelectionLister listener;
    private SelectFriendDialogClick selectFriendDialogClick;
    private AdapterSelectFriends adapter;
    private Helper helper;

    public SelectFriendsDialog(Context mContext, List<WaUserBean> allFriendsList) {
        this.mContext = mContext;
        this.helper = Helper.getInstance(mContext);
        this.listener = this;
        this.pref = WaPreferences.getInstance(mContext);
        // Throws ClassCastException if the Context does not implement SelectFriendDialogClick, so
        // the host must implement it before building this dialog.
        this.selectFriendDialogClick = (SelectFriendDialogClick) mContext;

        try {
            this.allFriendsList = allFriendsList;
            // Every friend starts enabled; the Done button returns only friends that are both
            // enabled and selected, and selected flags already set on the beans are kept.
            for (WaUserBean waUserBean : allFriendsList) {
                waUserBean.setCbFriendEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate copy, so clearing it during search never removes friends from allFriendsList.
        this.friendsList.clear();
        this.friendsList.addAll(allFriendsList);
        if (friendsList != null)
            Log.i(getClass().getSimpleName(), "size of friends list is---> " + friendsList.size());

    }

    public void showFriendsListDialog(EditText edit_watch) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_friends);
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.tv_add_participants_title)).setBackgroundColor(pref.getColorCode());
        ((TextView) dialog.findViewById(R.id.tv_add_participants_title)).setTextColor(pref.getTextColorCode());

        final AutoCompleteTextView edit_country_first = (AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
        edit_country_first.setThreshold(2);
        final ListView lv_dialogs_country = (ListView) dialog.findViewById(R.id.lv_dialogs_country);

        // The adapter shows friendsList, the filtered view that the text watcher refills.
        adapter = new AdapterSelectFriends(mContext, friendsList, listener, false, false);
        lv_dialogs_country.setAdapter(adapter);


        edit_country_first.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filtering always starts from the full list, so deleting characters widens the
                // results again, e.g. going from "an" back to "a" refilters every friend.
                List<WaUserBean> searchedList = FilteringHelper.getFileterdFriendsList(allFriendsList,
                        cs.toString());
                friendsList.clear();
                friendsList.addAll(searchedList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });

        dialog.findViewById(R.id.dialogYesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates allFriendsList rather than the filtered list, so a friend ticked
                // earlier but hidden by the current search is still returned.
                ArrayList<WaUserBean> listSelectedFriens = new ArrayList<>();
                for (WaUserBean user : allFriendsList) {
                    if (user.isCbFriendEnabled() && user.isSelected()) {
                        listSelectedFriens.add(user);
                    }
                }
                selectFriendDialogClick.onDoneClick(listSelectedFriens);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialogNoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lv_dialogs_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                helper.hideKeyBoard(mContext, arg1);
                // position indexes friendsList, the filtered list the adapter currently shows, so
                // the toggled bean is the row that was tapped.
                friendsList.get(position).setSelected(!friendsList.get(position).isSelected());
                // Copies the new flag onto the full list by user id so the Done button sees it.
                updateAllFriendListStatus(friendsList.get(position).getUserId(), friendsList.get(position).isSelected());

            }
        });


        dialog.show();
        // Back dismisses without calling onDoneClick, so nothing is reported; returning true
        // consumes the key, and other keys return false and pass through.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }

                return false;
            }
        });

    }


    @Override
    public void updateAllFriendListStatus(long id, boolean status) {
        for (WaUserBean waUserBean : allFriendsList) {
            if (waUserBean.getUserId() == id) {
                waUserBean.setSelected(status);
                break;
            }
        }
    }

    public interface SelectFriendDialogClick {
        public void onDoneClick(ArrayList<WaUserBean> listSelectedFriens);
    }

}
