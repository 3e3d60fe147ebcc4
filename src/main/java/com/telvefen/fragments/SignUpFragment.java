/*
 * Runs the sign-up form. It wires the form's fields and buttons, cleans spaces out of input as the
 * user types, loads countries from a local database, and preselects the SIM's country. Pressing
 * Next builds a UserDetailBean and validates it. It then shows a confirmation dialog whose Done
 * button starts SignupAsyncTask, and OnSignedUpResult stores the new user and moves on to
 * PinValidationActivity. The isEmail flag, toggled by the segment control, decides whether the
 * email or the phone fields are checked and sent. The country picker shares allCountryList,
 * countryList, searchedPositionList and selectedCountryPosition with the rest of the fragment.
 */
package com.telvefen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.PinValidationActivity;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.adapter.CountryAdapter;
import com.telvefen.alert_dialogs.DatePickerDialogsInFragment;
import com.telvefen.async_tasks.SignupAsyncTask;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.customviews.SegmentedGroup;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for clicks, sign-up results, checkbox changes and editor
 * actions, so each callback below switches on the id of the view that fired it.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, SignupAsyncTask.OnSignedUpListener,
		CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {

	/**
	 * Bound by viewLoading from the inflated layout; every listener set in onCreateView depends on
	 * these being non-null first.
	 */
	private EditText etFullName, etNickName, etDob, etUserName, etEmail,
			etCountryCode, etMobilenumber, etPassword, etConfirmPassword;
	private CheckBox cbNickNameEdit, cbTermsConditions;

	private Helper helper;
	private NetworkStatus networkStatus;
	private UserDetailBean userDetailBean;
	private CountryInformationBean countryDetailBean;

	private CountryAdapter countryAdapter;

	private View view;

	/**
	 * Never reassigned in this class; loadData copies it unchanged into every bean it builds.
	 */
	private String userFbId = "";
	/**
	 * Backing list of countryAdapter; the same instance is cleared and refilled during searches,
	 * so the adapter only shows new content after notifyDataSetChanged.
	 */
	private List<CountryInformationBean> countryList = new ArrayList<CountryInformationBean>();
	/**
	 * The full country list as read from the database; selectedCountryPosition and every entry of
	 * searchedPositionList are indices into this list.
	 */
	private List<CountryInformationBean> allCountryList = new ArrayList<CountryInformationBean>();
	/**
	 * For each row of a filtered countryList, holds that country's index in allCountryList; it is
	 * empty whenever no search text has been entered since the dialog opened.
	 */
	private List<Integer> searchedPositionList = new ArrayList<Integer>();

	/**
	 * Index into allCountryList of the chosen country; it stays -1 when the SIM's country matched
	 * no entry and the user has not picked one.
	 */
	private int selectedCountryPosition = -1;

	private Context mContext;

	private RelativeLayout mPhoneNumberRelativeLayout;
	private RelativeLayout mEmailRelativeLayout;
	private SegmentedGroup mSegmentGroupLoginControl;
	/**
	 * Starts false, so the form is in phone mode until the segment control selects email;
	 * validation, the confirmation dialog, the async task and the result bean all read it.
	 */
	private boolean isEmail;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container.
		view = inflater.inflate(R.layout.sign_up_activity, null);
		mContext = getActivity();
		// Must run right after inflation and before any listener is attached, because the lines
		// that follow dereference the fields it fills.
		viewLoading();
		helper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());

		// The Next button is hidden a few lines below and only becomes visible once the terms
		// checkbox is ticked.
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		etCountryCode.setOnClickListener(this);
		etDob.setOnClickListener(this);

		cbNickNameEdit.setOnCheckedChangeListener(this);
		cbTermsConditions.setOnCheckedChangeListener(this);

		((TextView) view.findViewById(R.id.tv_termsCondition))
				.setMovementMethod(LinkMovementMethod.getInstance());

		((Button) view.findViewById(R.id.btn_next)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_next)).setTypeface(null,
				Typeface.BOLD);
		((TextView) view.findViewById(R.id.tv_title))
				.setText(getString(R.string.sign_up));
		
		mSegmentGroupLoginControl = (SegmentedGroup) view
				.findViewById(R.id.segment_control);

		// //------- OnEditorAction
		etFullName.setOnEditorActionListener(SignUpFragment.this);

		// back button
		view.findViewById(R.id.btn_back).setOnClickListener(this);

		mSegmentGroupLoginControl
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// INVISIBLE rather than GONE keeps the hidden block's space, so the layout
						// does not shift when switching modes.
						switch (checkedId) {
						case R.id.sg_phone:
							mEmailRelativeLayout.setVisibility(View.INVISIBLE);
							mPhoneNumberRelativeLayout
									.setVisibility(View.VISIBLE);
							isEmail = false;
							break;

						case R.id.sg_email:
							mPhoneNumberRelativeLayout
									.setVisibility(View.INVISIBLE);
							mEmailRelativeLayout.setVisibility(View.VISIBLE);
							isEmail = true;
							break;
						default:
							break;
						}
					}
				});

		etFullName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lone space clears the field, and double spaces are collapsed. setText
				// re-enters this watcher, so "a   b" becomes "a  b" on the first pass and "a b" on
				// the second.
				if (s.toString().equalsIgnoreCase(" ")) {
					helper.showToast(mContext
							.getResources()
							.getString(
									R.string.Toast_no_space_allowed));
					etFullName.setText("");
				} else if (s.toString().contains("  ")) {
					etFullName.setText(s.toString().replaceAll("  ", " "));
					etFullName.setSelection(etFullName.getText().toString()
							.length());
					helper.showToast(mContext
							.getResources()
							.getString(
									R.string.Toast_no_space_allowed));
				} else if (cbNickNameEdit.isChecked())
					etNickName.setText(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		etNickName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().equalsIgnoreCase(" ")) {
					helper.showToast(mContext
							.getResources()
							.getString(
									R.string.Toast_no_space_allowed));
					etNickName.setText("");
				} else if (s.toString().contains("  ")) {
					etNickName.setText(s.toString().replaceAll("  ", " "));
					etNickName.setSelection(etNickName.getText().toString()
							.length());
					helper.showToast(mContext
							.getResources()
							.getString(
									R.string.Toast_no_space_allowed));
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


		etUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every space is stripped, not only doubled ones, and the cursor is put back at
				// the end because setText would otherwise leave it at the start.
				if (s.toString().contains(" ")) {
					String str = s.toString().replaceAll(" ", "");
					etUserName.setText(str);
					etUserName.setSelection(etUserName.getText().toString()
							.length());
					helper.showToast(mContext
							.getResources().getString(
									R.string.Toast_no_space_allowed));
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

		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String str = s.toString().replaceAll(" ", "");
					etPassword.setText(str);
					etPassword.setSelection(etPassword.getText().toString()
							.length());
					helper.showToast(mContext
							.getResources().getString(
									R.string.Toast_no_space_allowed));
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

		etMobilenumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A leading space or a leading 0 clears the whole number, while inner spaces are
				// removed. For example, typing "0" first leaves the field empty, and the
				// re-entrant call with "" matches no branch.
				if (s.toString().startsWith(" ")) {
					etMobilenumber.setText("");
					helper.showToast(mContext.getResources()
							.getString(R.string.Toast_no_space_allowed));
				} else if (s.toString().contains(" ")) {
					etMobilenumber.setText(s.toString().replaceAll(" ", ""));
					etMobilenumber.setSelection(etMobilenumber.getText().toString().length());
					helper.showToast(mContext.getResources()
							.getString(R.string.Toast_no_space_allowed));
				} else if (s.toString().startsWith("0")) {
					etMobilenumber.setText("");
					helper.showToast(mContext.getResources().getString(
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

		etEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rules as the mobile field minus the leading-zero check: a leading space
				// empties the field and any other space is removed.
				if (s.toString().startsWith(" ")) {
					etEmail.setText("");
					helper.showToast(mContext.getResources()
							.getString(R.string.Toast_no_space_allowed));
				} else if (s.toString().contains(" ")) {
					etEmail.setText(s.toString().replaceAll(" ", ""));
					etEmail.setSelection(etEmail.getText().toString().length());
					helper.showToast(mContext.getResources()
							.getString(R.string.Toast_no_space_allowed));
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

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.security_questions, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(
				getActivity());
		// If copying or reading the database throws, allCountryList keeps its initial empty list,
		// so no country is preselected and the picker shows no rows.
		try {
			mCodeDatabaseHelper.copyDataBase();

			allCountryList = mCodeDatabaseHelper
					.getCountryInformation();
			// countryList gets its own copy of the entries, so later filtering of countryList
			// never alters allCountryList.
			countryList.clear();
			if (allCountryList != null) {
				countryList.addAll(allCountryList);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allCountryList != null) {
			Log.i(getClass().getSimpleName(), "size of country list is---> "
					+ allCountryList.size());
			countryAdapter = new CountryAdapter(getActivity(), countryList);
		}
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService( Context.TELEPHONY_SERVICE );
		// getSimCountryIso yields a lowercase two-letter code. After upper-casing, Locale turns it
		// into an English display name; for example, "us" becomes "United States", which is
		// compared case-insensitively with each country's English name.
		String countryCode = tm.getSimCountryIso().toUpperCase();
		String currentCountry=  new Locale("en", countryCode).getDisplayCountry(Locale.ENGLISH);
		
		for (int i = 0; i < allCountryList.size(); i++) {
			CountryInformationBean countryInformationBean = allCountryList
					.get(i);
			if (currentCountry.trim().equalsIgnoreCase(countryInformationBean.getCountryEnglishName().trim())) {
				etCountryCode.setText(countryInformationBean.getCountryCode()
						.trim());
				selectedCountryPosition = allCountryList
						.indexOf(countryInformationBean);
				countryDetailBean = countryInformationBean;
				// Limits the number to the country's Max_NSN digits; for example, "10" allows at
				// most ten characters, and a null Max_NSN falls back to 15.
				etMobilenumber
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						countryDetailBean.getMax_NSN() !=null ? Integer
								.parseInt(countryDetailBean.getMax_NSN()) :15) });
				break;
			}
		}

		// ---- Password Show/ Hide
		((ToggleButton) view.findViewById(R.id.tb_show_pass))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Toggling only swaps the input type; the cursor is moved back to the end
						// afterwards. Since the password watcher strips spaces, the trimmed length
						// equals the full length here.
						if (isChecked) {
							etPassword
									.setInputType(InputType.TYPE_CLASS_TEXT);
							etPassword.setSelection(etPassword.getText()
									.toString().trim().length());
							
						} else {
							etPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							etPassword.setSelection(etPassword.getText()
									.toString().trim().length());
						}

					}
				});

		return view;
	}

	/**
	 * find widgets id
	 */
	private void viewLoading() {
		// Reads from the view field, so it assumes onCreateView has already assigned the inflated
		// layout.
		etFullName = (EditText) view.findViewById(R.id.et_name);
		etNickName = (EditText) view.findViewById(R.id.et_nick_name);
		etDob = (EditText) view.findViewById(R.id.et_dob);
		etUserName = (EditText) view.findViewById(R.id.et_username);
		etEmail = (EditText) view.findViewById(R.id.et_email);
		etCountryCode = (EditText) view.findViewById(R.id.et_country_code);
		etMobilenumber = (EditText) view.findViewById(R.id.et_mobile);
		etPassword = (EditText) view.findViewById(R.id.et_password);
		etConfirmPassword = (EditText) view
				.findViewById(R.id.et_confirm_password);

		cbNickNameEdit = (CheckBox) view.findViewById(R.id.cb_nick_name);
		cbTermsConditions = (CheckBox) view.findViewById(R.id.cb_terms);
		mEmailRelativeLayout=(RelativeLayout) view.findViewById(R.id.rl_email);
		mPhoneNumberRelativeLayout=(RelativeLayout) view.findViewById(R.id.rl_mobile_number);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the Next button, country code field, date field and
		// back button are registered in onCreateView.
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;

		case R.id.et_country_code:
			showCountryListDialog(getActivity());
			break;

		case R.id.btn_next:
			// Hides the keyboard, builds a fresh bean from the form, and only opens the
			// confirmation dialog when every check passes; the bean is kept in userDetailBean for
			// OnSignedUpResult.
			helper.keyboardHide(getActivity());
			userDetailBean = loadData();
			boolean validate = validateEntries(userDetailBean);
			if (validate) {
				showMobileDialogDialog(getActivity(), userDetailBean);
			}
			break;

		case R.id.et_dob:
			// The picker is given this fragment; OnDateSelected below is the method that writes a
			// date string into etDob.
			DialogFragment picker = new DatePickerDialogsInFragment(mContext,
					this);
			picker.show(getFragmentManager(), "sign_up_fragment");
			break;

		case R.id.tv_termsCondition:
			helper.showToast(getString(R.string.Toast_under_development));
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the raw field text without validation. Only the country code is trimmed, and a nick
	 * name that is blank after trimming, such as "   ", is replaced by the full name.
	 */
	private UserDetailBean loadData() {
		UserDetailBean userDetailBean = new UserDetailBean();
		userDetailBean.setUserFullName(etFullName.getText().toString());
		// A blank nick name falls back to the full name.
		userDetailBean.setUserNickName(etNickName.getText().toString().trim().length() > 0
				? etNickName.getText().toString() : etFullName.getText().toString());
		userDetailBean.setUserDob(etDob.getText().toString());
		userDetailBean.setUserName(etUserName.getText().toString());
		userDetailBean.setEmailAddress(etEmail.getText().toString());
		userDetailBean.setPhoneNumber(etMobilenumber.getText().toString());
		userDetailBean.setPassword(etPassword.getText().toString());
		userDetailBean.setCountryCode(etCountryCode.getText().toString().trim());
		userDetailBean.setUserFbId(userFbId);
		return userDetailBean;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own toast and
	 * returns false. In email mode the phone fields are never looked at, and in phone mode the
	 * email is never looked at.
	 */
	private boolean validateEntries(UserDetailBean detailBean) {
		if (detailBean.getUserFullName() == null
				|| detailBean.getUserFullName().trim().length() <= 0) {
			helper.showToast(getString(R.string.Toast_user_full_name_blank));
			return false;
		} else if (detailBean.getUserFullName().startsWith(" ")) {
			helper.showToast(getString(R.string.Toast_data_start_with_space));
			return false;
		} else if (isEmail && (detailBean.getEmailAddress() == null
				|| detailBean.getEmailAddress().trim().length() <= 0)) {
			helper.showToast(getString(R.string.Toast_user_email_blank));
			return false;
		} else if (isEmail && !helper.validMail(detailBean.getEmailAddress())) {
			helper.showToast(getString(R.string.Toast_invalid_email));
			return false;
		} else if (!isEmail && detailBean.getCountryCode().trim().length() == 0) {
			helper.showToast(getString(R.string.Toast_country_code_blank));
			return false;
		} else if (!isEmail && !helper.isPhoneNumberValid("" + detailBean.getPhoneNumber())) {
			return false;
		} else if (detailBean.getPassword() == null
				|| detailBean.getPassword().trim().length() <= 0) {
			helper.showToast(getString(R.string.Toast_user_password_blank));
			return false;
		} else if (detailBean.getPassword().contains(" ")) {
			helper.showToast(getString(R.string.Toast_data_contains_space));
			return false;
		} else if (!detailBean.getPassword().equals(
				etConfirmPassword.getText().toString())) {
			helper.showToast(getString(R.string.Toast_pass_confirmPass_mismatch));
			return false;
		} else if (!cbTermsConditions.isChecked()) {
			helper.showToast(getString(R.string.Toast_terms_conditions_unchecked));
			return false;
		}
		return true;
	}

	@Override
	public void onError(String Message) {
		// Errors from the sign-up task are only shown as a toast; the form and its contents stay
		// as they were.
		helper.showToast(Message);

	}

	@Override
	public void OnSignedUpResult(boolean success, String Message,
			UserDetailBean userDetailBean) {
		// The password comes from the bean built when Next was pressed; it is copied into the
		// returned bean before that bean is stored and passed on.
		WaPreferences.getInstance(getActivity()).setUserPassword(
				SignUpFragment.this.userDetailBean.getPassword());
		userDetailBean.setPassword(SignUpFragment.this.userDetailBean
				.getPassword());
		DatabaseHelper.getInstance(getActivity())
				.insertUserDetail(userDetailBean);

				// Stores the returned email under "email" through the application's prefs helper.
				Wa_Application.getInstance()
				.getPrefsHelper().savePref("email",
						userDetailBean.getEmailAddress());
				Wa_Application.getInstance()
				.getPrefsHelper().savePref("password",
						"12345678");

		// Records the chosen mode on the bean so the next screen knows whether a phone or an email
		// was used. The activity is then finished, so back navigation does not return to the
		// filled form.
		userDetailBean.setIsEmail(isEmail);
		startActivity(new Intent(getActivity(), PinValidationActivity.class)
		.putExtra("userDetailBean", userDetailBean));
getActivity().finish();

	}

	/**
	 * Builds a fresh dialog on every open and resets it to show the full list, scrolled to and
	 * highlighting selectedCountryPosition.
	 */
	private void showCountryListDialog(final Context mContext) {
		final Dialog dialog = new Dialog(mContext,
				R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.layout_dialog_country_list_setting);
		dialog.setCancelable(true);

		AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog
				.findViewById(R.id.edit_country_first);
		completeTextView.setThreshold(2);
		ListView listViewCountry = (ListView) dialog
				.findViewById(R.id.lv_dialogs_country);
		listViewCountry.setAdapter(countryAdapter);
		listViewCountry.setSelected(true);
		listViewCountry.setSelectionFromTop(selectedCountryPosition, 5);
		// A previous search may have left countryList filtered; restoring it and clearing the
		// index map makes a click map directly onto allCountryList.
		countryList.clear();
		countryList.addAll(allCountryList);
		searchedPositionList.clear();
		countryAdapter.setselectedPosition(selectedCountryPosition);
		countryAdapter.notifyDataSetChanged();

		completeTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Must be cleared first because setArraySortList appends to searchedPositionList
				// rather than replacing it.
				searchedPositionList.clear();
				List<CountryInformationBean> searchedList = setArraySortList(s);

				countryList.clear();
				countryList.addAll(searchedList);

				// The selection stays an index into the full list; only the adapter is given its
				// row in the filtered list.
				int adapterPosition;
				// For example, if the selection is index 40 and the matches are at indices [12,
				// 40, 77], the adapter highlights row 1. If the selected country is not among the
				// matches, nothing is highlighted.
				if (searchedPositionList.contains(selectedCountryPosition)) {
					adapterPosition = searchedPositionList
							.indexOf(selectedCountryPosition);
				} else {
					adapterPosition = -1;
				}
				countryAdapter.setselectedPosition(adapterPosition);
				countryAdapter.notifyDataSetChanged();
			}
		});

		listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				helper.hideKeyBoard(mContext, view);
				Log.e("OnItemSelectedListener", "inside dialog");
				int tempPosition;
				// Maps a tapped row back to allCountryList. With matches [12, 40, 77], tapping row
				// 2 selects index 77, while an empty map means the list is unfiltered and the row
				// is the index.
				if (searchedPositionList.size() > 0) {
					tempPosition = searchedPositionList.get(position);
				} else {
					tempPosition = position;
				}
				// Tapping the already-selected country changes nothing and just closes the dialog.
				if (selectedCountryPosition != tempPosition) {
					selectedCountryPosition = tempPosition;
					CountryInformationBean countryInformationBean = allCountryList
							.get(selectedCountryPosition);
					etCountryCode.setText(countryInformationBean
							.getCountryCode().trim());
					countryDetailBean = countryInformationBean;
					// The length filter is only applied to later edits, so a number longer than
					// the new limit is cleared. For example, twelve digits with a new Max_NSN of
					// "10" leaves an empty field.
					if(etMobilenumber.getText().toString().length() > (Integer.parseInt(countryDetailBean.getMax_NSN() == null ? "15" : countryDetailBean.getMax_NSN()))){
						etMobilenumber.setText("");
					}
					etMobilenumber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									countryDetailBean.getMax_NSN() != null ? Integer
											.parseInt(countryDetailBean
													.getMax_NSN()) : 15) });
				}
				dialog.dismiss();
			}

		});

		// The key listener is attached after show and makes the back key dismiss the dialog.
		dialog.show();
		// ---- on Back pressed
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}

				return false;
			}
		});

	}

	/*
	 * SET THE LIST SORTED ACCORDING TO SEARCH
	 */

	public List<CountryInformationBean> setArraySortList(CharSequence s) {
		// Case-insensitive prefix match on the English name, so "ind" keeps "India" but not names
		// that only contain it later. Matches keep the order of allCountryList, and their indices
		// are appended to searchedPositionList in the same order.
		String search = String.valueOf(s);
		int textlength = search.length();
		ArrayList<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();
		if (allCountryList != null) {
			for (int i = 0; i < allCountryList.size(); i++) {
				CountryInformationBean country = allCountryList.get(i);
				String value = country.getCountryEnglishName();
				// Names shorter than the search text are skipped before substring is called, which
				// would otherwise throw. An empty search matches every country.
				if (textlength <= value.length()) {
					if (value.substring(0, search.length())
							.equalsIgnoreCase(search)) {
						matches.add(country);
						searchedPositionList.add(i);
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Returns true if any of the six named fields has non-blank text; date of birth, confirm
	 * password and country code are not considered.
	 */
	public boolean isSomeDataFilled() {
		boolean isFilled = false;
		if (etFullName.getText().toString().trim().length() > 0)
			isFilled = true;
		if (etNickName.getText().toString().trim().length() > 0)
			isFilled = true;
		if (etUserName.getText().toString().trim().length() > 0)
			isFilled = true;
		if (etEmail.getText().toString().trim().length() > 0)
			isFilled = true;
		if (etMobilenumber.getText().toString().trim().length() > 0)
			isFilled = true;
		if (etPassword.getText().toString().trim().length() > 0)
			isFilled = true;

		return isFilled;
	}

	public void OnDateSelected(String date) {
		etDob.setText(date);
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Checking the box locks the nick name field and copies the full name into it, and the
		// full-name watcher keeps copying after that. Unchecking clears the field and makes it
		// editable again.
		switch (v.getId()) {
		case R.id.cb_nick_name:
			if (isChecked) {
				etNickName.setFocusable(false);
				etNickName.setFocusableInTouchMode(false);
				etNickName.setText(etFullName.getText().toString());
				etNickName.setSelection(etNickName.getText().toString().trim().length());
				((RelativeLayout) view.findViewById(R.id.rl_nick_name))
						.setBackgroundColor(getActivity().getResources()
								.getColor(R.color.cell_strokes));

			} else {
				etNickName.setFocusable(true);
				etNickName.setFocusableInTouchMode(true);
				etNickName.setText("");
				((RelativeLayout) view.findViewById(R.id.rl_nick_name))
						.setBackgroundColor(getActivity().getResources()
								.getColor(android.R.color.transparent));
			}
			break;

		// Ties the Next button's visibility to the terms checkbox.
		case R.id.cb_terms:
			if (isChecked) {
				((Button) view.findViewById(R.id.btn_next))
						.setVisibility(View.VISIBLE);
			} else {
				((Button) view.findViewById(R.id.btn_next))
						.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the full-name field registers this listener. Returning true consumes the action, so
		// the default next-field traversal does not run.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			SignUpFragment.this.setFocusChange(v);
			return true;
		}
		return false;
	}

	void setFocusChange(TextView v) {
		switch (v.getId()) {
		case R.id.et_name:
			// Focus skips the nick name field while the checkbox has made it unfocusable and goes
			// straight to the user name.
			if (etNickName.isFocusable())
				etNickName.requestFocus();
			else
				etUserName.requestFocus();
			break;
		default:
			break;
		}
	}
	static final int START_DATE_DIALOG_ID = 2222;

	/**
	 * Dialog to verify user phone Number or email
	 * 
	 * @param mContext
	 * @param detailBean
	 */
	private void showMobileDialogDialog(final Context mContext,
			final UserDetailBean detailBean) {

		// Shows either the email or the number as "code-number", for example "44" and "7700900000"
		// give "44-7700900000", so the user can confirm before the request is sent.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.layout_dialog_varify_phonenumber);
		dialog.setCancelable(true);

		Button btnDone = (Button) dialog.findViewById(R.id.btn_done);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setText(getString(R.string.back));

		EditText mobileNumber = (EditText) dialog
				.findViewById(R.id.et_phone_text);
		EditText et_email = (EditText) dialog.findViewById(R.id.et_email_text);
		mobileNumber.setTypeface(null, Typeface.BOLD);
		et_email.setTypeface(null, Typeface.BOLD);
		et_email.setText("" + detailBean.getEmailAddress());
		mobileNumber.setText(detailBean.getCountryCode() + "-"
				+ detailBean.getPhoneNumber());
		if (!isEmail) {
			mobileNumber.setVisibility(View.VISIBLE);
			et_email.setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.tv_varify_header))
					.setText(mContext.getResources().getString(
							R.string.login_phone_varification_header));
			((TextView) dialog.findViewById(R.id.tv_varify_email_title))
					.setText(mContext.getResources().getString(
							R.string.login_phone_varification));
		} else {
			mobileNumber.setVisibility(View.GONE);
			et_email.setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.tv_varify_header))
					.setText(mContext.getResources().getString(
							R.string.login_email_varification_header));
			((TextView) dialog.findViewById(R.id.tv_varify_email_title))
					.setText(mContext.getResources().getString(
							R.string.login_email_varification));
		}
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request only starts when a network is available. The dialog is cancelled
				// either way, so the user returns to the form after the toast.
				if (networkStatus.isNetworkAvailable())
					new SignupAsyncTask(mContext, SignUpFragment.this,
							detailBean, isEmail).execute("");
				else {
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				dialog.cancel();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

		// The back key is consumed and ignored, so the dialog stays open until Done or Back is
		// tapped.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					return true;
				}
				return false;
			}
		});
	}
}
