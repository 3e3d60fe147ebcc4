/*
 * Builds a network usage screen with the same preference-themed header and back button as the
 * other screens. Every count label gets the preference text color through a separate lookup by id.
 * The activity's code writes no count values into these labels, so whatever text they show comes
 * from the layout. The only click handled is back, which leaves the screen. Helper and network
 * status instances are fetched once in onCreate and kept in fields.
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

/**
 * This activity display the summary of data usage and metrics
 * 
 */
public class NetworkUsageActivity extends Activity implements OnClickListener {

	private NetworkStatus networkStatus;
	private ImageButton btnBack;
	private Helper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs to come before setContentView, because the window rejects feature requests after
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.network_usage_activity);
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);


		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.network_usage));
		tvTitle.setTypeface(null, Typeface.BOLD);
		// A local reference is enough here, because preferences are only read while the views are
		// styled and are not needed after onCreate.
		WaPreferences preferences = WaPreferences.getInstance(this);
		((TextView) findViewById(R.id.tv_message_sent_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_message_received_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_media_bytes_sent_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_media_bytes_received_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_messages_bytes_sent_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_message_bytes_received_count))
				.setTextColor(preferences.getColorCodeForText());

		((TextView) findViewById(R.id.tv_total_bytes_sent_count))
				.setTextColor(preferences.getColorCodeForText());
		
		((TextView) findViewById(R.id.tv_total_bytes_received_count))
				.setTextColor(preferences.getColorCodeForText());
		
		((TextView) findViewById(R.id.tv_reset_stats_count))
				.setTextColor(preferences.getColorCodeForText());
		
		
		// The header takes the background color and the title takes the text color, which keeps
		// the title readable on the themed header.
		findViewById(R.id.header_lay).setBackgroundColor(
				preferences.getColorCode());
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		
		btnBack.setImageResource(preferences.getBackButton());

		
		
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other id falls through to
		// the empty default.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}
	
}
