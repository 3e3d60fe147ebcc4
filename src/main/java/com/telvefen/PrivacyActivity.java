/*
 * An Android screen that shows the signed-in user's privacy settings and sends edits to a server.
 * On create it draws a copy cached in the local database, then fetches fresh settings over the
 * network; that result replaces the cached copy and redraws the screen. privacyDetailbean holds
 * the last loaded values, and changedPrivacyBean is the working copy that dialogs and toggles
 * edit. Radio choices that differ from the loaded values, toggle clicks and a confirmed
 * extra-privacy switch send the working copy with PrivacySettingsAsyncTask, and the save callback
 * then writes it to the database.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.alert_dialogs.CommonInfoDialog;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.alert_dialogs.OkCancelAlertDialog.SelectOptionOkListener;
import com.telvefen.alert_dialogs.SettingScreenCheckboxSelectionDialog;
import com.telvefen.alert_dialogs.SettingScreenCheckboxSelectionDialog.OnCheckBoxSelectedItemChangedRequestListener;
import com.telvefen.alert_dialogs.SettingScreenRadioSelectionDialog;
import com.telvefen.alert_dialogs.SettingScreenRadioSelectionDialog.OnSelectedItemChangedRequestListener;
import com.telvefen.async_tasks.GetPrivacySettingsAsyncTask;
import com.telvefen.async_tasks.GetPrivacySettingsAsyncTask.OnGetPrivaceSettingListener;
import com.telvefen.async_tasks.PrivacySettingsAsyncTask;
import com.telvefen.async_tasks.PrivacySettingsAsyncTask.OnPrivaceSettingRequestListener;
import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

/**
 * Implements the click, dialog and async-task listener interfaces itself, so every dialog and task
 * is given this activity as its callback target.
 */
