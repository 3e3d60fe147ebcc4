/*
 * Builds one list, participants, which the adapter both shows and changes. It is filled with the
 * friends from DatabaseHelper, then the earlier picks are merged in, then anyone added through the
 * dialog is appended. A choice lives only in each bean's selected flag, which the adapter flips;
 * Done just filters on that flag. The protected constructor lets a subclass run the same flow with
 * its own layout, title, result extra and rule for an empty pick.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.adapter.AdapterSelectFriends;
import com.telvefen.alert_dialogs.AddNewTrusteeFriendDialog;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the recipients of a WA Go message: the friends stored on the phone, plus people typed in
 * through AddNewTrusteeFriendDialog (sent by email or phone). The recipients picked before come in
 * as "already_selected" (ArrayList of WaUserBean); Done returns the picked ones as
 * "wa_participants" (the same form), and needs at least one.
 */
public class ActivityWaFriendsParticipants extends Activity implements View.OnClickListener,
        AdapterSelectFriends.SelectionLister {

    /**
     * The adapter holds this same list object, so appending to it and calling notifyDataSetChanged
     * is how new rows appear.
     */
    private final List<WaUserBean> participants = new ArrayList<WaUserBean>();
    private AdapterSelectFriends adapter;
    /** People typed in have no account: they get ids below 0 so each stays apart. */
    private long nextTypedInId = -1;
    /**
     * These are set once by a constructor and read in onCreate and onClick.
     */
    private final int layout;
    private final int title;
    private final String resultExtra;
    private final boolean needsOne;

    /**
     * Android creates the activity through this public no-argument constructor, so it fixes the WA
     * Go values: the recipients title, the "wa_participants" extra and at least one recipient.
     */
    public ActivityWaFriendsParticipants() {
        this(R.layout.activity_wa_friends_participants, R.string.wa_recipients, "wa_participants", true);
    }

    /**
     * For a screen that picks people the same way: its layout (with this screen's views), title,
     * the extra that returns the picked ones, and whether Done needs at least one.
     */
    protected ActivityWaFriendsParticipants(int layout, int title, String resultExtra, boolean needsOne) {
        this.layout = layout;
        this.title = title;
        this.resultExtra = resultExtra;
        this.needsOne = needsOne;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        Button btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setTextColor(pref.getTextColorCode());
        btnDone.setOnClickListener(this);
        findViewById(R.id.tv_add_new_participant).setOnClickListener(this);

        // Friends are loaded before the merge, so earlier picks that are friends mark an existing
        // row instead of adding one. The stored user id must parse as a long.
        participants.addAll(DatabaseHelper.getInstance(this).getWaFriends(Long.parseLong(pref.getUserId())));
        ArrayList<WaUserBean> alreadySelected = (ArrayList<WaUserBean>) getIntent().getSerializableExtra("already_selected");
        if (alreadySelected != null) {
            for (WaUserBean selected : alreadySelected) {
                // Only a positive id is searched for among the friends, so an id of 0 or less
                // always ends up appended as its own row.
                int index = selected.getUserId() > 0 ? participants.indexOf(selected) : -1;
                if (index >= 0) {
                    participants.get(index).setSelected(true);
                } else {
                    // a person without an account (the server names them with id 0), or a user
                    // who is no friend any more: kept as picked
                    if (selected.getUserId() <= 0) {
                        // Each such person takes the next negative id (the first -1, the next -2),
                        // so two people who arrive with id 0 stay separate rows; addNewParticipant
                        // draws from the same counter.
                        selected.setUserId(nextTypedInId--);
                    }
                    if (selected.getUserImage() == null) {
                        // A null image becomes an empty string before the adapter sees the bean.
                        selected.setUserImage("");
                    }
                    selected.setSelected(true);
                    participants.add(selected);
                }
            }
        }
        for (WaUserBean bean : participants) {
            // Every row gets an enabled checkbox, the merged rows included.
            bean.setCbFriendEnabled(true);
        }

        ListView listView = (ListView) findViewById(R.id.lv_wa_participants);
        // tv_no_friends shows in place of the list while it has no rows.
        listView.setEmptyView(findViewById(R.id.tv_no_friends));
        adapter = new AdapterSelectFriends(this, participants, this, false, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add_new_participant:
                // The second argument tells the dialog which screen opened it; the person typed in
                // comes back through addNewParticipant.
                AddNewTrusteeFriendDialog.getInstance(this).addNewTrusteeDialog(this, "fromWaParticipants");
                break;
            case R.id.btn_done:
                // picked keeps the list order: friends first, then earlier picks that are not
                // friends, then people typed in.
                ArrayList<WaUserBean> picked = new ArrayList<WaUserBean>();
                for (WaUserBean bean : participants) {
                    if (bean.isSelected()) {
                        picked.add(bean);
                    }
                }
                // When needsOne is false, an empty list is returned as a valid result.
                if (needsOne && picked.isEmpty()) {
                    Helper.getInstance(this).showToast(getString(R.string.wa_select_recipient));
                    break;
                }
                Intent result = new Intent();
                // The list goes back in the same Serializable form in which "already_selected" is
                // read.
                result.putExtra(resultExtra, picked);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    @Override
    public void updateAllFriendListStatus(long userId, boolean selected) {
        // The adapter shows this list itself and has flipped the bean already.
    }

    /** A person typed into AddNewTrusteeFriendDialog: added to the list, picked. */
    public void addNewParticipant(TrusteeInfoBean trusteeInfoBean) {
        // The person gets the next negative id, 0 in both numeric fields and an empty image; only
        // the name, email and phone come from the dialog.
        WaUserBean bean = new WaUserBean(nextTypedInId--, 0, 0, "", trusteeInfoBean.getTrusteeName());
        bean.setUserEmail(trusteeInfoBean.getTrusteeEmail());
        bean.setUserPhone(trusteeInfoBean.getTrusteePhoneNumber());
        bean.setSelected(true);
        bean.setCbFriendEnabled(true);
        participants.add(bean);
        // The list is redrawn so the new, already picked row appears.
        adapter.notifyDataSetChanged();
    }
}
