/*
 * Shows a help screen whose header, title and back button take their colors and icon from stored
 * preferences. Tapping back leaves the screen, while the about, FAQ and contact rows each only
 * show an "under development" toast through the shared helper.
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

import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

public class HelpActivity extends Activity implements OnClickListener {

	private WaPreferences pref;
	private ImageButton btnBack;
	private Helper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		pref = WaPreferences.getInstance(HelpActivity.this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		helper = Helper.getInstance(this);
		// Header color, title color and back icon all come from preferences, so this screen
		// matches the theme chosen elsewhere.
		findViewById(R.id.header_lay).setBackgroundColor(
				pref.getColorCode());
		

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.help));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		
		btnBack.setImageResource(pref.getBackButton());

		
		
		TextView tvContactUs = (TextView) findViewById(R.id.tv_contact_us_2);
		tvContactUs.setTypeface(null, Typeface.ITALIC);

		btnBack.setOnClickListener(this);
		
		findViewById(R.id.helpAboutLay).setOnClickListener(this);
		findViewById(R.id.helpFaqLay).setOnClickListener(this);
		findViewById(R.id.settingContactLay).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// One listener serves all four clickable views, so the view id tells which one was tapped.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.helpAboutLay:
			helper.showToast(getString(R.string.Toast_under_development));
			break;

		case R.id.helpFaqLay:
			helper.showToast(getString(R.string.Toast_under_development));
			break;

		case R.id.settingContactLay:
			helper.showToast(getString(R.string.Toast_under_development));
			break;
		default:
			break;
		}

	}
	
}
