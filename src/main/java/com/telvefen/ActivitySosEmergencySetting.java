/*
 * Settings screen with an SOS row and two collapsible sections whose recipients are picked in
 * ActivitySosParticipants. Both pickers are launched with the same request code, so the click
 * handler sets a pair of flags recording which section asked. onActivityResult then uses those
 * flags to decide which list and horizontal strip receive the returned participants. initVariables
 * must run before setListeners, since the listeners and the result handling use the views it looks
 * up; colours come from WaPreferences.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.devsmart.android.ui.HorizontalListView;
import com.telvefen.adapter.AdapterWaGoMembers;
import com.telvefen.beans.WaUserBean;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

public class ActivitySosEmergencySetting extends Activity implements
		OnClickListener {
	private ImageButton btnBack;
	private LinearLayout llGaurdDetail, llTrackDetail;
	private Button startWaGaurd, startWaTrack;
	private ToggleButton toggleSosActive, toggleVolunteer;
	private HorizontalListView waGaurdHLV, waTrackHLV;

	/**
	 * The visibility flags track whether each section is expanded. The participant flags record
	 * which picker a pending result belongs to, and after either recipient row is tapped exactly
	 * one of them is true.
	 */
	private boolean isGaurdDetailVisible = false, isTrackDetailVisible = false,
			isGaurdParticipantsClicked = false,
			isTrackParticipantsClicked = false;

	/**
	 * Current recipients for each section; sent to the picker as already_selected and replaced
	 * wholesale by its result.
	 */
	private ArrayList<WaUserBean> listParticipantsWaGaurd = new ArrayList<WaUserBean>();
	private ArrayList<WaUserBean> listParticipantsWaTrack = new ArrayList<WaUserBean>();
	private WaPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sos_emergency);
		initVariables();
		setListeners();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results with a non-null sos_participants extra change anything, so a cancelled
		// picker keeps the previous list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case 123:

				if (data != null) {
					if (data.getSerializableExtra("sos_participants") != null) {
						// Which list is replaced depends on the flag set when the picker was
						// opened; with neither flag set the result is ignored.
						if (isGaurdParticipantsClicked) {

							// The list is cleared, refilled and given a new adapter, so the strip
							// shows exactly the returned selection.
							listParticipantsWaGaurd.clear();

							ArrayList<WaUserBean> selectedList = (ArrayList<WaUserBean>) data
									.getSerializableExtra("sos_participants");
							listParticipantsWaGaurd.addAll(selectedList);

							AdapterWaGoMembers mWaGaurdeAdapter = new AdapterWaGoMembers(
									this, listParticipantsWaGaurd);
							waGaurdHLV.setAdapter(mWaGaurdeAdapter);

						} else if (isTrackParticipantsClicked) {
							listParticipantsWaTrack.clear();

							listParticipantsWaTrack
									.addAll((ArrayList<WaUserBean>) data
											.getSerializableExtra("sos_participants"));

							AdapterWaGoMembers mWaTrackeAdapter = new AdapterWaGoMembers(
									this, listParticipantsWaTrack);
							waTrackHLV.setAdapter(mWaTrackeAdapter);

						}
					}
				}

			default:
				break;
			}
		}
	}

	private void initVariables() {
		// Must run before any colour lookups below, which read from pref.
		pref = WaPreferences.getInstance(ActivitySosEmergencySetting.this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.sos_em_setting));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

		// Back icon and header colours come from the stored theme in preferences.
		btnBack.setImageResource(pref.getBackButton());

		toggleSosActive = (ToggleButton) findViewById(R.id.tb_SosActive);
		toggleVolunteer = (ToggleButton) findViewById(R.id.tb_volunteer);

		llGaurdDetail = (LinearLayout) findViewById(R.id.ll_wa_gaurd_deatail);
		llTrackDetail = (LinearLayout) findViewById(R.id.ll_wa_track_deatail);

		startWaGaurd = (Button) findViewById(R.id.btn_start_wa_gaurd);
		startWaTrack = (Button) findViewById(R.id.btn_start_wa_track);

		waGaurdHLV = (HorizontalListView) findViewById(R.id.hlv_wa_gaurd);
		waTrackHLV = (HorizontalListView) findViewById(R.id.hlv_wa_track);

		
		
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		
		startWaGaurd.setBackgroundColor(pref.getColorCode());
		startWaTrack.setBackgroundColor(pref.getColorCode());
		
		startWaGaurd.setTextColor(pref.getTextColorCode());
		startWaTrack.setTextColor(pref.getTextColorCode());
		
		startWaGaurd.setTypeface(null, Typeface.BOLD);
		startWaTrack.setTypeface(null, Typeface.BOLD);
	}

	private void setListeners() {
		btnBack.setOnClickListener(this);
		findViewById(R.id.ll_wa_sos).setOnClickListener(this);
		findViewById(R.id.ll_wa_gaurd).setOnClickListener(this);
		findViewById(R.id.ll_wa_track).setOnClickListener(this);
		findViewById(R.id.tv_recipients_wa_gaurd).setOnClickListener(this);
		findViewById(R.id.tv_recipients_wa_track).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		// The SOS row only shows an under-development toast.
		case R.id.ll_wa_sos:
			Toast.makeText(this, getString(R.string.Toast_under_development),
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_wa_gaurd:
			// Tapping a section header toggles its detail panel and swaps the arrow icon:
			// arrow_bottam when open, left_arrow when closed.
			if (!isGaurdDetailVisible) {
				isGaurdDetailVisible = true;
				llGaurdDetail.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.iv_arrow_wa_gaurd))
						.setImageResource(R.drawable.arrow_bottam);
			} else {
				isGaurdDetailVisible = false;
				llGaurdDetail.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.iv_arrow_wa_gaurd))
						.setImageResource(R.drawable.left_arrow);
			}
			break;
		case R.id.tv_recipients_wa_gaurd: {
			Intent intent = new Intent(ActivitySosEmergencySetting.this,
					ActivitySosParticipants.class);
			intent.putExtra("already_selected", listParticipantsWaGaurd);
			// The flags are set just after launching, but the result only arrives later through
			// onActivityResult, so they are in place by then.
			startActivityForResult(intent, 123);
			isGaurdParticipantsClicked = true;
			isTrackParticipantsClicked = false;
		}
			break;
		case R.id.ll_wa_track:
			// Same toggle as the section above, with its own flag, panel and arrow view.
			if (!isTrackDetailVisible) {
				isTrackDetailVisible = true;
				llTrackDetail.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.iv_arrow_wa_track))
						.setImageResource(R.drawable.arrow_bottam);
			} else {
				isTrackDetailVisible = false;
				llTrackDetail.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.iv_arrow_wa_track))
						.setImageResource(R.drawable.left_arrow);
			}
			break;
		case R.id.tv_recipients_wa_track: {
			Intent intent = new Intent(ActivitySosEmergencySetting.this,
					ActivitySosParticipants.class);
			intent.putExtra("already_selected", listParticipantsWaTrack);
			// Marks the second section as the one waiting, and clears the other flag so the shared
			// request code routes the result here.
			startActivityForResult(intent, 123);
			isGaurdParticipantsClicked = false;
			isTrackParticipantsClicked = true;
		}
			break;

		default:
			break;
		}
	}

}
