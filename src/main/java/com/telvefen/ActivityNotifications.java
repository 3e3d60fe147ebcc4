/*
 * Keeps the two notification switches in step with WaPreferences: they are read when the screen
 * opens and written on each tap.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.shared_preferences.WaPreferences;

/**
 * Settings' Notifications screen: the switches for message and group chat notifications, kept in
 * WaPreferences.
 */
public class ActivityNotifications extends Activity implements OnClickListener {

    private WaPreferences pref;
    private ToggleButton tbMessage, tbGroupChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notifications);

        pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.notification));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        tbMessage = (ToggleButton) findViewById(R.id.tb_message_notification);
        tbGroupChat = (ToggleButton) findViewById(R.id.tb_group_chat_notification);
        // Both switches start from the stored values. The listeners are click listeners, not
        // change listeners, so these setChecked calls write nothing back.
        tbMessage.setChecked(pref.isMesssageNotification());
        tbGroupChat.setChecked(pref.isGroupChatNotification());
        // Each tap saves at once, so there is no Save button and leaving the screen keeps what was
        // set.
        tbMessage.setOnClickListener(this);
        tbGroupChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back uses the default handling, which just finishes the screen.
                onBackPressed();
                break;
            // A ToggleButton has flipped its state when onClick runs.
            case R.id.tb_message_notification:
                pref.setMessageNotification(tbMessage.isChecked());
                break;
            case R.id.tb_group_chat_notification:
                pref.setGroupChatNotification(tbGroupChat.isChecked());
                break;
        }
    }
}
