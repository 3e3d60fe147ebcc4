/*
 * Edits one privacy choice's friend list as the difference from what the server holds. Friends
 * come from the local database, all unticked, and are ticked once GetCustomizedFriendsAsyncTask
 * returns the saved ids. The adapter reports every tick and untick to addedMember and
 * removedMember, which keep only real changes. Done sends those changes through
 * UpdateCustomizedFriendsAsyncTask, or just closes if there are none.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.adapter.AdapterCustomizeFriends;
import com.telvefen.async_tasks.GetCustomizedFriendsAsyncTask;
import com.telvefen.async_tasks.UpdateCustomizedFriendsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the friends a privacy choice applies to (extra "from": "who_can_see_me", "last_seen" or
 * "profile_pic", set by PrivacyActivity). Lists my friends from the local database, ticks those
 * the service has for the choice, and on Done sends the ones added and removed; back leaves
 * without saving.
 */
public class ActivityCustomizeFriends extends Activity implements OnClickListener,
        AdapterCustomizeFriends.SelectionCustomizedFriendsLister,
        GetCustomizedFriendsAsyncTask.OnGetCustomizedFriendsListener,
        UpdateCustomizedFriendsAsyncTask.OnUpdateCustomizedFriendsListener {

    private String from;
    /**
     * Starts as an empty list so the loop and the adapter still work when no user id is stored.
     */
    private List<WaUserBean> friends = new ArrayList<WaUserBean>();
    private AdapterCustomizeFriends adapter;
    /** User ids the service has for the choice, as last fetched. */
    private List<String> saved = new ArrayList<String>();
    /**
     * Ids ticked that are not in saved; never shares an id with saved.
     */
    private List<String> added = new ArrayList<String>();
    /**
     * Ids unticked that are in saved; always a subset of saved.
     */
    private List<String> removed = new ArrayList<String>();
    private Helper helper;
    private NetworkStatus networkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customize_friends);

        helper = Helper.getInstance(this);
        networkStatus = NetworkStatus.getInstance(this);
        WaPreferences pref = WaPreferences.getInstance(this);
        from = getIntent().getStringExtra("from");

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(titleOf(from)));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        findViewById(R.id.btn_customize_done).setOnClickListener(this);

        // A blank user id leaves the list empty, and the empty view set below shows instead.
        if (pref.getUserId().trim().length() > 0) {
            friends = DatabaseHelper.getInstance(this).getWaFriends(Long.parseLong(pref.getUserId()));
        }
        for (WaUserBean bean : friends) {
            // Every friend can be picked (the adapter ignores rows whose friend box is disabled).
            bean.setCbFriendEnabled(true);
            bean.setSelected(false);
        }
        // Sorted by WaUserBean's natural order before the adapter gets the list, so the rows
        // appear in that order.
        Collections.sort(friends);

        ListView listView = (ListView) findViewById(R.id.lv_customize_friends);
        listView.setEmptyView(findViewById(R.id.tv_customize_friends_empty));
        adapter = new AdapterCustomizeFriends(this, friends, this);
        listView.setAdapter(adapter);

        if (networkStatus.isNetworkAvailable()) {
            // The "from" value tells the server which choice's saved ids to return. Until they
            // arrive, every friend shows unticked.
            new GetCustomizedFriendsAsyncTask(this, this).execute(from);
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    /**
     * The literal is compared first so a null "from" doesn't throw. A missing or unknown value
     * gets the generic title.
     */
    private static int titleOf(String from) {
        if ("last_seen".equals(from)) {
            return R.string.last_seen;
        } else if ("profile_pic".equals(from)) {
            return R.string.profile_pic;
        } else if ("who_can_see_me".equals(from)) {
            return R.string.who_can_see_me;
        }
        return R.string.customized_friends;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.btn_customize_done:
            // With no changes, Done closes at once and sends nothing.
            if (added.isEmpty() && removed.isEmpty()) {
                finish();
            } else if (networkStatus.isNetworkAvailable()) {
                new UpdateCustomizedFriendsAsyncTask(this, this, added, removed).execute(from);
            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
            break;
        default:
            break;
        }
    }

    /** A friend was ticked (called by AdapterCustomizeFriends). */
    public void addedMember(String userId) {
        // Ticking undoes an earlier untick where there was one. Otherwise the id is recorded as
        // added only if it is new. Example: with saved {5}, unticking 5 makes removed [5]; ticking
        // 5 again removes it from removed and adds nothing, so no change remains.
        if (!removed.remove(userId) && !saved.contains(userId) && !added.contains(userId)) {
            added.add(userId);
        }
    }

    /** A friend was unticked (called by AdapterCustomizeFriends). */
    public void removedMember(String userId) {
        // The mirror of addedMember. Unticking first cancels a pending add, and only a saved id
        // goes into removed. Example: ticking 7, which is not saved, then unticking it leaves both
        // lists empty.
        if (!added.remove(userId) && saved.contains(userId) && !removed.contains(userId)) {
            removed.add(userId);
        }
    }

    @Override
    public void updateAllCustomizedFriendListStatus(long userId, boolean isAddToList, int position) {
        // The lists of changes are kept by addedMember and removedMember, which the adapter calls
        // right after this.
    }

    @Override
    public void onGetCustomizedFriendsResult(boolean success, String Message, ArrayList<String> userIds) {
        // The fetched ids replace saved, and both change lists are cleared because they were
        // measured against the old list. Each row's tick is then reset from saved.
        saved = userIds;
        added.clear();
        removed.clear();
        for (WaUserBean bean : friends) {
            bean.setSelected(saved.contains(String.valueOf(bean.getUserId())));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateCustomizedFriendsResult(boolean success, String Message) {
        helper.showToast(Message);
        // The screen closes after the update whatever success says, once the server's message is
        // shown.
        finish();
    }

    @Override
    public void onError(String Message) {
        // On an error the screen stays open with the ticks and pending changes untouched, so Done
        // can be tried again.
        helper.showToast(Message);
    }
}
