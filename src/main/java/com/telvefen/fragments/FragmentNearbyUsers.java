/*
 * Lists users from a paged user search and lets the user choose, per row, who gets a friend
 * request and who gets a trustee request, then sends both choices in one request. Searches start
 * in moveToNearByFragment or onSearchClicked and continue through getNextPage. Each
 * SearchWaUserAsyncTask reports to onSearchwaUserResult or onError, which append rows to the
 * shared list, store the next offset and clear the in-progress flag. The two header check boxes
 * and the adapter's row callbacks both change the status fields of the same WaUserBean objects.
 * onDoneClicked later reads those fields to build the friend and trustee id arrays.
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

public class FragmentNearbyUsers extends Fragment implements SearchWaUserAsyncTask.OnSearchwaUserListener, AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener, AdapterAddFriend.AddFriendInterface {

    private CheckBox cbSelectAllFriends, cbSelectAllTrustee;
    private View view, footerView;
    private WaPreferences pref;
    private ListView listView;
    private AdapterAddFriend adapter;
    private TextView emptyView;
    /**
     * Paging position sent with each search request; it is reset to 0 for a new search and
     * replaced by the offset each result reports.
     */
    private int offset;
    private String searchString;
    private NetworkStatus networkStatus;
    /**
     * moreFlag says whether another page may be requested. isServiceInProgress blocks a second
     * search while one is running, so the same page is not fetched twice.
     */
    private boolean moreFlag, isServiceInProgress;
    private Helper helper;
    /**
     * Backing list shared by reference with the adapter. Pages are appended to it, a new search
     * clears it, and the check box handlers change its beans in place.
     */
    private List<WaUserBean> list = new ArrayList<WaUserBean>();
    /**
     * The select-all flags decide whether unchecking a header box clears every row or only absorbs
     * an uncheck caused by one row (see cbFriendChecked). isFirstTime limits moveToNearByFragment
     * to a single search.
     */
    private boolean selectAllTrusteeFlag = true, selectAllFriendsFlag = true, isFirstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkStatus = NetworkStatus.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nearby_users, null);
        pref = WaPreferences.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());

        listView = (ListView) view.findViewById(R.id.addFriendNearByUserList);
        emptyView = (TextView) view.findViewById(R.id.no_record_found);
        listView.setEmptyView(emptyView);

        footerView = inflater.inflate(R.layout.view_footer, null);
        // The footer is the loading row: getNextPage shows it and both search callbacks hide it.
        listView.addFooterView(footerView);

        ((TextView) view.findViewById(R.id.addFriendTvTemp)).setTextColor(pref.getColorCodeForText());

        cbSelectAllFriends = (CheckBox) view.findViewById(R.id.addFriendCBFriend);
        cbSelectAllTrustee = (CheckBox) view.findViewById(R.id.addFriendCBTrustee);

        // Checking marks every row whose friend box is enabled as FRIEND_REQUEST_SENT. On uncheck,
        // a true flag means the user cleared the header, so enabled rows go back to NONE. A false
        // flag means cbFriendChecked unchecked the header because a single row was cleared, so the
        // rows are kept and the flag is only reset to true. Example: three rows are all sent and
        // the user unchecks row two; the header unchecks, and rows one and three stay sent.
        cbSelectAllFriends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (WaUserBean bean : list) {
                        if (bean.isCbFriendEnabled()) {
                            bean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
                        }
                    }
                    selectAllFriendsFlag = true;
                } else {

                    if (selectAllFriendsFlag) {
                        for (WaUserBean bean : list) {
                            if (bean.isCbFriendEnabled()) {
                                bean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);

                            }
                        }
                        selectAllFriendsFlag = false;

                    } else {
                        selectAllFriendsFlag = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Follows the same rules as the friend header, applied to trustee status, trustee-enabled
        // rows and selectAllTrusteeFlag.
        cbSelectAllTrustee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (WaUserBean bean : list) {
                        if (bean.isCbTrusteeEnabled()) {
                            bean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT);
                        }
                    }
                    selectAllTrusteeFlag = true;
                } else {

                    if (selectAllTrusteeFlag) {
                        for (WaUserBean bean : list) {
                            if (bean.isCbTrusteeEnabled()) {
                                bean.setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
                            }
                        }
                        selectAllTrusteeFlag = false;
                    } else {
                        selectAllTrusteeFlag = true;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Runs the first search with the activity's current search text. isFirstTime is cleared even
     * when no network is available, so later calls do nothing and any further search must come
     * from onSearchClicked.
     */
    public void moveToNearByFragment() {
        if (isFirstTime) {
            if (networkStatus.isNetworkAvailable()) {
                searchString = ((ActivityAddFriends) getActivity()).getSearchText();
                new SearchWaUserAsyncTask(getActivity(), this, offset).execute(searchString);
                isServiceInProgress = true;

            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
            isFirstTime = false;
        }
    }

    /**
     * Creates and binds the adapter only once. Later pages reuse it because it holds the same list
     * object.
     */
    private void setView() {
        if (adapter == null) {
            adapter = new AdapterAddFriend(getActivity(), list,this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * this method is called on click event of add_friends fragment's done button
     * it gets which check boxes are checked and which ones are not selected.
     */
    public void onDoneClicked() {
        // Only rows whose box is enabled and whose status is the sent value are collected, so rows
        // with a disabled box are left out whatever their status.
        ArrayList<String> listFriend = new ArrayList<>();
        ArrayList<String> listTrustee = new ArrayList<>();

        for (WaUserBean bean : list) {
            if (bean.isCbFriendEnabled() && bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
                try {
                    listFriend.add("" + bean.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bean.isCbTrusteeEnabled() && bean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT) {

                try {
                    listTrustee.add("" + bean.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If a put fails, the exception is printed and the partly filled object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", pref.getUserId());
            json.put("userSecurity", "YOUR_USER_SECURITY");
            json.put("friendsIds", new JSONArray(listFriend));
            json.put("trusteesIds", new JSONArray(listTrustee));
            json.put("userDeviceId", Helper.getDeviceID(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request goes out only when a network is available; its outcome arrives in
        // onAddWaFriendTrusteeResult.
        if (networkStatus.isNetworkAvailable()) {
            new AddWaFriendTrusteeAsyncTask(getActivity(), this, json).execute();
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    /**
     * A search runs only when the text differs, ignoring case, from the last one, so pressing
     * search again with the same text does not reload. A new non-empty text resets the offset, the
     * more flag and the rows before the request is sent.
     */
    public void onSearchClicked(String searchText) {
        /**
         * onsearch clicked event will call search_users call along with setting moreflag to false
         **/
        if (!searchText.equalsIgnoreCase(searchString)) {
            searchString = searchText;
            if (searchString.length() > 0) {
                offset = 0;
                moreFlag = false;
                list.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (networkStatus.isNetworkAvailable()) {
                    new SearchWaUserAsyncTask(getActivity(), this, offset).execute(searchString);
                    isServiceInProgress = true;
                } else {
                    helper.showToast(getString(R.string.Toast_internet_not_available));
                }
            } else {
                helper.showToast(getString(R.string.Toast_add_searchtext));
            }
        }
        // Empty text shows the prompt here whether or not it changed.
        if (searchString.length() == 0) {
            helper.showToast(getString(R.string.Toast_add_searchtext));
        }
    }

    public void getNextPage() {
        /**
         * if moreflag is true and service is not in progress then only, second page will be loaded
         **/
        if (moreFlag && !isServiceInProgress) {
            // Shows the footer while the page loads and sets the in-progress flag, so repeated
            // calls are ignored until a callback clears it.
            if (networkStatus.isNetworkAvailable()) {
                footerView.setVisibility(View.VISIBLE);
                new SearchWaUserAsyncTask(getActivity(), this, offset).execute(searchString);
                isServiceInProgress = true;
            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
        }
    }

    /**
     * Interface for Error callback
     **/
    @Override
    public void onError(String Message) {
        // Sets moreFlag to true so a failed page can be requested again through getNextPage, and
        // passes it on to the adapter if one exists.
        footerView.setVisibility(View.GONE);
        helper.showToast(Message);
        isServiceInProgress = false;
        moreFlag = true;
        if (adapter != null)
            adapter.setGetNextPageFlag(moreFlag);
    }

    /**
     * Interface for Search waUser callback
     **/
    @Override
    public void onSearchwaUserResult(boolean value, String message, ArrayList<WaUserBean> listResult, boolean flag, int offsetResult) {
        // Stores the reported more flag and next offset, then appends the page to the shared list.
        // The first page creates the adapter through setView, and later pages only notify it.
        // Collections.sort runs on listResult after its rows were copied, so it orders that page's
        // list object, not the shared list.
        footerView.setVisibility(View.GONE);
        moreFlag = flag;
        offset = offsetResult;
        if (list.size() == 0) {
            list.addAll(listResult);
            Collections.sort(listResult);
            setView();
        } else {
            list.addAll(listResult);
            Collections.sort(listResult);
            if (adapter == null) {
                setView();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // The adapter is non-null here, because both branches above create it through setView when
        // it is missing.
        adapter.setGetNextPageFlag(flag);
        isServiceInProgress = false;

        // lay3 is hidden while there are no rows and shown once any page has added one.
        if (list.size() == 0)
            view.findViewById(R.id.lay3).setVisibility(View.GONE);
        else
            view.findViewById(R.id.lay3).setVisibility(View.VISIBLE);
    }

    /**
     * Interface for add waUser friend callback
     **/
    @Override
    public void onAddWaFriendTrusteeResult(boolean value, String message) {
        // Closes the activity only on success; a failed result does nothing here.
        if (value) {
            getActivity().finish();
        }
    }

    @Override
    public void cbTrusteeChecked(boolean isChecked) {
        // Called when a row's trustee box changes. A check turns the header on only when no row
        // still has status NONE. CompoundButton fires the header listener only when its checked
        // state actually changes, and that listener then marks every enabled row as sent.
        if(isChecked){
            for(WaUserBean bean : list){
                if(bean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE){
                    return;
                }
            }
            cbSelectAllTrustee.setChecked(true);
        }
        else{
            // Setting the flag to false first makes the header listener keep the other rows'
            // status when the header unchecks.
            selectAllTrusteeFlag = false;
            cbSelectAllTrustee.setChecked(false);
        }
    }

    @Override
    public void cbFriendChecked(boolean isChecked) {
        // Works like cbTrusteeChecked, but on friend status and the friend header box.
        if(isChecked){
            for(WaUserBean bean : list){
                if(bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE){
                    return;
                }
            }
            cbSelectAllFriends.setChecked(true);
        }
        else{
            selectAllFriendsFlag = false;
            cbSelectAllFriends.setChecked(false);
        }
    }
}
