/*
 * Shows a small untitled alert, over a transparent window background, telling the user that a WA
 * Event or WA After message is due. onCreate picks the kind from "isAfter" and the wording from
 * "isTrustee". Only the trustee wording asks ownerName, which looks the owner up in the local
 * database and falls back to the notification's name, then to a generic word. OK only finishes the
 * screen.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The alert of a WA Event or WA After message, opened from its general notification. Extras:
 * "wa_owner_id" (String, the messages' owner), "wa_owner_name" (the owner's name that the
 * notification carries), "isAfter" (WA After, else WA Event) and "isTrustee" (I am the owner's
 * trustee, else the owner). It tells the owner that the messages are due, or the trustee whose
 * messages are due (the owner's name as stored among my contacts, else the notification's).
 */
public class ActivityWaEventAlert extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses a window
        // feature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_wa_event_alert);

        boolean isAfter = getIntent().getBooleanExtra("isAfter", false);
        boolean isTrustee = getIntent().getBooleanExtra("isTrustee", false);
        // The kind is both the title and a format argument of the message strings.
        String kind = getString(isAfter ? R.string.wa_after : R.string.wa_event);

        WaPreferences pref = WaPreferences.getInstance(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_wa_alert_title);
        tvTitle.setText(kind);
        tvTitle.setTextColor(pref.getColorCode());
        TextView tvMessage = (TextView) findViewById(R.id.tv_wa_alert_message);
        if (isTrustee) {
            // The trustee string takes two format arguments, the owner's name first and the kind
            // second; the owner string takes only the kind.
            tvMessage.setText(getString(R.string.wa_alert_trustee, ownerName(pref), kind));
        } else {
            tvMessage.setText(getString(R.string.wa_alert_owner, kind));
        }
        Button btnOk = (Button) findViewById(R.id.btn_wa_alert_ok);
        btnOk.setBackgroundColor(pref.getColorCode());
        btnOk.setTextColor(pref.getTextColorCode());
        btnOk.setOnClickListener(this);
    }

    private String ownerName(WaPreferences pref) {
        try {
            // Both ids go through Long.parseLong, so a null or non-numeric stored user id or
            // "wa_owner_id" throws NumberFormatException and skips the database lookup.
            WaUserBean owner = DatabaseHelper.getInstance(this).getWaUserByUserId(Long.parseLong(pref.getUserId()),
                    Long.parseLong(getIntent().getStringExtra("wa_owner_id")));
            // A stored contact whose name is null or empty counts as no match, so the
            // notification's name is used instead.
            if (owner != null && owner.getUserFullName() != null && owner.getUserFullName().length() > 0) {
                return owner.getUserFullName();
            }
        } catch (NumberFormatException e) {
            // no owner id: the notification's name below
        }
        String name = getIntent().getStringExtra("wa_owner_name");
        // The order of choice is the stored contact name, then the "wa_owner_name" extra, then the
        // wa_alert_someone string when both are null or empty.
        return name != null && name.length() > 0 ? name : getString(R.string.wa_alert_someone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_wa_alert_ok) {
            finish();
        }
    }
}
