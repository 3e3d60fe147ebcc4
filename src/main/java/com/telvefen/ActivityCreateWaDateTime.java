/*
 * Starts a WA Go message: makes a WaGoBean of type WA_GO titled from the Intent and hands it to
 * the delivery dialog straight away. The same bean is given to the dialog each time the button
 * reopens it, so its choices build up on one object. onActivityResult waits for the message
 * screen's success, then dismisses the dialog and passes RESULT_OK back to this screen's own
 * caller.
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
import android.widget.TextView;

import com.telvefen.alert_dialogs.CreateDelayedMessageDetalisDialog;
import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The date and time of a new WA Go message titled by the "wa_title" extra. The delivery dialog
 * (CreateDelayedMessageDetalisDialog) opens at once and again from the button; its Next goes on to
 * the message (ActivitySelectMsgType, request 115). Once the message is saved this screen closes
 * with RESULT_OK.
 */
public class ActivityCreateWaDateTime extends Activity implements View.OnClickListener {

    /**
     * Request code that onActivityResult compares against to spot the message screen's result.
     */
    private static final int REQUEST_MESSAGE = 115;

    private WaGoBean waGoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wa_create_date_time);

        // One bean is created per screen instance and shared by every showing of the dialog.
        waGoBean = new WaGoBean();
        waGoBean.setWaType(MyConstants.WA_TYPE.WA_GO);
        waGoBean.setWaTitle(getIntent().getStringExtra("wa_title"));

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.tv_wa_title_show)).setText(waGoBean.getWaTitle());
        Button btnDateTime = (Button) findViewById(R.id.btn_wa_date_time);
        btnDateTime.setBackgroundColor(pref.getColorCode());
        btnDateTime.setTextColor(pref.getTextColorCode());
        btnDateTime.setOnClickListener(this);

        // The dialog opens as soon as the screen is created, so the user starts with the date and
        // time.
        showDateTimeDialog();
    }

    private void showDateTimeDialog() {
        CreateDelayedMessageDetalisDialog.getInstance(this).showCreateWaDialog(waGoBean, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Finishing without setResult gives the caller RESULT_CANCELED, Android's default
                // result.
                finish();
                break;
            case R.id.btn_wa_date_time:
                showDateTimeDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled message screen, are ignored and this screen stays
        // open for another try.
        if (requestCode == REQUEST_MESSAGE && resultCode == RESULT_OK) {
            // The dialog is dismissed before finish so it doesn't outlive the activity that owns
            // its window.
            CreateDelayedMessageDetalisDialog.getInstance(this).dismissCreateWaTimeDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

}
