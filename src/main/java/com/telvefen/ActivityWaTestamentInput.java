/*
 * Hosts the testament input flow and, at creation, chooses which fragment fills the container. A
 * selectedTab of confirmWitnessRequest shows the witness fragment and records that tab and
 * position 1. Every other intent, including an edit one, shows the user-info fragment. A static
 * helper closes the soft keyboard for any activity context.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.telvefen.fragments.FragmentWATestamentUserInfo;
import com.telvefen.fragments.FragmentWATestamentWitness;

public class ActivityWaTestamentInput extends FragmentActivity {
	/**
	 * Holds the selectedTab value only for a witness confirmation; otherwise it stays null.
	 */
	private String pushType;
	/**
	 * Set to 1 when the witness fragment is shown; otherwise it stays 0.
	 */
	private int selectedPosition;

	// hide softkeyboard

	public static void hideKeyboard(Context ctx) {
		// ctx must be an Activity, because it is cast to read the focused view; with no focused
		// view there is no window token to use.
		InputMethodManager inputManager = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = ((Activity) ctx).getCurrentFocus();
		if (v == null)
			return;
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wa_testament_input);

		// && binds tighter than ||, so this test reads as (intent non-null and selectedTab set) or
		// edit non-zero.
		if (getIntent() != null && getIntent().getStringExtra("selectedTab") != null
				|| getIntent().getIntExtra("edit", 0) != 0) {
			if (getIntent() != null && getIntent().getStringExtra("selectedTab") != null
					&& getIntent().getStringExtra("selectedTab").equalsIgnoreCase("confirmWitnessRequest")) {
				pushType = getIntent().getStringExtra("selectedTab");

				selectedPosition = 1;
				Fragment fragment = new FragmentWATestamentWitness();
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// commitAllowingStateLoss lets the replace run even after state was saved, at the
				// cost of the change being lost if the activity is restored.
				fragmentTransaction.replace(R.id.watestament_input_container,
						fragment).commitAllowingStateLoss();
			}else
			{
				// Any other selectedTab, or an edit flag with no tab, starts at the user-info
				// fragment.
				Fragment fragment = new FragmentWATestamentUserInfo();
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.watestament_input_container,
						fragment).commitAllowingStateLoss();
			}

		}

		else
		{

			// With no tab and no edit flag, the flow also starts at the user-info fragment.
			Fragment fragment = new FragmentWATestamentUserInfo();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.watestament_input_container,
					fragment).commitAllowingStateLoss();
		}

	}

}