public class PrivacyActivity extends Activity implements OnClickListener,
		OnSelectedItemChangedRequestListener,
		OnCheckBoxSelectedItemChangedRequestListener,
		OnGetPrivaceSettingListener, OnPrivaceSettingRequestListener,
		SelectOptionOkListener {
	private ImageButton btnBack;
	/**
	 * privacyDetailbean is the baseline, replaced only by a database load or a server fetch;
	 * changedPrivacyBean starts as a copy of it and collects every edit, and it is the bean that
	 * gets sent and stored.
	 */
	private PrivacyDetailbean privacyDetailbean, changedPrivacyBean;
	private Helper helper;
	private NetworkStatus networkStatus;
	private DatabaseHelper databaseHelper;
	private WaPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.privacy_activity);

		helper = Helper.getInstance(this);
	    networkStatus = NetworkStatus.getInstance(this);
		
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		preferences = WaPreferences.getInstance(this);

		databaseHelper = DatabaseHelper.getInstance(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.privacy));

		// The title, back label and back icon are themed from the stored preference colours and
		// icon resource.
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		btnBack.setImageResource(preferences.getBackButton());

		tvTitle.setTypeface(null, Typeface.BOLD);

		preferences = WaPreferences.getInstance(this);
		findViewById(R.id.header_lay).setBackgroundColor(
				preferences.getColorCode());
		tvTitle.setTextColor(preferences.getTextColorCode());

		btnBack.setOnClickListener(this);
		findViewById(R.id.iv_info_icon).setOnClickListener(this);
		findViewById(R.id.rl_who_can_see).setOnClickListener(this);
		findViewById(R.id.rl_last_seen).setOnClickListener(this);
		findViewById(R.id.rl_status).setOnClickListener(this);
		findViewById(R.id.rl_profile_picture).setOnClickListener(this);
		findViewById(R.id.rl_how_wants_to_searched).setOnClickListener(this);
		// Must exist before setPrivacyDetails runs, because that method copies the loaded values
		// into it.
		changedPrivacyBean = new PrivacyDetailbean();

		// The stored user id is parsed as an int; text that is not a number throws
		// NumberFormatException here and onCreate fails.
		privacyDetailbean = databaseHelper.getPrivacyDetail(Integer
				.parseInt(preferences.getUserId()));
		// The cached values are drawn first, so the screen is filled before the network fetch
		// below returns; with no cached row, the baseline becomes an empty bean.
		setPrivacyDetails();

		// The fetch result comes back through onGetPrivaceSettingResult, which replaces both
		// beans; without a network only a toast appears and the cached values stay.
		if (networkStatus.isNetworkAvailable()) {
			new GetPrivacySettingsAsyncTask(this, this)
					.execute("");
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}

		findViewById(R.id.tb_extra_privacy).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// A ToggleButton flips its checked state before onClick runs, so isChecked
						// already gives the new state the user chose.
						boolean value = ((ToggleButton) findViewById(R.id.tb_extra_privacy))
								.isChecked();

						// Switching extra privacy on first asks for confirmation; only the OK
						// path, onOptionOkListener, records and sends it. Switching it off is
						// recorded and sent at once.
						if (value) {

							OkCancelAlertDialog newFragment = OkCancelAlertDialog.newInstance(
									PrivacyActivity.this, PrivacyActivity.this,
									R.string.alert_title, PrivacyActivity.this.getResources().getString(R.string.extra_privacy_on_message));
							newFragment.show(PrivacyActivity.this.getFragmentManager(),
									"dialog");

						} else {
							((ToggleButton) findViewById(R.id.tb_extra_privacy))
									.setChecked(value);
							changedPrivacyBean.setExtraPrivacy(value);
							if (networkStatus.isNetworkAvailable()) {
								new PrivacySettingsAsyncTask(PrivacyActivity.this,
										PrivacyActivity.this, changedPrivacyBean, true)
										.execute("");
							} else {
								helper.showToast(getString(R.string.Toast_internet_not_available));
							}
						}

					}
				});
		findViewById(R.id.tb_add_friends_auto).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean value = ((ToggleButton) findViewById(R.id.tb_add_friends_auto))
								.isChecked();
						((ToggleButton) findViewById(R.id.tb_add_friends_auto))
								.setChecked(value);
						// Each toggle sends the whole working bean, so any radio or search-option
						// edits not yet saved go to the server with it.
						changedPrivacyBean.setAddFriendAuto(value);
						if (networkStatus.isNetworkAvailable()) {
							new PrivacySettingsAsyncTask(PrivacyActivity.this,
									PrivacyActivity.this, changedPrivacyBean, true)
									.execute("");
						} else {
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					}
				});
		findViewById(R.id.tb_near_by).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean value = ((ToggleButton) findViewById(R.id.tb_near_by))
								.isChecked();
						((ToggleButton) findViewById(R.id.tb_near_by))
								.setChecked(value);
						changedPrivacyBean.setNearBy(value);
						if (networkStatus.isNetworkAvailable()) {
							new PrivacySettingsAsyncTask(PrivacyActivity.this,
									PrivacyActivity.this, changedPrivacyBean, true)
									.execute("");
						} else {
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					}
				});
		findViewById(R.id.tb_available_for_dates).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean value = ((ToggleButton) findViewById(R.id.tb_available_for_dates))
								.isChecked();
						((ToggleButton) findViewById(R.id.tb_available_for_dates))
								.setChecked(value);
						changedPrivacyBean.setAvailableForDates(value);
						if (networkStatus.isNetworkAvailable()) {
							new PrivacySettingsAsyncTask(PrivacyActivity.this,
									PrivacyActivity.this, changedPrivacyBean, true)
									.execute("");
						} else {
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					}
				});

	}

	@Override
	public void onBackPressed() {
		// Hides the soft keyboard, which the range EditText may have opened, before the activity
		// finishes.
		helper.keyboardHide(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_who_can_see:
			// The first argument is one of the codes "1" to "4" that OnSelectedItemChanged
			// branches on to pick a row; the second is the row's current value from the working
			// bean.
			SettingScreenRadioSelectionDialog
					.getInstance(this, this)
					.showInfoDialog("1", changedPrivacyBean.getWhoCanSeeMe());
			break;

		case R.id.rl_last_seen:
			SettingScreenRadioSelectionDialog
					.getInstance(this, this)
					.showInfoDialog("2", changedPrivacyBean.getLastSeen());
			break;

		case R.id.rl_profile_picture:
			SettingScreenRadioSelectionDialog.getInstance(this, this)
					.showInfoDialog("3", changedPrivacyBean.getProfilePicture());
			break;
		case R.id.rl_status:
			SettingScreenRadioSelectionDialog
					.getInstance(this, this)
					.showInfoDialog("4", changedPrivacyBean.getStatus());
			break;
		case R.id.rl_how_wants_to_searched:
			// Code "5" is used for the search-options checkbox dialog, whose result arrives in
			// OnCheckBoxSelectedItemChanged.
			SettingScreenCheckboxSelectionDialog.getInstance(this, this)
					.showCheckBoxInfoDialog("5",
							changedPrivacyBean.getHowWantToSearched());
			break;
		case R.id.iv_info_icon:
			// The info icon shows fixed text rather than content loaded from anywhere.
			CommonInfoDialog.getInstance(this).showInfoDialog("Info",
					"Content is not available");

			break;
		default:
			break;
		}
	}

	/**
	 * Copies every field of the baseline into the working bean, so edits start from the loaded
	 * values, then turns the numeric codes into row labels and toggle states. Calling it again
	 * discards any edits made in the working bean.
	 */
	private void setPrivacyDetails() {

		if (privacyDetailbean != null) {
			changedPrivacyBean
					.setAvailableForDates(privacyDetailbean.isAvailableForDates());
			changedPrivacyBean.setExtraPrivacy(privacyDetailbean.isExtraPrivacy());
			changedPrivacyBean.setNearBy(privacyDetailbean.isNearBy());
			changedPrivacyBean.setAddFriendAuto(privacyDetailbean.isAddFriendAuto());
			changedPrivacyBean.setHowWantToSearched(privacyDetailbean
					.getHowWantToSearched());
			changedPrivacyBean.setLastSeen(privacyDetailbean.getLastSeen());
			changedPrivacyBean
					.setProfilePicture(privacyDetailbean.getProfilePicture());
			changedPrivacyBean.setRange(privacyDetailbean.getRange());
			changedPrivacyBean.setStatus(privacyDetailbean.getStatus());
			changedPrivacyBean.setWhoCanSeeMe(privacyDetailbean.getWhoCanSeeMe());

			// Codes map 1 everyone, 2 friends, 3 trustee, 4 nobody, 5 customized friends; zero or
			// a negative code also shows everyone, and a code above 5 leaves the label's earlier
			// text unchanged.
			if (privacyDetailbean.getWhoCanSeeMe() <= 1) {
				((TextView) findViewById(R.id.tv_who_can_see_value))
						.setText(getString(R.string.everyone));
			} else if (privacyDetailbean.getWhoCanSeeMe() == 2) {
				((TextView) findViewById(R.id.tv_who_can_see_value))
						.setText(getString(R.string.wa_friends));
			} else if (privacyDetailbean.getWhoCanSeeMe() == 3) {
				((TextView) findViewById(R.id.tv_who_can_see_value))
						.setText(getString(R.string.trustee));
			} else if (privacyDetailbean.getWhoCanSeeMe() == 4) {
				((TextView) findViewById(R.id.tv_who_can_see_value))
						.setText(getString(R.string.nobody));
			} else if (privacyDetailbean.getWhoCanSeeMe() == 5) {
				((TextView) findViewById(R.id.tv_who_can_see_value))
						.setText(getString(R.string.customized_friends));
			}
			if (privacyDetailbean.getLastSeen() <= 1) {
				((TextView) findViewById(R.id.tv_last_seen_value))
						.setText(getString(R.string.everyone));
			} else if (privacyDetailbean.getLastSeen() == 2) {
				((TextView) findViewById(R.id.tv_last_seen_value))
						.setText(getString(R.string.wa_friends));
			} else if (privacyDetailbean.getLastSeen() == 3) {
				((TextView) findViewById(R.id.tv_last_seen_value))
						.setText(getString(R.string.trustee));
			} else if (privacyDetailbean.getLastSeen() == 4) {
				((TextView) findViewById(R.id.tv_last_seen_value))
						.setText(getString(R.string.nobody));
			} else if (privacyDetailbean.getLastSeen() == 5) {
				((TextView) findViewById(R.id.tv_last_seen_value))
						.setText(getString(R.string.customized_friends));
			}
			if (privacyDetailbean.getProfilePicture() <= 1) {
				((TextView) findViewById(R.id.tv_profile_picture_value))
						.setText(getString(R.string.everyone));
			} else if (privacyDetailbean.getProfilePicture() == 2) {
				((TextView) findViewById(R.id.tv_profile_picture_value))
						.setText(getString(R.string.wa_friends));
			} else if (privacyDetailbean.getProfilePicture() == 3) {
				((TextView) findViewById(R.id.tv_profile_picture_value))
						.setText(getString(R.string.trustee));
			} else if (privacyDetailbean.getProfilePicture() == 4) {
				((TextView) findViewById(R.id.tv_profile_picture_value))
						.setText(getString(R.string.nobody));
			} else if (privacyDetailbean.getProfilePicture() == 5) {
				((TextView) findViewById(R.id.tv_profile_picture_value))
						.setText(getString(R.string.customized_friends));
			}
			// The status row has no case for 5, so a stored 5 leaves its label unchanged.
			if (privacyDetailbean.getStatus() <= 1) {
				((TextView) findViewById(R.id.tv_status_value))
						.setText(getString(R.string.everyone));
			} else if (privacyDetailbean.getStatus() == 2) {
				((TextView) findViewById(R.id.tv_status_value))
						.setText(getString(R.string.wa_friends));
			} else if (privacyDetailbean.getStatus() == 3) {
				((TextView) findViewById(R.id.tv_status_value))
						.setText(getString(R.string.trustee));
			} else if (privacyDetailbean.getStatus() == 4) {
				((TextView) findViewById(R.id.tv_status_value))
						.setText(getString(R.string.nobody));
			}

			// Builds a comma-joined label from the selected codes in list order. Codes 1 and 5
			// replace whatever was built so far, so [2, 1, 3] gives by-name then by-email, and [1,
			// 5] gives only none-of-them.
			if (privacyDetailbean.getHowWantToSearched() != null
					&& privacyDetailbean.getHowWantToSearched().size() > 0) {
				String selectedText = null;
				// If every code is outside 1 to 5, selectedText stays null and string
				// concatenation shows the word null inside the brackets.
				for (int i : privacyDetailbean.getHowWantToSearched()) {
					if (i == 1) {
						selectedText = getString(R.string.by_name);
					}
					if (i == 2) {
						if (selectedText == null) {
							selectedText = getString(R.string.by_nickname);
						} else {
							selectedText += ","
									+ getString(R.string.by_nickname);
						}
					}
					if (i == 3) {
						if (selectedText == null) {
							selectedText = getString(R.string.by_email);
						} else {
							selectedText += "," + getString(R.string.by_email);
						}
					}
					if (i == 4) {
						if (selectedText == null) {
							selectedText = getString(R.string.by_phone_number);
						} else {
							selectedText += ","
									+ getString(R.string.by_phone_number);
						}
					}
					if (i == 5) {
						selectedText = getString(R.string.by_none_of_them);
					}
				}

				((TextView) findViewById(R.id.tv_search_value))
						.setText("(" + selectedText + ")");
			}
			// setChecked does not fire the toggles' OnClickListeners, so redrawing the toggles
			// here sends no request.
			if (privacyDetailbean.isAvailableForDates()) {
				((ToggleButton) findViewById(R.id.tb_available_for_dates))
						.setChecked(true);
			} else {
				((ToggleButton) findViewById(R.id.tb_available_for_dates))
						.setChecked(false);
			}
			if (privacyDetailbean.isExtraPrivacy()) {
				((ToggleButton) findViewById(R.id.tb_extra_privacy))
						.setChecked(true);
			} else {
				((ToggleButton) findViewById(R.id.tb_extra_privacy))
						.setChecked(false);
			}
			if (privacyDetailbean.isNearBy()) {
				((ToggleButton) findViewById(R.id.tb_near_by)).setChecked(true);
			} else {
				((ToggleButton) findViewById(R.id.tb_near_by)).setChecked(false);
			}
			if (privacyDetailbean.isAddFriendAuto()) {
				((ToggleButton) findViewById(R.id.tb_add_friends_auto))
						.setChecked(true);
			} else {
				((ToggleButton) findViewById(R.id.tb_add_friends_auto))
						.setChecked(false);
			}
			((EditText) findViewById(R.id.et_set_range_value)).setText(""
					+ privacyDetailbean.getRange());
			((EditText) findViewById(R.id.et_set_range_value))
					.setSelection((privacyDetailbean.getRange() + "").trim()
							.length());
		} else {
			// With nothing loaded, an empty bean becomes the baseline so that isSomeDataChanged
			// always has something to compare with; the working bean keeps its default values.
			privacyDetailbean = new PrivacyDetailbean();
		}
	}

	/**
	 * Updates the chosen row's label and working value; position 5 on the first three rows also
	 * opens ActivityCustomizeFriends, with a from extra naming the setting. The range is then read
	 * from the field before the change check.
	 */
	@Override
	public void OnSelectedItemChanged(String fromWhere, String text,
			int selectedPosition) {
		if (fromWhere.equalsIgnoreCase("1")) {
			((TextView) findViewById(R.id.tv_who_can_see_value)).setText(text);
			changedPrivacyBean.setWhoCanSeeMe(selectedPosition);
			if (selectedPosition == 5) {
				Intent intent = new Intent(this, ActivityCustomizeFriends.class);
				intent.putExtra("from", "who_can_see_me");
				startActivity(intent);
			}
		} else if (fromWhere.equalsIgnoreCase("2")) {
			((TextView) findViewById(R.id.tv_last_seen_value)).setText(text);
			changedPrivacyBean.setLastSeen(selectedPosition);
			if (selectedPosition == 5) {
				Intent intent = new Intent(this, ActivityCustomizeFriends.class);
				intent.putExtra("from", "last_seen");
				startActivity(intent);
			}
		} else if (fromWhere.equalsIgnoreCase("3")) {
			((TextView) findViewById(R.id.tv_profile_picture_value))
					.setText(text);
			changedPrivacyBean.setProfilePicture(selectedPosition);
			if (selectedPosition == 5) {
				Intent intent = new Intent(this, ActivityCustomizeFriends.class);
				intent.putExtra("from", "profile_pic");
				startActivity(intent);
			}
		} else if (fromWhere.equalsIgnoreCase("4")) {
			((TextView) findViewById(R.id.tv_status_value)).setText(text);
			changedPrivacyBean.setStatus(selectedPosition);
		}

		// An empty range falls back to 2, a zero range to 1
		if (((EditText) findViewById(R.id.et_set_range_value)).getText()
				.toString().trim().equalsIgnoreCase("")) {
			changedPrivacyBean.setRange(2);
		} else if (((EditText) findViewById(R.id.et_set_range_value)).getText()
				.toString().trim().equalsIgnoreCase("0")) {
			changedPrivacyBean.setRange(1);
		} else {
			// The text is trimmed before parsing, so " 15 " becomes 15; text that is not a number,
			// or a number outside the int range, throws NumberFormatException.
			changedPrivacyBean.setRange(Integer
					.parseInt(((EditText) findViewById(R.id.et_set_range_value))
							.getText().toString().trim()));
		}
		// A change is sent to the server and stored by the save callback; if nothing differs from
		// the baseline, the working bean is written straight to the database.
		if (isSomeDataChanged()) {
			if (networkStatus.isNetworkAvailable()) {
				new PrivacySettingsAsyncTask(this, this, changedPrivacyBean,
						false).execute("");
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		} else {
			databaseHelper.insertPrivacyDetail( changedPrivacyBean);
		}
	}

	/**
	 * Only updates the label and the working list; nothing is sent here, so the new search options
	 * reach the server with the next radio change or toggle click.
	 */
	@Override
	public void OnCheckBoxSelectedItemChanged(String fromWhere,
			String selectedText, ArrayList<Integer> selectedItems) {
		((TextView) findViewById(R.id.tv_search_value)).setText("("
				+ selectedText + ")");
		changedPrivacyBean.setHowWantToSearched(selectedItems);
	}

	/**
	 * Checks the four radio codes first, then the search list, and finally the range. The lists
	 * are compared by size and then element by element in order, so [1, 2] against [2, 1] counts
	 * as a change. When the baseline list is null, the list checks are skipped and only the range
	 * is compared.
	 */
	private boolean isSomeDataChanged() {
		if (changedPrivacyBean.getWhoCanSeeMe() != privacyDetailbean
				.getWhoCanSeeMe()) {
			return true;
		} else if (changedPrivacyBean.getLastSeen() != privacyDetailbean
				.getLastSeen()) {
			return true;
		} else if (changedPrivacyBean.getProfilePicture() != privacyDetailbean
				.getProfilePicture()) {
			return true;
		} else if (changedPrivacyBean.getStatus() != privacyDetailbean
				.getStatus()) {
			return true;
		} else if (privacyDetailbean.getHowWantToSearched() != null
				&& changedPrivacyBean.getHowWantToSearched().size() != privacyDetailbean
						.getHowWantToSearched().size()) {
			return true;
		} else if (privacyDetailbean.getHowWantToSearched() != null) {
			int j = 0;
			boolean b = false;
			for (int i : changedPrivacyBean.getHowWantToSearched()) {
				// get(j) returns an Integer that is unboxed for the != test against int i, so the
				// values are compared as numbers, not as object references.
				if (i != privacyDetailbean.getHowWantToSearched().get(j)) {
					b = true;
					break;
				}
				j++;
			}

			if (b) {
				return true;
			} else if (changedPrivacyBean.getRange() != privacyDetailbean
					.getRange()) {
				return true;
			} else {
				return false;
			}

		} else if (changedPrivacyBean.getRange() != privacyDetailbean
				.getRange()) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the error text as a toast, and any exception thrown while showing it is discarded.
	 */
	@Override
	public void onError(String Message) {
		try {
			helper.showToast(Message);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the working bean to the database whatever the status, message and flags say; only a
	 * database exception changes the outcome, showing the settings-not-saved toast.
	 */
	@Override
	public void onPrivaceSettingRequestResult(boolean status, String message,
			boolean fromEnableAvaibleForDate, boolean onDisplayPopup) {
		try {
			databaseHelper.insertPrivacyDetail( changedPrivacyBean);
		} catch (Exception e) {
			helper.showToast(getResources().getString(R.string.settings_not_saved));
		}
	}

	/**
	 * Replaces the baseline with the fetched bean and redraws, which overwrites any edits made
	 * while the fetch was running. A null bean makes setPrivacyDetails fall back to an empty
	 * baseline and leaves the screen as it was.
	 */
	public void onGetPrivaceSettingResult(boolean isSuccess,
			String textMessageToDisplay, PrivacyDetailbean bean) {
		privacyDetailbean = bean;
		setPrivacyDetails();
	}

	/**
	 * Unchecks the extra-privacy toggle without changing changedPrivacyBean.
	 */
	public void setAvailableToggleOff() {
		((ToggleButton) findViewById(R.id.tb_extra_privacy)).setChecked(false);
	}

	/**
	 * The OK answer from the confirmation dialog: it sets the toggle on, records extra privacy in
	 * the working bean and sends the whole bean, as the toggle handlers do.
	 */
	@Override
	public void onOptionOkListener() {
		((ToggleButton) findViewById(R.id.tb_extra_privacy)).setChecked(true);
		changedPrivacyBean.setExtraPrivacy(true);
		if (networkStatus.isNetworkAvailable()) {
			new PrivacySettingsAsyncTask(PrivacyActivity.this,
					PrivacyActivity.this, changedPrivacyBean,
					true).execute("");
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}
}
