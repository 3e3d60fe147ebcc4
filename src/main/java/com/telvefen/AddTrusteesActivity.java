/*
 * Collects trustees for the user whose id is in WaPreferences, starting from five blank entries
 * shown by AddTrusteesAdapter, and submits them with AddSignUpTrusteeAsyncTask. An entry is filled
 * from a result with request code 101, which replaces the adapter's selected position once it
 * passes duplicate and self checks. Done submits when at least five entries are filled; otherwise
 * a skip dialog appears, whose positive button goes home when none are filled or submits the list
 * as it stands. A successful submission, or skipping with nothing filled, sets login preferences
 * and opens HomeActivity as a new task. onCreate also opens a non-cancellable date-of-birth
 * picker, and OnDateSelected sends a date through UpdateDateOfBirthAsyncTask.
 */
package com.telvefen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.adapter.AddTrusteesAdapter;
import com.telvefen.alert_dialogs.DatePickerDialogsInFragment;
import com.telvefen.alert_dialogs.TrusteeInfoDialog;
import com.telvefen.async_tasks.AddSignUpTrusteeAsyncTask;
import com.telvefen.async_tasks.UpdateDateOfBirthAsyncTask;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AddTrusteesActivity extends FragmentActivity implements
		View.OnClickListener, AddSignUpTrusteeAsyncTask.OnAddSignUpTrusteeListener,
		Helper.OnAlertDialogButtonClickListener, UpdateDateOfBirthAsyncTask.OnDOBUpdatedListener {

	private AddTrusteesAdapter adapter;
	/**
	 * Shared with the adapter, so changes here show after notifyDataSetChanged; entries are only
	 * appended or replaced in place, so the five seeded in onCreate remain.
	 */
	private List<TrusteeInfoBean> listBean = new ArrayList<TrusteeInfoBean>();
	private Helper helper;
	private NetworkStatus networkStatus;
	private ListView listViewData;
	private DatabaseHelper databaseHelper;
	private UserDetailBean detailBean;
	/**
	 * Written by isAllDataFilled and read by onPositiveButtonClick, so the skip dialog acts on the
	 * count from the last done press.
	 */
	private int totalFilledData = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_info:
			TrusteeInfoDialog.getInstance(this).showInfoDialog();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_add_more_trustee:
			// Appends a blank entry and disables the button until checkAddMoreActiveInActive finds
			// every entry filled again.
			TrusteeInfoBean trusteeInfoBean = new TrusteeInfoBean();
			listBean.add(trusteeInfoBean);
			adapter.notifyDataSetChanged();
			findViewById(R.id.btn_add_more_trustee).setEnabled(false);
			break;
		case R.id.btn_done:
			// Needs at least five filled entries and a network; with fewer, the skip dialog is
			// shown instead.
			if (isAllDataFilled()) {
				if (networkStatus.isNetworkAvailable()) {
					new AddSignUpTrusteeAsyncTask(AddTrusteesActivity.this,
							listBean, AddTrusteesActivity.this)
							.execute(WaPreferences.getInstance(this)
									.getUserId());
				} else {
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
			} else {
				helper.showCustomAlertDialog(this, null,
						R.string.skipAddTrusteeDialog_title,
						R.string.skipAddTrusteeDialog);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This method counts the trustees whose data has been filled.
	 * 
	 * @return true if at least five trustees are filled, otherwise false.
	 */
	private boolean isAllDataFilled() {
		// Reset before counting so repeated presses don't accumulate; three filled entries out of
		// five give 3 and return false.
		totalFilledData = 0;
		for (TrusteeInfoBean bean : listBean) {
			if (bean.isDataAdded()) {
				totalFilledData++;
			}
		}
		if (totalFilledData >= 5) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK) {
				final TrusteeInfoBean infoBean = (TrusteeInfoBean) data
						.getSerializableExtra("trusteeBean");
				if (infoBean != null) {
					if (isValidTrustee(infoBean)) {
						// Removing then adding at the same index swaps the entry while keeping the
						// list's size and order.
						int selectedPosition = adapter.getSelectedPosition();
						listBean.remove(selectedPosition);
						listBean.add(selectedPosition, infoBean);
						adapter.notifyDataSetChanged();
						// Re-checked after each accepted entry, so add-more becomes enabled once
						// every entry, including appended ones, is filled.
						checkAddMoreActiveInActive();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		helper.showToast(getString(R.string.Toast_back_press_is_not_allowed));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super but before setContentView, since features must be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_trustees_activity);
		// set default 5 trustee data...
		for (int i = 0; i < 5; i++) {
			TrusteeInfoBean bean = new TrusteeInfoBean();
			listBean.add(bean);
		}

		networkStatus = NetworkStatus.getInstance(this);
		WaPreferences.getInstance(this);
		((TextView) findViewById(R.id.tv_title)).setTypeface(null,
				Typeface.BOLD);
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.addTrustees));
		((TextView) findViewById(R.id.tv_trustee_title)).setTypeface(null,
				Typeface.BOLD);
		helper = Helper.getInstance(this);
		adapter = new AddTrusteesAdapter(this, listBean);
		listViewData = (ListView) findViewById(R.id.listView);
		listViewData.setAdapter(adapter);
		databaseHelper = DatabaseHelper.getInstance(this);
		findViewById(R.id.iv_info).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_add_more_trustee).setOnClickListener(this);
		// Disabled at start because the five seeded entries are blank.
		findViewById(R.id.btn_add_more_trustee).setEnabled(false);
		findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		try {
			// A non-numeric stored user id prints the NumberFormatException and leaves detailBean
			// null.
			detailBean = databaseHelper.FetchUserDetail(Long
					.parseLong(WaPreferences.getInstance(this).getUserId()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Non-cancellable, so back or an outside tap cannot dismiss the date picker.
		DialogFragment DOBdatePicker = new DatePickerDialogsInFragment(this, null);
		DOBdatePicker.setCancelable(false);
		DOBdatePicker.show(getSupportFragmentManager(), "Add DOB");
	}

	/**
	 * This method is responsible for check if trustee with similar email or
	 * phone number is already added or same as user email.
	 * 
	 * @param infoBean
	 *            Reference of TrusteeInfoBean.
	 * @return True if data is valid otherwise false.
	 */
	private boolean isValidTrustee(TrusteeInfoBean infoBean) {
		for (TrusteeInfoBean bean : listBean) {
			// An empty email or phone on the new bean skips that duplicate check, so two entries
			// without an email are not matched on email.
			if (infoBean.getTrusteeEmail().length() > 0) {
				if (infoBean.getTrusteeEmail().equalsIgnoreCase(
						bean.getTrusteeEmail())) {
					helper.showToast(getString(R.string.trustee_added_with_this_email));
					return false;
				}
			}
			if (infoBean.getTrusteePhoneNumber().length() > 0) {
				if (infoBean.getTrusteePhoneNumber().equalsIgnoreCase(
						bean.getTrusteePhoneNumber())) {
					helper.showToast(getString(R.string.trustee_added_with_this_phone));
					return false;
				}
			}
			// Both numbers get the user's own country code before comparing, so a trustee number
			// equal to the user's number is rejected.
			if (helper.addCountryCode(detailBean.getCountryCode(),
					detailBean.getPhoneNumber()).equalsIgnoreCase(
					helper.addCountryCode(detailBean.getCountryCode(),
							infoBean.getTrusteePhoneNumber()))) {
				helper.showToast(getString(R.string.trustee_phone_user_phone_are_same));
				return false;
			}
			if (detailBean.getEmailAddress().equalsIgnoreCase(
					infoBean.getTrusteeEmail())) {
				helper.showToast(getString(R.string.trustee_email_user_email_are_same));
				return false;
			}
		}
		return true;
	}

	/**
	 * This method checks whether every trustee entry has data added.
	 * 
	 * @return true if added.
	 */
	private boolean isAllTrusteeAdded() {
		for (TrusteeInfoBean bean : listBean) {
			if (!bean.isDataAdded()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This methods is responsible for enable or disable add more trustee button
	 * depend on added trustee data.
	 */
	public void checkAddMoreActiveInActive() {
		// Enabled only when every entry, seeded or appended, reports its data added.
		if (isAllTrusteeAdded()) {
			findViewById(R.id.btn_add_more_trustee).setEnabled(true);
		} else {
			findViewById(R.id.btn_add_more_trustee).setEnabled(false);
		}
	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void OnAddSignUpTrusteeResult(boolean success, String Message) {
		// Only a stored submission logs the user in and goes home.
		if (!success) {
			helper.showToast(Message);
			return;
		}
		helper.showToast(getString(R.string.trustee_added_successfully));
		// Trustee status is set only here; the skip path with nothing filled leaves it unchanged.
		WaPreferences.getInstance(this).setTrusteeStatus(1);
		WaPreferences.getInstance(this).setSubscriptionPlanStatus(1);
		WaPreferences.getInstance(this).setIsLoggedIn(true);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPositiveButtonClick(boolean isYes) {
		// Uses totalFilledData from the last done press: 0 sends the user home with no trustees,
		// while 1 to 4 submits listBean as it stands.
		if (totalFilledData == 0) {
			WaPreferences.getInstance(this).setSubscriptionPlanStatus(1);
			WaPreferences.getInstance(this).setIsLoggedIn(true);
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			if (networkStatus.isNetworkAvailable()) {
				new AddSignUpTrusteeAsyncTask(AddTrusteesActivity.this,
						listBean, AddTrusteesActivity.this)
						.execute(WaPreferences.getInstance(this)
								.getUserId());
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		}
	}

	@Override
	public void onNegativeButtonClick(boolean isYes) {
	}

	/**
	 * Sends the date string to UpdateDateOfBirthAsyncTask when a network is available; otherwise
	 * only a toast is shown.
	 */
	public void OnDateSelected(String formattedDate) {
		if (networkStatus.isNetworkAvailable()) {
			new UpdateDateOfBirthAsyncTask(this, this).execute(formattedDate);
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
		
	}
	
	@Override
	public void onError(String Message, int response_error_key_code) {
		helper.showToast(Message);
		
	}

	@Override
	public void onDOBUpdateResult(boolean success, String Message, String DOB) {
		// The message is shown whether success is true or false; the returned DOB is not used.
		helper.showToast(Message);
		
	}
	
}
