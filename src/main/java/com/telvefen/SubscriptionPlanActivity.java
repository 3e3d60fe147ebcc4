/*
 * Forces a plan choice before the user enters the app. Back is blocked, and onClick keeps three
 * radio buttons mutually exclusive by hand. Next maps the checked button to 1, 2 or 3 and sends it
 * through SubscriptionPlanAsyncTask. When the task reports a result, the chosen plan and the
 * logged-in flag are saved to WaPreferences and HomeActivity opens as a new task.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvefen.alert_dialogs.CommonInfoDialog;
import com.telvefen.async_tasks.SubscriptionPlanAsyncTask;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class SubscriptionPlanActivity extends Activity implements View.OnClickListener, SubscriptionPlanAsyncTask.OnSubscriptionPlanRequestListener {
	private Helper helper;
	
	
	private RadioButton rbFreeVersion;
	private RadioButton rbProVersion;
	private RadioButton rbVipVersion;
	
	private ImageButton btnBack;
	/**
	 * Plan code sent to the server: 1 free, 2 pro, 3 vip. If nothing is checked when Next is
	 * pressed, it stays 0 or keeps its last value.
	 */
	private int selectedPlan	= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_plan_activity);
		
		helper = Helper.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		findViewById(R.id.btn_next).setOnClickListener(this);
		// Both back controls are hidden because this screen cannot be left backwards.
		btnBack.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_back_word).setVisibility(View.INVISIBLE);
		findViewById(R.id.header_lay).setBackgroundColor(getResources().getColor(R.color.orange_color));
		
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.subscription_heading));
		((TextView) findViewById(R.id.tv_title)).setTypeface(null, Typeface.BOLD);
		

		((TextView) findViewById(R.id.tv_free_version)).setTypeface(null, Typeface.BOLD);
		
		((TextView) findViewById(R.id.tv_free_version_text)).setTypeface(null, Typeface.NORMAL);
		((TextView) findViewById(R.id.tv_free_version_amount)).setTypeface(null, Typeface.NORMAL);
		((TextView) findViewById(R.id.tv_pro_version)).setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_pro_version_text)).setTypeface(null, Typeface.NORMAL);
		((TextView) findViewById(R.id.tv_pro_version_amount)).setTypeface(null, Typeface.NORMAL);
		((TextView) findViewById(R.id.tv_vip_version)).setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_vip_version_text)).setTypeface(null, Typeface.NORMAL);
		((TextView) findViewById(R.id.tv_vip_version_amount)).setTypeface(null, Typeface.NORMAL);
		((Button)findViewById(R.id.btn_next)).setTypeface(null, Typeface.BOLD);
		
		/*								radio button group handling			*/
		
		rbFreeVersion	= ((RadioButton) findViewById(R.id.rb_free_version));
		rbProVersion	= ((RadioButton) findViewById(R.id.rb_pro_version));
		rbVipVersion	= ((RadioButton) findViewById(R.id.rb_vip_version));
		
		rbFreeVersion.setOnClickListener(this);
		rbProVersion.setOnClickListener(this);
		rbVipVersion.setOnClickListener(this);
		
		findViewById(R.id.btn_free_plan_info).setOnClickListener(this);
		findViewById(R.id.btn_pro_plan_info).setOnClickListener(this);
		findViewById(R.id.btn_vip_plan_info).setOnClickListener(this);
	}
	
	
	@Override
	public void onBackPressed()
	{
		// Replaces the default finish with a toast, so the hardware back key never leaves this
		// screen.
		helper.showToast(getString(R.string.Toast_back_press_is_not_allowed));
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:
			onBackPressed();
			break;
			
		case R.id.btn_next:															/*		set next button click listener			*/
			// If more than one button is checked, the earlier test wins: free before pro before
			// vip.
			if (rbFreeVersion.isChecked())
			{
				selectedPlan = 1;
			}
			else if (rbProVersion.isChecked())
			{
				selectedPlan = 2;
			}
			else if (rbVipVersion.isChecked())
			{
				selectedPlan = 3;
			}
			
			NetworkStatus networkStatus = NetworkStatus.getInstance(this);
			if (networkStatus.isNetworkAvailable())
			{
				SubscriptionPlanAsyncTask subscriptionPlanAsyncTask = new SubscriptionPlanAsyncTask(this, this);
				// The outcome arrives through onError or onSubscriptionPlanResult.
				subscriptionPlanAsyncTask.execute(selectedPlan + "");
			}
			else
			{
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			
			break;
		
		case R.id.rb_free_version:
			{
				// A RadioButton is already checked by the click before this listener runs.
				// Normally the else branch runs and only clears the other two; the if branch
				// covers a still-unchecked button.
				if (!rbFreeVersion.isChecked())
				{
					rbFreeVersion.setChecked(true);
					rbProVersion.setChecked(false);
					rbVipVersion.setChecked(false);
				}
				else
				{
					rbProVersion.setChecked(false);
					rbVipVersion.setChecked(false);
				}
			}
			break;
		case R.id.btn_free_plan_info:						// info button clicked 
			// Info buttons show only a fixed title and body text in a dialog.
			CommonInfoDialog.getInstance(this).showInfoDialog("FREE Plan Details", "Content is not availbale.");
			break;
		case R.id.rb_pro_version:
			{
				// Same exclusivity handling for the pro option.
				if (!rbProVersion.isChecked())
				{
					rbFreeVersion.setChecked(false);
					rbProVersion.setChecked(true);
					rbVipVersion.setChecked(false);
				}
				else
				{
					rbFreeVersion.setChecked(false);
					rbVipVersion.setChecked(false);
				}
			}
			break;
		case R.id.btn_pro_plan_info:						// info button clicked 
			CommonInfoDialog.getInstance(this).showInfoDialog("PRO Plan Details", "Content is not availbale.");
			break;
		case R.id.rb_vip_version:
			{
				// Same exclusivity handling for the vip option.
				if (!rbVipVersion.isChecked())
				{
					rbFreeVersion.setChecked(false);
					rbProVersion.setChecked(false);
					rbVipVersion.setChecked(true);
				}
				else
				{
					rbFreeVersion.setChecked(false);
					rbProVersion.setChecked(false);
				}
			}
			break;
		case R.id.btn_vip_plan_info:						// info button clicked 
			CommonInfoDialog.getInstance(this).showInfoDialog("VIP Plan Details", "Content is not availbale.");
			break;
	 
		default:
			break;
		}	
	}
	
	
	/**
	 * Method to go Back
	 */
	private void goBack()
	{
		finish();
	}
	
	
	
	// *************   implemented interface method
	@Override
	public void onError(String Message)
	{
		// Shows the task's message; the selection stays, so Next can be pressed again.
		helper.showToast(Message);
	}

	
	@Override
	public void onSubscriptionPlanResult(boolean success, String Message)
	{
		WaPreferences pref	= WaPreferences.getInstance(SubscriptionPlanActivity.this);
		// Saves selectedPlan as it was set when Next was pressed.
		pref.setSubscriptionPlanStatus(selectedPlan);
		pref.setIsLoggedIn(true);

		Intent intent	= new Intent(SubscriptionPlanActivity.this, HomeActivity.class);
		// setFlags replaces any existing flags. NEW_TASK with CLEAR_TASK empties the back stack,
		// so back from HomeActivity cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
