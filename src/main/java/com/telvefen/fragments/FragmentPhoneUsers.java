/*
 * Lets the user search their phone contacts and pick people to send friend or trustee requests to.
 * onCreateView loads the saved contacts from the database, or fills them from the phone on a
 * background thread when none are saved. filteredContactData then turns the contacts that match
 * searchString into rows in searchedcontactList, which the adapter shows. moveToUserPhoneFragment
 * fetches the server's user list once. That result, and each later search, swap matching rows for
 * server entries. The two select-all check boxes and the adapter's per-row callbacks keep row
 * statuses and box states in step, and onDoneClicked sends the selected rows as one JSON request.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.ActivityAddFriends;
import com.telvefen.R;
import com.telvefen.adapter.AdapterPhoneUsers;
import com.telvefen.async_tasks.AddPhoneContactFriendTrusteeAsyncTask;
import com.telvefen.async_tasks.RequestAcceptPendingFriendTrusteeAsyncTask;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.UserAllFriendTrusteeBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance serves as the listener for both async tasks, for the two select-all check
 * boxes and for the adapter's row callbacks.
 */
public class FragmentPhoneUsers extends Fragment implements RequestAcceptPendingFriendTrusteeAsyncTask.OnAllRequestAcceptPendingRequestListener, CompoundButton.OnCheckedChangeListener, AdapterPhoneUsers.AddFriendInterface, AddPhoneContactFriendTrusteeAsyncTask.OnAddContactFriendTrusteeListener {

