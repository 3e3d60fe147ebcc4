/*
 * Shows the smart testament start screen, with a header coloured from WaPreferences and the back
 * image it supplies. The next button opens the voice recording screen with the extra
 * testament=creator. The header save button opens HomeActivity with selectedTab save/exit, and
 * back closes this screen.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class ActivityWaSmart extends Activity implements View.OnClickListener {
	private ImageButton btnBack;
	private Button btnNext;
	private Helper helper;
	private Context mContext;
	private NetworkStatus networkStatus;
	private WaPreferences preferences;
	private ImageButton btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView so that the title bar is removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wa_smart);

		initVariables();

	}

	private void initVariables() {
		helper = Helper.getInstance(this);
		mContext = this;
		networkStatus = NetworkStatus.getInstance(this);
		preferences = WaPreferences.getInstance(this);

		 // The shared header's right button is reused as a save button with the platform save
		 // icon.
		 btnSave = (ImageButton) findViewById(R.id.btn_header_right);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);

		// Header background, title and button labels all take their colours from the stored
		// preferences.
		findViewById(R.id.header_lay).setBackgroundColor(
				preferences.getColorCode());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.wa_smart));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);

		btnNext = (Button) findViewById(R.id.btn_testa_wa_smart);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		btnNext.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// mContext is this activity, so the cast only starts the recorder from here, and this
		// screen stays on the back stack.
		case R.id.btn_testa_wa_smart:
			((Activity) mContext).startActivity(new Intent(mContext,
					ActivityWitnessVoiceRecord.class).putExtra("testament",
					"creator"));
			break;

		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_header_right:
			// This activity is not finished; HomeActivity handles the save/exit tab.
			Intent intent = new Intent(ActivityWaSmart.this, HomeActivity.class);
			intent.putExtra("selectedTab", "save/exit");
			ActivityWaSmart.this.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
