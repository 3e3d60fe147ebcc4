/*
 * Takes a WA Event or WA After message through its last step: recipients, vital check, then
 * saving. onCreate shows any stored vital check and starts GetTrusteesAsyncTask.
 * onGetTrusteesResult rebuilds the trustee rows and ticks those already on the message. Done runs
 * save, which checks the input, writes the trustees and vital check into waBean and starts
 * SaveWaMessageAsyncTask with any new media. Only a successful save closes the screen with
 * RESULT_OK. With no network neither task starts, so the list stays empty and save stops at its
 * first check.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvefen.adapter.AdapterSelectFriends;
import com.telvefen.async_tasks.GetTrusteesAsyncTask;
import com.telvefen.async_tasks.SaveWaMessageAsyncTask;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The recipients and the vital check of a WA Event or WA After message ("wa_bean"), then saves it:
 * the recipients are my approved trustees (GetTrusteesAsyncTask), at least one; the vital check is
 * a number above 0 and a unit (WA Event: how long a missed vital check lasts before it goes; WA
 * After: how long after the death it goes, kept as the text "3 days"). A new media file comes from
 * ActivitySelectMsgType as "media_path" and "media_type". With bean.isFromEdit() (from
 * ActivityWaMessageDetail, request 121) the stored trustees and vital check are shown. Once saved
 * the screen closes with RESULT_OK.
 */