    /**
     * Holds the last list from onAllRequestAcceptPendingRequestResult. It stays empty until that
     * result arrives, and onSearchClicked reuses it on later searches.
     */
    List<UserAllFriendTrusteeBean> serverList = new ArrayList<UserAllFriendTrusteeBean>();
    private View view, footerView;
    private AdapterPhoneUsers adapter;
    private ListView listView;
    private TextView emptyView;
    private CheckBox cbSelectAllFriends, cbSelectAllTrustee;
    /**
     * Labels for the dialog shown after contacts are added. They are set only when fromWhere is
     * "fromFriends" or "fromTrustees"; otherwise the array stays null.
     */
    private String[] items;
    private List<UserAllFriendTrusteeBean> allList = new ArrayList<UserAllFriendTrusteeBean>();
    private Helper helper;
    private DatabaseHelper databaseHelper;
    private NetworkStatus networkStatus;
    private WaPreferences pref;
    private UserDetailBean userDetailBean;
    private String searchString;
    /**
     * Raw contacts read from the database; this is the only input to filteredContactData.
     */
    private List<ContactListBean> contactListBeans = new ArrayList<ContactListBean>();
    /**
     * The adapter was built on this list object, so it is always cleared and refilled in place,
     * never reassigned.
     */
    private List<UserAllFriendTrusteeBean> searchedcontactList = new ArrayList<UserAllFriendTrusteeBean>();
    /**
     * Tell onCheckedChanged whether an unchecked select-all box should clear row statuses. A row
     * callback sets its flag false before unchecking the box, so the other rows keep their status.
     */
    private boolean selectAllTrusteeFlag = true, selectAllFriendsFlag = true;
    /**
     * Set false by the first moveToUserPhoneFragment call, so the server fetch runs at most once
     * per instance.
     */
    private boolean isFirstTime = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ActivityAddFriends; any other host throws
        // ClassCastException.
        searchString = ((ActivityAddFriends) getActivity()).getSearchText();
        // getArguments() must not be null here, or this line throws NullPointerException.
        String fromWhere = getArguments().getString("fromWhere");
        if (fromWhere != null && fromWhere.equalsIgnoreCase("fromFriends")) {
            // The second label embeds the name of the screen the user returns to, here the friends
            // list.
            items = new String[]{getActivity().getResources().getString(R.string.alert_dialog_option_invite),
                    getActivity().getResources().getString(R.string.alert_dialog_option_return, getActivity().getResources().getString(R.string.my_wa_friends)),
                    getActivity().getResources().getString(R.string.alert_dialog_option_goto_chats)};
        } else {
            if (fromWhere != null && fromWhere.equalsIgnoreCase("fromTrustees")) {
                items = new String[]{getActivity().getResources().getString(R.string.alert_dialog_option_invite),
                        getActivity().getResources().getString(R.string.alert_dialog_option_return, getActivity().getResources().getString(R.string.my_trustees)),
                        getActivity().getResources().getString(R.string.alert_dialog_option_goto_chats)};
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_users, null);
        pref = WaPreferences.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.addFriendTvTemp)).setTextColor(pref.getColorCodeForText());
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        // A non-numeric stored user id is caught here and leaves userDetailBean null.
        try {
            userDetailBean = databaseHelper.FetchUserDetail(Long.parseLong(pref.getUserId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        helper = Helper.getInstance(getActivity());
        networkStatus = NetworkStatus.getInstance(getActivity());
        listView = (ListView) view.findViewById(R.id.addFriendContactList);
        emptyView = (TextView) view.findViewById(R.id.no_record_found);
        cbSelectAllFriends = (CheckBox) view.findViewById(R.id.addFriendCBFriend);
        cbSelectAllTrustee = (CheckBox) view.findViewById(R.id.addFriendCBTrustee);
        footerView = inflater.inflate(R.layout.view_footer, null);
        // The list shows no_record_found whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        // The list is filled afresh, so a second onCreateView on the same instance shows each
        // contact once.
        contactListBeans.clear();
        contactListBeans.addAll(databaseHelper.getSavedContactlist());

        if (contactListBeans != null && contactListBeans.size() == 0) {

            // The dialog cannot be cancelled, so it blocks the screen until the contact load
            // finishes.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();

            // Load the phone contacts in the background, then filter them on the UI thread. The
            // activity is kept, as the fragment may be detached by the time the load ends.
            final Activity activity = getActivity();
            new Thread() {
                public void run() {
                    // Runs off the UI thread; the saved list is read again only after this call
                    // returns.
                    helper.getPhoneContactList();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // A destroyed activity has already taken its dialog down.
                            if (dialog.isShowing() && !activity.isDestroyed()) {
                                dialog.dismiss();
                            }
                            // The rows are rebuilt from the reloaded contacts with the search text
                            // that was current when onCreate ran.
                            contactListBeans.addAll(databaseHelper.getSavedContactlist());
                            searchedcontactList.clear();
                            searchedcontactList.addAll(filteredContactData());
                            // The runnable is posted from another thread while the UI thread is
                            // still inside onCreateView, so adapter is already set when it runs.
                            adapter.notifyDataSetChanged();

                        }
                    });

                }

            }.start();
        } else {
            // Saved contacts exist, so the rows are built at once and the adapter starts with
            // them.
            searchedcontactList.clear();
            searchedcontactList.addAll(filteredContactData());
        }
        Log.i("searchedcontas-->", "##############" + searchedcontactList.size());
        adapter = new AdapterPhoneUsers(getActivity(), searchedcontactList, this);
        listView.setAdapter(adapter);
        // The listeners are attached after the adapter exists, because onCheckedChanged notifies
        // it.
        cbSelectAllFriends.setOnCheckedChangeListener(this);
        cbSelectAllTrustee.setOnCheckedChangeListener(this);
        Log.e("","phone create view");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        Log.e("","phone resume view");
        super.onResume();
    }

    /**
     * Error callback from the async tasks; the server's message is shown as a toast.
     */
    @Override
    public void onError(String Message) {

        helper.showToast(Message);

    }

    /**
     * Copies the server list into serverList, then for each server user scans the first k rows. A
     * row matches when the server phone, with the user's country code added, ends with the row's
     * phone. The name test (starts with searchString, or contains a space followed by it) does not
     * depend on the row, so a name match always takes row 0. The matching row is removed and the
     * server entry is appended. A null list leaves the screen as it was.
     */
    @Override
    public void onAllRequestAcceptPendingRequestResult(boolean status,
                                                       String Message, List<UserAllFriendTrusteeBean> all_ft_list) {


        if (all_ft_list != null) {
            serverList.clear();
            serverList.addAll(all_ft_list);

            // Replace matching local contacts with the server's user entries
            int k = searchedcontactList.size();
            for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : all_ft_list) {
                for (int i = 0; i < k; i++) {
                    if (helper.addCountryCode(userDetailBean.getCountryCode(), userAllFriendTrusteeBean.getUserPhone()).endsWith(searchedcontactList.get(i).getUserPhone()) || userAllFriendTrusteeBean.getUserFullName().startsWith(searchString) || userAllFriendTrusteeBean.getUserFullName().contains(" " + searchString)) {
                        searchedcontactList.remove(i);
                        searchedcontactList.add(userAllFriendTrusteeBean);
                        // Appended server entries sit past index k, so decrementing k keeps them
                        // out of later scans. For example, with 3 rows, a match at row 0 gives
                        // [r1, r2, s1] with k = 2, and the next server user checks only r1 and r2.
                        k = k - 1;
                        break;
                    }
                }
            }


            adapter.notifyDataSetChanged();
            // lay3 is hidden when no rows are left and shown otherwise.
            if (searchedcontactList.size() == 0) {
                view.findViewById(R.id.lay3).setVisibility(View.GONE);
            } else {

                view.findViewById(R.id.lay3).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            // Checking the friends box marks every friend-enabled row FRIEND_REQUEST_SENT.
            case R.id.addFriendCBFriend:
                if (isChecked) {
                    for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
                        if (userAllFriendTrusteeBean.isCbFriendEnabled()) {
                            userAllFriendTrusteeBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
                        }

                    }
                    selectAllFriendsFlag = true;
                } else {
                    // Runs only when the user unchecked the box. Clearing friends also clears
                    // trustee status on rows that have both. The trustee flag is set false before
                    // unchecking that box, so its handler does nothing more.
                    if (selectAllFriendsFlag) {
                        for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {

                            if (userAllFriendTrusteeBean.isCbFriendEnabled()) {
                                userAllFriendTrusteeBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
                                if (userAllFriendTrusteeBean.isCbTrusteeEnabled()) {
                                    userAllFriendTrusteeBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                                }
                            }
                        }
                        selectAllTrusteeFlag = false;
                        cbSelectAllTrustee.setChecked(false);
                        selectAllFriendsFlag = false;
                    }

                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.addFriendCBTrustee:
                // Trustee implies friend, so checking the trustee box also marks friend-enabled
                // rows. It then checks the friends box, whose handler marks the remaining
                // friend-enabled rows.
                if (isChecked) {
                    for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
                        if (userAllFriendTrusteeBean.isCbTrusteeEnabled()) {
                            userAllFriendTrusteeBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT);
                            if (userAllFriendTrusteeBean.isCbFriendEnabled()) {
                                userAllFriendTrusteeBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
                            }

                        }
                    }
                    selectAllFriendsFlag = true;
                    cbSelectAllFriends.setChecked(true);
                    selectAllTrusteeFlag = true;
                } else {
                    // Unchecking trustees clears only trustee status; friend selections are kept.
                    if (selectAllTrusteeFlag) {
                        for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
                            if (userAllFriendTrusteeBean.isCbTrusteeEnabled()) {
                                userAllFriendTrusteeBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                            }
                        }
                        selectAllTrusteeFlag = false;
                    }

                }
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    /**
     * Called by the adapter when a row's trustee box changes. On a check, any row still at NONE
     * (enabled or not) returns early and leaves the select-all box alone. Only when no row is NONE
     * is the box checked, which makes onCheckedChanged mark every trustee-enabled row.
     */
    @Override
    public void cbTrusteeChecked(boolean isChecked) {
        if (isChecked) {
            for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
                if (userAllFriendTrusteeBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE)
                    return;
            }
            cbSelectAllTrustee.setChecked(true);
        } else {
            // The flag is cleared before unchecking, so onCheckedChanged does not clear the other
            // rows.
            selectAllTrusteeFlag = false;
            cbSelectAllTrustee.setChecked(false);
        }
    }

    @Override
    public void cbFriendChecked(boolean isChecked) {
        // Works like cbTrusteeChecked but tests friend status and drives the friends select-all
        // box.
        if (isChecked) {
            for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
                if (userAllFriendTrusteeBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE)
                    return;
            }
            cbSelectAllFriends.setChecked(true);
        } else {
            selectAllFriendsFlag = false;
            cbSelectAllFriends.setChecked(false);
        }
    }

    public void moveToUserPhoneFragment() {
        // isFirstTime is cleared even when no network is available, so a later call does not
        // retry.
        if (isFirstTime) {
            if (networkStatus.isNetworkAvailable()) {
                new RequestAcceptPendingFriendTrusteeAsyncTask(getActivity(), this).execute(pref.getUserId());
            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
            isFirstTime = false;
        }
    }

    /**
     * Runs when the add request finishes: it shows the server's message, then the option dialog
     * built from items.
     */
    @Override
    public void onAddContactFriendTrusteeResult(boolean status, String Message) {
        helper.showToast(Message);
        helper.showAlertDialogOption(getActivity(), items);
    }

    /**
     * Collects every row with a sent friend or trustee status into one JSON request.
     */
    public void onDoneClicked() {
        JSONArray addContactArray = new JSONArray();
        for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : searchedcontactList) {
            if ((userAllFriendTrusteeBean.isCbFriendEnabled() && userAllFriendTrusteeBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT)
                    || (userAllFriendTrusteeBean.isCbTrusteeEnabled() && userAllFriendTrusteeBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT)) {

                try {

                    JSONObject additem = new JSONObject();
                    // org.json drops a key whose value is null, so a row with no email set has no
                    // "email" key.
                    additem.put("email", userAllFriendTrusteeBean.getUserEmail());
                    additem.put("phone", userAllFriendTrusteeBean.getUserPhone());
                    additem.put("name", userAllFriendTrusteeBean.getUserFullName());
                    // The two flags repeat the selection test for each role separately. For
                    // example, a row with a sent friend request and trustee NONE gives isFriend
                    // true and isTrustee false.
                    additem.put("isTrustee", userAllFriendTrusteeBean.isCbTrusteeEnabled() && userAllFriendTrusteeBean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT);
                    additem.put("isFriend", userAllFriendTrusteeBean.isCbFriendEnabled() && userAllFriendTrusteeBean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
                    addContactArray.put(additem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If nothing was selected, no request is built and a toast is shown instead.
        if (addContactArray.length() > 0) {
            JSONObject subUserDetails = new JSONObject();
            // A failed put is only logged; the request is still sent with the keys set before the
            // failure.
            try {
                subUserDetails.put("userId", pref.getUserId());
                subUserDetails.put("userSecurity", "YOUR_USER_SECURITY_KEY");
                subUserDetails.put("userDeviceId", Helper.getDeviceID(getActivity()));
                subUserDetails.put("requestDataset", addContactArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (networkStatus.isNetworkAvailable()) {
                new AddPhoneContactFriendTrusteeAsyncTask(getActivity(), this, subUserDetails).execute();
            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
        } else {
            helper.showToast(getString(R.string.Toast_no_contact_selected));
        }
    }

    public void onSearchClicked(String string) {

        // Acts only when the text differs, ignoring case, from the last search.
        if (!searchString.equalsIgnoreCase(string)) {

            // Each box is unchecked before its flag is cleared. A flag that is still true
            // therefore makes onCheckedChanged clear the old rows' statuses before they are
            // replaced.
            if (cbSelectAllTrustee.isChecked()) {
                cbSelectAllTrustee.setChecked(false);
                selectAllTrusteeFlag = false;
            }
            if (cbSelectAllFriends.isChecked()) {
                cbSelectAllFriends.setChecked(false);
                selectAllFriendsFlag = false;
            }

            searchString = string;
            if (searchString.length() > 0) {

                searchedcontactList.clear();
                if (serverList != null) {
                    searchedcontactList.addAll(filteredContactData());
                    int k = searchedcontactList.size();

                    // Same replacement as in onAllRequestAcceptPendingRequestResult, but only
                    // phone matches count. The server entry takes the contact's local name, and
                    // since that object lives in serverList, the renamed entry stays there for
                    // later searches.
                    for (UserAllFriendTrusteeBean userAllFriendTrusteeBean : serverList) {
                        for (int i = 0; i < k; i++) {
                            if (helper.addCountryCode(userDetailBean.getCountryCode(), userAllFriendTrusteeBean.getUserPhone()).endsWith(searchedcontactList.get(i).getUserPhone())) {
                                // Keep the contact's local name on the server entry
                                String contactName = searchedcontactList.get(i).getUserFullName();
                                searchedcontactList.remove(i);

                                userAllFriendTrusteeBean.setUserFullName(contactName);
                                searchedcontactList.add(userAllFriendTrusteeBean);
                                Log.e("", "contact name - >" + searchedcontactList.get(i).getUserFullName());
                                Log.e("", "contact phone - >" + searchedcontactList.get(i).getUserPhone());
                                k = k - 1;
                                break;


                            }
                        }


                    }
                    adapter.notifyDataSetChanged();
                    if (searchedcontactList.size() == 0) {
                        view.findViewById(R.id.lay3).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.lay3).setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // An empty search keeps the old rows, because the list is cleared only for
                // non-empty text.
                helper.showToast(getString(R.string.Toast_add_searchtext));
            }


        }

        // Runs whether or not the text changed, so repeating an empty search still shows the
        // toast.
        if (searchString.length() == 0) {
            helper.showToast(getString(R.string.Toast_add_searchtext));
        }
    }

    /**
     * Builds fresh rows from contactListBeans in one of three modes, chosen by the shape of
     * searchString. Email mode: each contact email equal to the search text, ignoring case,
     * becomes a row. Name mode: a valid user name matches when the trimmed, lower-case contact
     * name starts with the text or contains a space followed by it, and every number of that
     * contact becomes a row. Otherwise, each number that contains the text as a substring becomes
     * a row. For example, "ann" matches "Annie Lee" and "Jo Anne".
     */
    private List<UserAllFriendTrusteeBean> filteredContactData() {
        List<UserAllFriendTrusteeBean> userAllFriendTrusteeBeans = new ArrayList<UserAllFriendTrusteeBean>();
        Log.i("", "*********All contact data--->" + contactListBeans.size());
        for (ContactListBean bean : contactListBeans) {
            if (helper.validMail(searchString)) {
                for (String mail : bean.getContactMail()) {
                    if (mail.toLowerCase().equalsIgnoreCase(searchString.toLowerCase())) {
                        UserAllFriendTrusteeBean allContactBean = new UserAllFriendTrusteeBean();
                        allContactBean.setUserFullName(bean.getContactName());
                        allContactBean.setUserImage(bean.getContactImage());
                        // In email mode the email goes into the phone field, so later phone
                        // matching and the request both use it as the phone.
                        allContactBean.setUserPhone(mail);
                        allContactBean.setCbFriendEnabled(true);
                        allContactBean.setCbTrusteeEnabled(true);
                        // Each new row starts with both roles enabled and both statuses at NONE,
                        // so the select-all boxes can mark it.
                        allContactBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
                        allContactBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                        userAllFriendTrusteeBeans.add(allContactBean);

                    }
                }

            } else if (helper.isValidUserName(searchString) && (bean.getContactName().trim().toLowerCase().startsWith(searchString.toLowerCase()) || bean.getContactName().trim().toLowerCase().contains(" " + searchString.toLowerCase()))) {
                for (String nbr : bean.getPhoneNumber()) {
                    UserAllFriendTrusteeBean allContactBean = new UserAllFriendTrusteeBean();
                    allContactBean.setUserFullName(bean.getContactName());
                    allContactBean.setUserImage(bean.getContactImage());
                    allContactBean.setUserPhone(nbr);
                    allContactBean.setCbFriendEnabled(true);
                    allContactBean.setCbTrusteeEnabled(true);
                    allContactBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
                    allContactBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                    userAllFriendTrusteeBeans.add(allContactBean);
                }
            } else {
                for (String contactNumber : bean.getPhoneNumber()) {
                    if (contactNumber.contains(searchString)) {
                        UserAllFriendTrusteeBean allContactBean = new UserAllFriendTrusteeBean();

                        allContactBean.setUserFullName(bean.getContactName());
                        allContactBean.setUserImage(bean.getContactImage());
                        allContactBean.setUserPhone(contactNumber);
                        // Only number-search rows carry an email: the contact's first email, or ""
                        // when there is none.
                        if (bean.getContactMail().size() > 0) {
                            allContactBean.setUserEmail((String) bean.getContactMail().get(0));
                        } else {
                            allContactBean.setUserEmail("");
                        }
                        allContactBean.setCbFriendEnabled(true);
                        allContactBean.setCbTrusteeEnabled(true);
                        allContactBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
                        allContactBean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                        userAllFriendTrusteeBeans.add(allContactBean);


                    }
                }
            }
        }
        return userAllFriendTrusteeBeans;
    }
}
