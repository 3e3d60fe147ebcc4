/*
 * Builds a credits screen that colours two buttons from WaPreferences, bolds several labels and
 * opens InAppPurchaseActivity from the buy button. onCreateView inflates the view and then runs
 * initVariables and setListeners in that order; both look up widgets in the stored view. The
 * purchase screen is started from this fragment with request code 124, so its result comes back to
 * this fragment's onActivityResult. There the extras are read and a toast is shown for two
 * response codes.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.android.inappbiling3.InAppPurchaseActivity;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class FragmentWaSmart extends Fragment implements View.OnClickListener{

	private Helper helper;
	private WaPreferences pref;
	private View view;
	private NetworkStatus networkStatus;
	
	private void initVariables() {
		pref = WaPreferences.getInstance(getActivity());
		helper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());

		Button btnBuyCredits		= (Button) view.findViewById(R.id.btn_buy_more_credits);
		Button btnPointsToCredits 	= (Button) view.findViewById(R.id.btn_transfer_points);
		// Text and background colours come from preferences and are applied to both buttons alike.
		btnBuyCredits.setTextColor(pref.getTextColorCode());
		btnBuyCredits.setBackgroundColor(pref.getColorCode());
		btnPointsToCredits.setTextColor(pref.getTextColorCode());
		btnPointsToCredits.setBackgroundColor(pref.getColorCode());
		
		TextView txtMembershipDate  = (TextView)view.findViewById(R.id.tv_member_since);
		txtMembershipDate.setTypeface(null, Typeface.BOLD);
		
		TextView txtPoints 			= (TextView)view.findViewById(R.id.tv_wa_points_heading);
		txtPoints.setTypeface(null, Typeface.BOLD);
		btnPointsToCredits.setTypeface(null, Typeface.BOLD);
		
		TextView txtCredits 		= (TextView)view.findViewById(R.id.tv_wa_credits_heading);
		txtCredits.setTypeface(null, Typeface.BOLD); 
		
		 
		btnBuyCredits.setTypeface(null, Typeface.BOLD);
		
		
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.createGroupContactName:
			helper.showToast("add contact name clicked");
			break;
		case R.id.btn_buy_more_credits:
			Intent mIntent = new Intent(getActivity(), InAppPurchaseActivity.class);
			// The purchase screen gets the SKU id, the type "inapp" and product type 0 as extras;
			// its result is read back with the same keys.
			mIntent.putExtra("SKU_ID", "android.test.purchased");
			mIntent.putExtra("SKU_TYPE", "inapp");
			mIntent.putExtra("PRODUCT_TYPE", 0);
			// Started from the fragment rather than the activity, so the result with code 124
			// comes to this fragment.
			startActivityForResult(mIntent, 124);
			break;
		}
	}
	
	private void setListeners() {
		Button btnBuyCredits = (Button) view.findViewById(R.id.btn_buy_more_credits);
		btnBuyCredits.setOnClickListener(this);		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 124:
				// Requires the returned intent to carry extras.
				String SKU_TYPE = data.getExtras().getString("SKU_TYPE");
				String SKU_ID = 	data.getExtras().getString("SKU_ID");
				int PRODUCT_TYPE = 	data.getExtras().getInt("PRODUCT_TYPE");
				// getInt returns 0 when "response_code" is absent; 0 matches neither case, so
				// nothing is shown.
				int response = data.getExtras().getInt("response_code");
				// Only these two codes give feedback; every other response ends silently.
				switch(response) {
					case 50006:
					{
						helper.showToast("successfull");
						break;
					}
					case 50007:
					{
						Log.e("", "success full");
						helper.showToast("successfull");
						break;
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored in the field because initVariables and setListeners both find their widgets
		// through it.
		view = inflater.inflate(R.layout.fragment_wa_smart, null);
		initVariables();
		setListeners();
		return view;
	}
}