public class ActivityWaTrusteeParticipants extends Activity implements View.OnClickListener,
        AdapterSelectFriends.SelectionLister, GetTrusteesAsyncTask.OnGetTrusteesListener,
        SaveWaMessageAsyncTask.OnSaveWaMessageListener {

    /**
     * The bean is read from "wa_bean" in onCreate and changed in place by save before the upload,
     * so a failed save leaves the new choices on it for the next try.
     */
    private WaGoBean waBean;
    private final List<WaUserBean> trustees = new ArrayList<WaUserBean>();
    private AdapterSelectFriends adapter;
    private EditText etVitalValue;
    private Spinner spVitalUnit;
    /**
     * The spinner's entries. The unit is stored as this very text, so a stored unit shows again
     * only if it equals one of these entries.
     */
    private List<String> units;
    private Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wa_trustee_participants);
        waBean = (WaGoBean) getIntent().getSerializableExtra("wa_bean");
        helper = Helper.getInstance(this);
        // Any type other than WA_EVENT is handled as WA After.
        boolean isEvent = waBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT;

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(isEvent ? R.string.wa_event : R.string.wa_after);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        Button btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setTextColor(pref.getTextColorCode());
        btnDone.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_wa_vital_label))
                .setText(isEvent ? R.string.wa_event_vital_check : R.string.wa_after_vital_check);
        etVitalValue = (EditText) findViewById(R.id.et_wa_vital_value);
        spVitalUnit = (Spinner) findViewById(R.id.sp_wa_vital_unit);
        units = Arrays.asList(getResources().getStringArray(R.array.wa_vital_units));
        spVitalUnit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, units));
        // This runs after units and the spinner adapter are set, because it looks the stored unit
        // up in both.
        showStoredVitalCheck(isEvent);

        ListView listView = (ListView) findViewById(R.id.lv_wa_trustees);
        listView.setEmptyView(findViewById(R.id.tv_wa_no_trustees));
        adapter = new AdapterSelectFriends(this, trustees, this, false, false);
        listView.setAdapter(adapter);

        if (NetworkStatus.getInstance(this).isNetworkAvailable()) {
            // The list fills only when the task answers; until then the empty view shows.
            new GetTrusteesAsyncTask(this, this, true).execute();
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    /** An edit shows the stored value and unit: the event's own fields, or the after text "3 days". */
    private void showStoredVitalCheck(boolean isEvent) {
        // A value of 0 means nothing is shown, and the field stays empty.
        int value = 0;
        String unit = null;
        if (isEvent) {
            value = waBean.getVitalCheckWaEventValue();
            unit = waBean.getVitalCheckWaEvent();
        } else if (waBean.getVitalCheckWaAfter() != null) {
            // split(" ", 2) keeps everything after the first space as the unit: "3 days" gives 3
            // and "days", while "3" alone gives one part and nothing is shown.
            String[] parts = waBean.getVitalCheckWaAfter().trim().split(" ", 2);
            if (parts.length == 2) {
                try {
                    value = Integer.parseInt(parts[0]);
                    unit = parts[1];
                } catch (NumberFormatException e) {
                    // A non-numeric count such as "x days" leaves both value and unit unset,
                    // because unit is assigned only after parseInt succeeds.
                    value = 0;
                }
            }
        }
        if (value > 0) {
            etVitalValue.setText(String.valueOf(value));
        }
        // A unit that is not among the spinner's entries leaves the spinner where it is.
        if (unit != null && units.indexOf(unit) >= 0) {
            spVitalUnit.setSelection(units.indexOf(unit));
        }
    }

    @Override
    public void onGetTrusteesResult(boolean success, String Message, List<TrusteeInfoBean> list) {
        // These are the trustees stored on the message when editing; a new message gets an empty
        // list, so no row starts ticked.
        List<WaUserBean> stored = waBean.getTrsuteeList() != null ? waBean.getTrsuteeList() : new ArrayList<WaUserBean>();
        // The rows are rebuilt from scratch each time the task answers.
        trustees.clear();
        for (TrusteeInfoBean trustee : list) {
            // A missing or non-numeric id becomes 0 through parseId and is skipped below.
            long userId = parseId(trustee.getTrusteeId());
            // only trustees with an account can receive a WA message
            if (userId <= 0) {
                continue;
            }
            // The short name is preferred; the full name is used when the short one is null or
            // empty.
            String name = trustee.getTrusteeName() != null && trustee.getTrusteeName().length() > 0
                    ? trustee.getTrusteeName() : trustee.getTrusteeFullName();
            WaUserBean bean = new WaUserBean(userId, 0, 0,
                    trustee.getTrusteeImage() != null ? trustee.getTrusteeImage() : "", name);
            bean.setQuickBloxId(trustee.getQuickBloxId());
            bean.setCbFriendEnabled(true);
            // Each new bean is checked against the stored trustees, so an edit shows the earlier
            // recipients ticked.
            bean.setSelected(stored.contains(bean));
            trustees.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_done:
                save();
                break;
        }
    }

    private void save() {
        ArrayList<WaUserBean> picked = new ArrayList<WaUserBean>();
        for (WaUserBean bean : trustees) {
            if (bean.isSelected()) {
                picked.add(bean);
            }
        }
        // Save stops here, before the bean is touched, when no trustee is ticked.
        if (picked.isEmpty()) {
            helper.showToast(getString(R.string.wa_select_trustee));
            return;
        }
        // parseId is reused for the count: empty or non-numeric text gives 0, which is refused
        // along with any negative number.
        int value = (int) parseId(etVitalValue.getText().toString().trim());
        if (value <= 0) {
            helper.showToast(getString(R.string.wa_enter_vital_value));
            return;
        }
        // The selected position indexes the same units list that the spinner shows.
        String unit = units.get(spVitalUnit.getSelectedItemPosition());
        // The bean is updated before the network check, so without a network it already holds the
        // new choices.
        waBean.setTrsuteeList(picked);
        if (waBean.getWaType() == MyConstants.WA_TYPE.WA_EVENT) {
            waBean.setVitalCheckWaEvent(unit);
            waBean.setVitalCheckWaEventValue(value);
        } else {
            // WA After keeps the count and the unit as one text; 3 and "days" give "3 days", the
            // form that showStoredVitalCheck splits. Locale.US keeps the digits ASCII.
            waBean.setVitalCheckWaAfter(String.format(Locale.US, "%d %s", value, unit));
        }
        if (!NetworkStatus.getInstance(this).isNetworkAvailable()) {
            helper.showToast(getString(R.string.Toast_internet_not_available));
            return;
        }
        String mediaPath = getIntent().getStringExtra("media_path");
        // Both media extras are optional; with no "media_path" the task gets a null file, as for
        // an edit without new media.
        new SaveWaMessageAsyncTask(this, this, waBean,
                (MyConstants.WA_MESSAGE_TYPE) getIntent().getSerializableExtra("media_type"),
                mediaPath != null ? new File(mediaPath) : null).execute();
    }

    @Override
    public void onSaveWaMessageResult(boolean success, String Message) {
        // The task's message is shown either way; on failure the screen stays open so Done can be
        // tried again.
        helper.showToast(Message);
        if (!success) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    @Override
    public void updateAllFriendListStatus(long userId, boolean selected) {
        // The adapter shows this list itself and has flipped the bean already.
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty and non-numeric text, and all of
     * these come back as 0, which callers treat as no id or no value.
     */
    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
