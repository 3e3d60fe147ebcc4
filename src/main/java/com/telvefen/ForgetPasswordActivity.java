/*
 * Runs the forgot-password screen: the user picks phone or email on a segmented control, enters
 * it, and ForgotPasswordAsyncTask looks up the account. Its success callback stores the user and
 * disables the email field. A status of 0 jumps straight to ResetForgetPasswordActivity, and 2
 * offers reactivation through an alert dialog. Any other status leaves the screen in an
 * answer-checking state, where Send compares the security answer locally and then asks
 * RequestPasscodeAsyncTask for a passcode. A country-code picker dialog with prefix search keeps
 * its selection as an index into the full country list and maps filtered rows back to it.
 */
package com.telvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.adapter.CountryAdapter;
import com.telvefen.alert_dialogs.MyAlertDialogFragment;
import com.telvefen.async_tasks.ForgotPasswordAsyncTask;
import com.telvefen.async_tasks.ReActivateAccountAsyncTask;
import com.telvefen.async_tasks.RequestPasscodeAsyncTask;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.customviews.SegmentedGroup;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener,
		ForgotPasswordAsyncTask.ForgotPasswordListener, RequestPasscodeAsyncTask.RequestPasscodeListener,
		ReActivateAccountAsyncTask.OnResendAccountActivateListener {
	private ImageButton btnBack;
	private Button btnSend;
	private EditText etEmailPhone, etAnswer;
	private Helper helper;
	private UserDetailBean user;
	/**
	 * Shared by the lookup and reactivation paths, which toast instead of starting a task when it
	 * reports no network.
	 */
	private NetworkStatus networkStatus;
	// segments
	private SegmentedGroup mSegmentGroupLoginControl;
	private EditText etCountryCode, etMobilenumber;
	private RelativeLayout mPhoneNumberRelativeLayout;
	private RelativeLayout mEmailRelativeLayout;
	/**
	 * Identifier captured when the lookup starts; isSecurityQuestionCorrect later compares the
	 * current field against it to detect edits made after the lookup.
	 */
	private String emailPhone;
	/**
	 * 0 means phone, 1 means email; the default of 0 keeps phone mode until the user switches
	 * segments.
	 */
	private int mPhoneOrEmail;
	private CountryAdapter countryAdapter;
	private CountryInformationBean countryDetailBean;
	/**
	 * Index into allCountryList, never into the filtered list; -1 means no country has been
	 * matched or picked yet.
	 */
	private int selectedCountryPosition = -1;
	/**
	 * Backing list handed to CountryAdapter; it is refilled in place with clear and addAll,
	 * followed by notifyDataSetChanged, so the adapter keeps seeing the same list object.
	 */
	private List<CountryInformationBean> countryList = new ArrayList<CountryInformationBean>();
	private List<CountryInformationBean> allCountryList = new ArrayList<CountryInformationBean>();
	/**
	 * For each row currently in countryList after a search, the index of that country in
	 * allCountryList; an empty list means the rows are unfiltered and positions map one to one.
	 */
	private List<Integer> searchedPositionList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password_activity);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		etEmailPhone = (EditText) findViewById(R.id.et_email_mobile);
		etAnswer = (EditText) findViewById(R.id.et_answer);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.forget_password));
		tvTitle.setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_text)).setTypeface(null,
				Typeface.BOLD);
		((TextView) findViewById(R.id.tv_security_question_title))
				.setTypeface(null, Typeface.BOLD);
		btnSend.setTypeface(null, Typeface.BOLD);
		btnBack.setOnClickListener(this);
		etCountryCode = (EditText) findViewById(R.id.et_country_code);
		etMobilenumber = (EditText) findViewById(R.id.et_mobile);
		//segments
		mSegmentGroupLoginControl = (SegmentedGroup) findViewById(R.id.segment_control);
		mEmailRelativeLayout = (RelativeLayout) findViewById(R.id.rl_email_mobile);
		mPhoneNumberRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mobile_number);
		
		

		etCountryCode.setOnClickListener(this);
		// get all country list from country database

		CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(
				this);
		try {
			// check database

			mCodeDatabaseHelper.copyDataBase();
			// fetching country codes

			allCountryList = mCodeDatabaseHelper.getCountryInformation();
			countryList.clear();
			if (allCountryList != null)
				countryList.addAll(allCountryList);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (allCountryList != null) {

			Log.i(getClass().getSimpleName(),
					"size of country list is---> " + allCountryList.size());
			// The adapter is built only when a list came back; showCountryListDialog assumes it
			// exists.
			countryAdapter = new CountryAdapter(this, countryList);
		}
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Preselects the country of the SIM: the ISO code, for example "us" upper-cased to "US",
		// becomes an English display name that is matched against each bean's English name.
		String countryCode = tm.getSimCountryIso().toUpperCase();
		String currentCountry = new Locale("en", countryCode)
				.getDisplayCountry(Locale.ENGLISH);

		for (int i = 0; i < allCountryList.size(); i++) {
			CountryInformationBean bean = allCountryList.get(i);
			if (currentCountry.trim().equalsIgnoreCase(
					bean.getCountryEnglishName().trim())) {
				etCountryCode.setText(bean.getCountryCode().trim());
				selectedCountryPosition = allCountryList.indexOf(bean);
				countryDetailBean = bean;
				// Limits the number length to the country's Max_NSN, or to 15 when that value is
				// null.
				etMobilenumber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								(countryDetailBean.getMax_NSN() != null ? Integer
										.parseInt(countryDetailBean.getMax_NSN())
										: 15)) });

				break;

			}

		}
		// segment control
		mSegmentGroupLoginControl
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Shows only the layout for the chosen mode; INVISIBLE rather than GONE
						// keeps both layouts holding their space.
						switch (checkedId) {
						case R.id.sg_phone:
							mPhoneOrEmail = 0;
							mEmailRelativeLayout.setVisibility(View.INVISIBLE);
							mPhoneNumberRelativeLayout
									.setVisibility(View.VISIBLE);
							break;
						case R.id.sg_email:
							mPhoneOrEmail = 1;
							mPhoneNumberRelativeLayout
									.setVisibility(View.INVISIBLE);
							mEmailRelativeLayout.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				});
		// send listener for the security answer
		TextView.OnEditorActionListener securityAnswerListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView exampleView, int actionId,
					KeyEvent event) {

				// On the Go action the following method is called.
				if (actionId == EditorInfo.IME_ACTION_GO) {

					onSendClicked();
				}
				// Returning true consumes every editor action, not just GO.
				return true;
			}

		};
		// go listener for email or phone
		TextView.OnEditorActionListener emailPhoneDoneListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView exampleView, int actionId,
					KeyEvent event) {

				// On the Go action the following method is called.
				if (actionId == EditorInfo.IME_ACTION_GO) {

					onGettingSecurityQuestion();
				}
				return true;
			}

		};
		etMobilenumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each setText call below re-enters this watcher. For example, "12 34" becomes
				// "1234" and the cursor moves to the end, and the second pass finds no space and
				// stops. Leading spaces and a leading 0 clear the field entirely.
				if (s.toString().startsWith(" ")) {
					etMobilenumber.setText("");
					helper.showToast(getResources().getString(
							R.string.Toast_no_space_allowed));
				} else if (s.toString().contains(" ")) {
					etMobilenumber.setText(s.toString().replaceAll(" ", ""));
					etMobilenumber.setSelection(etMobilenumber.getText()
							.toString().length());
					helper.showToast(getResources().getString(
							R.string.Toast_no_space_allowed));
				} else if (s.toString().startsWith("0")) {
					etMobilenumber.setText("");
					helper.showToast(getResources().getString(
							R.string.Toast_phone_number_0_not_allowed));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etEmailPhone //
				.setOnEditorActionListener(emailPhoneDoneListener);
		etAnswer//
				.setOnEditorActionListener(securityAnswerListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Hides the keyboard before leaving so it does not stay open over the previous screen.
			helper.keyboardHide(this);
			onBackPressed();
			break;
		case R.id.et_country_code:
			showCountryListDialog(this);
			break;
		case R.id.btn_send:
			helper.keyboardHide(this);
			onSendClicked();
			break;
		default:
			break;
		}

	}

	/**
	 * Starts the account lookup for the active mode. It returns false only on a validation
	 * failure, and true when a task started or when there is no network, which just shows a toast.
	 * Phone mode sends the trimmed country code and number with the task flag true. Email mode
	 * requires helper.validMail to pass and sends the text with flag false.
	 */
	private boolean onGettingSecurityQuestion() {

		helper.keyboardHide(this);
		// Read in both modes, so in phone mode this usually holds whatever the hidden email field
		// contains.
		emailPhone = etEmailPhone.getText().toString();
		if (networkStatus.isNetworkAvailable()) {

			if (mPhoneOrEmail == 0) {

				if (etMobilenumber.getText().toString().trim().length() > 0) {
					ForgotPasswordAsyncTask mForgotPasswordAsyncTask = new ForgotPasswordAsyncTask(
							ForgetPasswordActivity.this,
							ForgetPasswordActivity.this, true);
					mForgotPasswordAsyncTask.execute(etCountryCode.getText()
							.toString().trim(), etMobilenumber.getText()
							.toString().trim());
				} else {
					helper.showToast(getString(R.string.Toast_user_email_phone_blank));
					return false;
				}

			} else {

				if (emailPhone.length() > 0) {
					if (!helper.validMail(emailPhone)) {
						helper.showToast(getString(R.string.Toast_user_invalid_email_phone));
						return false;
					}
					ForgotPasswordAsyncTask mForgotPasswordAsyncTask = new ForgotPasswordAsyncTask(
							ForgetPasswordActivity.this,
							ForgetPasswordActivity.this, false);
					mForgotPasswordAsyncTask.execute(emailPhone);
				} else {
					helper.showToast(getString(R.string.Toast_user_email_phone_blank));
					return false;
				}

			}

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
		return true;
	}

	/**
	 * The enabled state of etEmailPhone is the step marker: it is still enabled before a
	 * successful lookup, so Send starts the lookup, and disabled after one, so Send verifies the
	 * answer and requests a passcode for the stored user's id.
	 */
	private void onSendClicked() {
		if (!etEmailPhone.isEnabled()) {
			if (isSecurityQuestionCorrect()) {
				helper.keyboardHide(this);
				new RequestPasscodeAsyncTask(this, this)
						.execute(user.getUserId() + "");
			}
		} else {
			onGettingSecurityQuestion();
		}
	}

	/**
	 * check the security question to asnwer if answer is blank or mismatching
	 * with the user answer in db
	 * 
	 * @return true if the entered answer matches
	 */
	private boolean isSecurityQuestionCorrect() {
		boolean flag = true;
		String answer = etAnswer.getText().toString().trim();
		String emailText = etEmailPhone.getText().toString();
		// A purely numeric entry loses one leading zero before comparison, so "0123" is compared
		// as "123". Text containing any letter is left as it is.
		if (!emailText.isEmpty() && !emailText.matches(".*[a-zA-Z]+.*")
				&& emailText.substring(0, 1).equalsIgnoreCase("0")) {
			emailText = emailText.substring(1);
		}
		// Both the identifier check and the answer check ignore case. The answer is checked
		// against the value already loaded in user, with no network call.
		if (emailPhone != null && emailText.equalsIgnoreCase(emailPhone)) {

			if (answer.length() > 0) {
				if (!answer.equalsIgnoreCase(user.getSecQuesAnswer())) {
					helper.showToast(getString(R.string.Toast_user_security_answer_mismatch));
					flag = false;
				}
			} else {
				helper.showToast(getString(R.string.Toast_user_security_answer));
				flag = false;
			}
		} else {
			helper.showToast(getString(R.string.Toast_email_or_phone_changed));
			flag = false;
		}
		return flag;

	}

	/**
	 * callback method of alert dialog to activate user if his account is not
	 * activated
	 */
	public void calledFromAlertDialog(boolean isYes) {

		// Requests reactivation for the user stored by the last successful lookup; user must
		// therefore be set before the dialog can call back.
		if (networkStatus.isNetworkAvailable()) {

			new ReActivateAccountAsyncTask(this, this).execute(user.getUserId()
					+ "");

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));

		}
	}

	void showAlertDialog() {
		// Create the fragment and show it as a dialog.
		MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(this,
				R.string.alert_title, R.string.alert_dialog_message);
		// The "dialog" tag is only the fragment manager's lookup key.
		newFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void OnForgotPasswordError(String Message) {
		// Hides the security-question section so a failed lookup leaves no stale question on
		// screen.
		findViewById(R.id.rl_security).setVisibility(View.GONE);
		this.helper.showToast(Message);

	}

	@Override
	public void OnForgotPasswordSuccess(UserDetailBean user,
			int isAccountActivated) {
		this.user = user;
		// Disabling the field switches onSendClicked to its answer-checking branch for every
		// status, including those that neither navigate nor show the dialog.
		etEmailPhone.setEnabled(false);
		if (isAccountActivated == 0) {
			// show next view
			Intent intent = new Intent(this,
					ResetForgetPasswordActivity.class);
			intent.putExtra("id", user.getUserId());
			// Status 0 skips the security question and passes the user's existing pin code as the
			// passcode.
			intent.putExtra("passcode", user.getPinCode());
			startActivity(intent);
			finish();
		} else if (isAccountActivated == 2) {
			// show alert dialog
			showAlertDialog();
		}

	}

	@Override
	public void OnRequestPasscodeError(String Message) {
		this.helper.showToast(Message);

	}

	@Override
	public void OnRequestPasscodeSuccess(String passcode) {
		// Gets the same extras as the status-0 path, but with the passcode returned by the server.
		Intent intent = new Intent(this, ResetForgetPasswordActivity.class);
		intent.putExtra("id", user.getUserId());
		intent.putExtra("passcode", passcode);
		startActivity(intent);
		finish();

	}

	@Override
	public void onError(String Message) {
helper.showToast(Message);		
	}

	@Override
	public void OnResendAccountActivateResult(boolean success, String Message,
			UserDetailBean userDetailBean) {
		helper.showToast(Message);
		
		// The toast appears on both outcomes. On success PinValidationActivity is opened with the
		// returned bean, and this activity is not finished.
		if (success) {
			startActivity(new Intent(this, PinValidationActivity.class).putExtra("userDetailBean", userDetailBean));
		}

		
	}
	private void showCountryListDialog(final Context mContext) {

		// custom dialog

		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_country_list_setting);
		dialog.setCancelable(true);
		
		AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog
				.findViewById(R.id.edit_country_first);
		// The autocomplete dropdown waits for two characters, while the text watcher below filters
		// the list on every change.
		completeTextView.setThreshold(2);

		// listView
		ListView listViewCountry = (ListView) dialog
				.findViewById(R.id.lv_dialogs_country);
		listViewCountry.setAdapter(countryAdapter);
		listViewCountry.setSelected(true);
		// Scrolls the previous selection into view 5 pixels from the top; an index of -1 means
		// nothing has been selected.
		listViewCountry.setSelectionFromTop(selectedCountryPosition, 5);
		// Each opening restores the full list and clears the position map, so a search left over
		// from the last dialog cannot skew row indices.
		countryList.clear();
		countryList.addAll(allCountryList);
		searchedPositionList.clear();
		countryAdapter.setselectedPosition(selectedCountryPosition);
		countryAdapter.notifyDataSetChanged();
		completeTextView
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						searchedPositionList.clear();
						// Example: if the query matches full-list indices 3 and 7,
						// searchedPositionList becomes [3, 7], and a selectedCountryPosition of 7
						// highlights adapter row 1.
						List<CountryInformationBean> searchedList = setArraySortList(s);
						countryList.clear();
						countryList.addAll(searchedList);
						// The selection stays an index into the full list; only the
						// adapter is given its row in the filtered list.
						int adapterPosition;
						if (searchedPositionList
								.contains(selectedCountryPosition)) {
							adapterPosition = searchedPositionList
									.indexOf(selectedCountryPosition);
						} else {
							adapterPosition = -1;
						}
						countryAdapter
								.setselectedPosition(adapterPosition);
						countryAdapter.notifyDataSetChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				helper.hideKeyBoard(mContext, arg1);
				Log.e("OnItemSelectedListener", "inside dialog");
				
				int tempPosition;
				// Converts the clicked row back to a full-list index through the position map;
				// with no map, rows are full-list indices already.
				if (searchedPositionList.size() > 0) {
					tempPosition = searchedPositionList.get(position);
				} else {
					tempPosition = position;

				}

				// Clicking the country that is already selected only closes the dialog.
				if (selectedCountryPosition != tempPosition) {

					selectedCountryPosition = tempPosition;

					CountryInformationBean bean = allCountryList
							.get(selectedCountryPosition);
					etCountryCode.setText(bean.getCountryCode().trim());
					countryDetailBean = bean;
					// An existing number longer than the new country's limit is cleared, because
					// the length filter set next only applies to later edits.
					if (etMobilenumber.getText().toString().length() > Integer
							.parseInt(countryDetailBean.getMax_NSN() == null ? "15"
									: countryDetailBean.getMax_NSN())) {
						etMobilenumber.setText("");	
					}

					etMobilenumber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									(countryDetailBean.getMax_NSN() != null ? Integer
											.parseInt(countryDetailBean
													.getMax_NSN()) : 15)) });

				}
				dialog.dismiss();

			}

		});
		// show dialog
		dialog.show();

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				boolean isBacKPressed = false;
				// Back dismisses the dialog and is consumed; every other key returns false so
				// normal handling continues.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isBacKPressed = true;

					dialog.dismiss();

				}
				return isBacKPressed;
			}
		});

	}

	/**
	 * Returns the countries whose English name starts with the query, ignoring case and keeping
	 * the full-list order. It appends each match's full-list index to searchedPositionList without
	 * clearing it, so callers must clear that list first. An empty query matches every country.
	 */
	public List<CountryInformationBean> setArraySortList(CharSequence s) {

		String searchChar = String.valueOf(s);
		int textlength = searchChar.length();
		ArrayList<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();
		if (allCountryList != null) {
			for (int i = 0; i < allCountryList.size(); i++) {
				CountryInformationBean country = allCountryList.get(i);
				String value = country.getCountryEnglishName();
				// Names shorter than the query are skipped, which also keeps the substring call
				// below within bounds.
				if (textlength <= value.length()) {
					String sub = value.substring(0, searchChar.length());
					if (sub.equalsIgnoreCase(searchChar)) {
						matches.add(country);
						searchedPositionList.add(i);
					}

				}
			}
		}
		return matches;
	}
}
