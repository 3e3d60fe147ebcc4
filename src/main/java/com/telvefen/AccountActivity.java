/*
 * Shows the Account settings menu in the user's theme colours and sends each tap on a row to its
 * own screen. onCreate paints the header, then registers this activity as the one click listener
 * for the back button and all six rows. onClick tells them apart by view id.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.shared_preferences.WaPreferences;

/**
 * Settings' Account screen: a row for each account screen (privacy, password, subscription plan,
 * network usage, credits, SOS emergency settings).
 */
public class AccountActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects a window
        // feature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account);

        WaPreferences pref = WaPreferences.getInstance(this);
        // The header, back arrow and title colours come from the saved theme, so this screen
        // matches the colour the user picked.
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.account));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        // Every row uses the same listener, and onClick picks the target by id, so a new row needs
        // both a listener here and a case there.
        findViewById(R.id.accountPrivacyLay).setOnClickListener(this);
        findViewById(R.id.accountChangePasswordLay).setOnClickListener(this);
        findViewById(R.id.accountSubscriptionLay).setOnClickListener(this);
        findViewById(R.id.accountNetworkUsageLay).setOnClickListener(this);
        findViewById(R.id.accountCreditsLay).setOnClickListener(this);
        findViewById(R.id.accountSosLay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The default back handling finishes this screen and returns to the one that
                // opened it.
                onBackPressed();
                break;
            case R.id.accountPrivacyLay:
                // The target is started on top without finishing this screen, so going back from
                // it lands here again.
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.accountChangePasswordLay:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.accountSubscriptionLay:
                startActivity(new Intent(this, SubscriptionPlanActivity.class));
                break;
            case R.id.accountNetworkUsageLay:
                startActivity(new Intent(this, NetworkUsageActivity.class));
                break;
            case R.id.accountCreditsLay:
                startActivity(new Intent(this, CreditsActivity.class));
                break;
            case R.id.accountSosLay:
                startActivity(new Intent(this, ActivitySosEmergencySetting.class));
                break;
        }
    }
}
