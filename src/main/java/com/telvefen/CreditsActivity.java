/*
 * Shows the credits screen, tinting the header, title, back control and credit labels with colours
 * read from WaPreferences. Only the back button gets a click listener, and it leads back to the
 * previous screen.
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
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class CreditsActivity extends  Activity implements OnClickListener{

	private ImageButton btnBack;
	private Helper helper;
	private NetworkStatus networkStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, because window features cannot be added once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credits_activity);
		
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.credits));
		tvTitle.setTypeface(null, Typeface.BOLD);
		WaPreferences pref = WaPreferences.getInstance(this);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		
		btnBack.setImageResource(pref.getBackButton());
		
		((TextView) findViewById(R.id.tv_20_credits_count)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_40_credits_count)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_60_credits_count)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_80_credits_count)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_100_credits_count)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_total_credits)).setTextColor(pref.getColorCodeForText());
		((TextView) findViewById(R.id.tv_total_credit_count)).setTextColor(pref.getColorCodeForText());
		
		
		findViewById(R.id.rl_total_credits).setBackgroundColor(pref.getColorCode());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		// onClick handles only btn_back, so a click from any other view sent here does nothing.
		btnBack.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			// No onBackPressed override exists here, so the default back handling applies and
			// finishes this activity.
			onBackPressed();
			break;
		}
	}

	
}
