/*
 * Reads a trimmed title, then starts the next screen for result according to the kind button
 * pressed. WA Go receives only the title string; WA Event and WA After receive a WaGoBean built
 * here with its kind and title. RESULT_OK from either next screen is passed on and this screen
 * closes. Any other answer leaves it open, so another kind can be chosen.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.beans.WaGoBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * Starts a new WA message (HomeActivity's create button, request 122): the title, then the kind.
 * WA Go goes on to its date and time (ActivityCreateWaDateTime); WA Event and WA After go straight
 * to the message (ActivitySelectMsgType), whose next step picks the trustees. Once the message is
 * saved this screen closes with RESULT_OK.
 */
public class ActivityWaCategories extends Activity implements View.OnClickListener {

    /**
     * Result codes of the two next screens; onActivityResult treats both the same way.
     */
    private static final int REQUEST_DATE_TIME = 131;
    private static final int REQUEST_MESSAGE = 115;

    private EditText etTitle;
    private Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wa_categories);
        helper = Helper.getInstance(this);

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        etTitle = (EditText) findViewById(R.id.et_wa_title);
        // The three kind buttons share the theme colors and this one click listener.
        int[] buttons = {R.id.btn_wa_go_category, R.id.btn_wa_event_category, R.id.btn_wa_after_category};
        for (int id : buttons) {
            Button button = (Button) findViewById(id);
            button.setBackgroundColor(pref.getColorCode());
            button.setTextColor(pref.getTextColorCode());
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wa_go_category:
                start(MyConstants.WA_TYPE.WA_GO);
                break;
            case R.id.btn_wa_event_category:
                start(MyConstants.WA_TYPE.WA_EVENT);
                break;
            case R.id.btn_wa_after_category:
                start(MyConstants.WA_TYPE.WA_AFTER);
                break;
        }
    }

    private void start(MyConstants.WA_TYPE type) {
        // Trimmed, so a title of only spaces counts as empty and is refused before any screen
        // opens.
        String title = etTitle.getText().toString().trim();
        if (title.length() == 0) {
            helper.showToast(getString(R.string.Toast_enter_wa_title));
            return;
        }
        helper.hideKeyBoard(this, etTitle);
        if (type == MyConstants.WA_TYPE.WA_GO) {
            // Only the title travels to the date and time screen; no bean is built here for WA Go.
            Intent intent = new Intent(this, ActivityCreateWaDateTime.class);
            intent.putExtra("wa_title", title);
            startActivityForResult(intent, REQUEST_DATE_TIME);
        } else {
            // A fresh bean holding only the kind and title; the text, media and recipients are
            // added on the following screens.
            WaGoBean bean = new WaGoBean();
            bean.setWaType(type);
            bean.setWaTitle(title);
            Intent intent = new Intent(this, ActivitySelectMsgType.class);
            intent.putExtra("wa_bean", bean);
            startActivityForResult(intent, REQUEST_MESSAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result for any other request, leaves this screen open with the title
        // still entered.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_DATE_TIME || requestCode == REQUEST_MESSAGE)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
