/*
 * Drives a sign-in screen that takes either an email or user name, or a country code plus mobile
 * number, together with a password, checks the input locally and then runs SigninAsyncTask.
 * Country rows are copied and read from CountryCodeDatabaseHelper on a background thread, and the
 * SIM country preselects a code; the remaining listeners are attached on the UI thread once that
 * data is in place. OnSignedInResult stores the returned user and branches on the activation
 * status: 2 offers reactivation, 3 offers logging out other devices, and 0 saves chat credentials
 * and calls login(), whose success command opens HomeActivity. A NetworkChangeReceiver, registered
 * in onCreate and removed in onStop, starts GCM registration when a connection appears and no
 * registration id is stored.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quickblox.users.model.QBUser;
import com.telvefen.ForgetPasswordActivity;
import com.telvefen.HomeActivity;
import com.telvefen.PinValidationActivity;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.adapter.CountryAdapter;
import com.telvefen.alert_dialogs.MyAlertDialogFragment;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.LogoutWithOtherDevicesAsyncTask;
import com.telvefen.async_tasks.ReActivateAccountAsyncTask;
import com.telvefen.async_tasks.SigninAsyncTask;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.core.gcm.GCMHelper;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.ui.base.BaseFragment;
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

public class SignInFrgament extends BaseFragment implements View.OnClickListener, SigninAsyncTask.OnSignedInListener, ReActivateAccountAsyncTask.OnResendAccountActivateListener, LogoutWithOtherDevicesAsyncTask.OnOtherDeviceLogoutListener{
	
	private WaPreferences preferences;
	private ScrollView mScrollView;
	/**
	 * Stays false until the email segment is checked, so the phone branch of the login click is
	 * the default.
	 */
	private boolean  isEmail;
	private EditText etUserName,etPassword,etCountryCode, etMobilenumber;
	private CheckedTextView ck_RememberMe;
	private SegmentedGroup mSegmentGroupLoginControl;
	private RelativeLayout mEmailRelativeLayout , mPhoneNumberRelativeLayout;
	/**
	 * Always an index into allCountryList, never into the filtered countryList; it is -1 until a
	 * country is matched from the SIM or picked in the dialog.
	 */
	private int selectedCountryPosition = -1;
	/**
	 * This is the list instance handed to countryAdapter, so it is cleared and refilled in place
	 * rather than replaced; the adapter only sees the change after notifyDataSetChanged.
	 */
	private List<CountryInformationBean> countryList=new ArrayList<CountryInformationBean>();
	private CountryInformationBean countryDetailBean;
	private CountryAdapter countryAdapter;
	/**
	 * Holds the full list from the country database; it stays empty if loading failed.
	 */
	private List<CountryInformationBean> allCountryList=new ArrayList<CountryInformationBean>();
	/**
	 * Parallel to the filtered countryList: entry k is the allCountryList index of filtered row k,
	 * and it is empty when no search text has been typed since the dialog opened.
	 */
	private List<Integer> searchedPositionList=new ArrayList<Integer>();
	private Context mContext;
	private Helper helper;
	private ProgressDialog progressDialog;
	private View view;
	/**
	 * Set in OnSignedInResult and sent by the reactivation and other-device logout tasks.
	 */
	private String userId;
	/**
	 * Status from the last sign-in result; LoginSuccessAction reads it later to decide whether to
	 * open the home screen.
	 */
	private int isAccountActivated;
	private NetworkStatus networkStatus;
	private NetworkChangeReceiver networkChangeReceiver;
	private GCMHelper mGCMHelper;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceiver = new NetworkChangeReceiver();
		// The receiver is registered here and unregistered in onStop, which also nulls the field
		// so a second onStop does not unregister it twice.
		getActivity().registerReceiver(networkChangeReceiver, filter);
		networkStatus=NetworkStatus.getInstance(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sign_in_activity, null);
		helper=Helper.getInstance(getActivity());
        mGCMHelper = new GCMHelper(getActivity());
		mContext=getActivity();
		preferences=WaPreferences.getInstance(getActivity());
		mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		etUserName = (EditText) view.findViewById(R.id.et_username);
		etPassword = (EditText) view.findViewById(R.id.et_password);
		ck_RememberMe = (CheckedTextView) view.findViewById(R.id.ck_remember_me);
		mEmailRelativeLayout  = (RelativeLayout) view.findViewById(R.id.rl_name);
		mPhoneNumberRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_mobile_number);
		etCountryCode = (EditText) view.findViewById(R.id.et_country_code);
		etMobilenumber = (EditText) view.findViewById(R.id.et_mobile);
		mSegmentGroupLoginControl = (SegmentedGroup) view.findViewById(R.id.segment_control);

		// A stored, non-blank login email means "remember me" was used last time, so both fields
		// are pre-filled and the box is checked.
		if(preferences.getLoginEmail()!=null && preferences.getLoginEmail().trim().length()!=0)
		{
			ck_RememberMe.setChecked(true);
			etUserName.setText(preferences.getLoginEmail());
			etPassword.setText(preferences.getLoginPassword());
		}

		Button btn_login = (Button)view.findViewById(R.id.btn_login);
		btn_login.setTypeface(null, Typeface.BOLD);
		
		final Activity activity = getActivity();
		// The first posted block attaches click listeners right away, while the database copy and
		// query that follow run on this worker thread so the UI thread is not blocked.
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				ck_RememberMe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CheckedTextView)v).toggle(); 
						
					}
				});
				view.findViewById(R.id.tv_forget_password).setOnClickListener(SignInFrgament.this);
				view.findViewById(R.id.btn_login).setOnClickListener(SignInFrgament.this);
				view.findViewById(R.id.btn_back).setOnClickListener(SignInFrgament.this);
					}
				});
				CountryCodeDatabaseHelper mCodeDatabaseHelper=new CountryCodeDatabaseHelper(activity);
				List<CountryInformationBean> loadedList = null;
				try {
					// The database has to be copied before it can be queried; an IOException or
					// SQLException is only logged, which leaves loadedList null and allCountryList
					// empty.
					mCodeDatabaseHelper.copyDataBase();
					loadedList=mCodeDatabaseHelper.getCountryInformation();
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				final List<CountryInformationBean> countries = loadedList;
				CountryInformationBean matchedBean = null;
				if(countries!=null){
	    			Log.i(getClass().getSimpleName(), "size of country list is---> "+ countries.size());
				    TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				    // The SIM ISO code is upper-cased and turned into an English country name,
				    // e.g. "in" becomes Locale("en","IN") and then "India", which is matched
				    // case-insensitively against each row's English name; the first match wins,
				    // and with no match matchedBean stays null and no code is preselected.
				    String countryCode=tm.getSimCountryIso().toUpperCase();
				    String currentCountry = new Locale("en", countryCode).getDisplayCountry(Locale.ENGLISH);

					for(int i=0; i < countries.size(); i++) {
						final CountryInformationBean bean=countries.get(i);
						if(currentCountry.trim().equalsIgnoreCase(bean.getCountryEnglishName().trim())){
							matchedBean = bean;
							break;
						}
					}
	

				}

				final CountryInformationBean currentBean = matchedBean;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// Everything from here touches views and the adapter, so it runs back on the UI
				// thread.
				if(countries!=null)
					allCountryList=countries;
				countryList.clear();
				countryList.addAll(allCountryList);
				countryAdapter=new CountryAdapter(activity, countryList);
				if(currentBean!=null){
					etCountryCode.setText(currentBean.getCountryCode().trim());
					selectedCountryPosition = allCountryList.indexOf(currentBean);
					countryDetailBean=  currentBean;
					// Caps the mobile number at the country's Max_NSN digits, parsed as an int, or
					// at 15 when that value is null.
					etMobilenumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(countryDetailBean.getMax_NSN() != null? Integer.parseInt(countryDetailBean.getMax_NSN()): 15) });
				}
				etCountryCode.setOnClickListener(SignInFrgament.this);
				// Switching modes clears the field that gets hidden, so only one kind of
				// identifier stays filled in.
				mSegmentGroupLoginControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) 
					{
						switch (checkedId)
						{
							case R.id.sg_phone:
								etUserName.setText("");
								isEmail  = false;
								mEmailRelativeLayout.setVisibility(View.INVISIBLE);
								mPhoneNumberRelativeLayout.setVisibility(View.VISIBLE); 
								break;
								
							case R.id.sg_email:
								isEmail= true; 
								etMobilenumber.setText("");
								mPhoneNumberRelativeLayout.setVisibility(View.INVISIBLE);
								mEmailRelativeLayout.setVisibility(View.VISIBLE);
								break;

							default:
								break;
						}
						
					}
				});
				
				etUserName.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A leading space empties the whole field; any other space is removed and the
					// cursor moved to the end. The setText call fires this watcher again, but the
					// new text has no spaces, so the recursion stops there.
					if(s.toString().startsWith(" "))
					{
						etUserName.setText("");
						helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));
					}
					else if(s.toString().contains(" "))
					{
						String s1= s.toString();
						String s2= s1.replaceAll(" ","");
						etUserName.setText(s2);
						etUserName.setSelection(etUserName.getText().toString().length());
						helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));
					}
					
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// Each edit scrolls to the bottom so the fields stay in view.
						mScrollView.scrollTo(0, mScrollView.getBottom());
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
				// spaces are not allowed in the password
				etPassword.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					// Passwords lose every space but are never cleared outright, unlike the user
					// name.
					if(s.toString().contains(" "))
					{
						String s1= s.toString();
						String s2= s1.replaceAll(" ","");
						etPassword.setText(s2);
						etPassword.setSelection(etPassword.getText().toString().length());
						helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));
					}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						mScrollView.scrollTo(0, mScrollView.getBottom());
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
				etMobilenumber.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The mobile field applies the same space rules and also empties itself when
					// the text starts with 0, so typing "0" as the first digit clears it.
					if(s.toString().startsWith(" "))
					{
						etMobilenumber.setText("");
						helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));
					}
					else if(s.toString().contains(" "))
					{
						String s1= s.toString();
						String s2= s1.replaceAll(" ","");
						etMobilenumber.setText(s2);
						etMobilenumber.setSelection(etMobilenumber.getText().toString().length());
						helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));
					}
					else if(s.toString().startsWith("0"))
					{
						etMobilenumber.setText("");
						helper.showToast(mContext.getResources().getString(R.string.Toast_phone_number_0_not_allowed));
					}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
				etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						// The scroll to the bottom is posted with a 300 ms delay instead of
						// running at once when focus changes.
						mScrollView.postDelayed(new Runnable()
						{
							@Override
							public void run() {
								mScrollView.scrollTo(0, mScrollView.getBottom());
							}
						}, 300);
					}
				});
				
				etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						
						mScrollView.postDelayed(new Runnable()
						{
							@Override
							public void run() {
								mScrollView.scrollTo(0, mScrollView.getBottom());
								
							}
						}, 300);
					}
				});

                // These commands are registered with the base activity under the action names that
                // the chat login broadcasts; mFailAction comes from BaseFragment. They are added
                // before any login() can run, because login() is only reached from a sign-in
                // result.
                mBaseActivity.addAction("login_success_action", new LoginSuccessAction());
                mBaseActivity.addAction("login_fail_action", mFailAction);
                mBaseActivity.updateBroadcastActionList();
					}
				});
			}
		}).start();
		
		return view;
	}
	
	

	/**
	 * Shows the first failing check only, in this order: empty name, bad email format when isMail
	 * is true, empty password. For example, phone mode with an empty number and password "x" shows
	 * only the blank user name toast.
	 */
	private boolean isValidData(String userName,String password, boolean isMail) {
		boolean valid=false;
		if(TextUtils.isEmpty(userName))
			helper.showToast(getString(R.string.Toast_user_name_blank));
		else if((!helper.validMail(userName))&&(isMail))
			helper.showToast(getString(R.string.Toast_invalid_email));
		else if(TextUtils.isEmpty(password))
			helper.showToast(getString(R.string.Toast_user_password_blank));
		else
			valid=true;
		
		return valid;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				getActivity().onBackPressed();
				break;
				
			case R.id.et_country_code:
				showCountryListDialog(getActivity());
				break;

			case R.id.tv_forget_password:
				Intent intent=new Intent(getActivity(), ForgetPasswordActivity.class);
				startActivity(intent);
				break;
				
				
			case R.id.btn_login:
				helper.keyboardHide(getActivity());
				String userName = etUserName.getText().toString();
				String password = etPassword.getText().toString();
				// The email field is saved even in phone mode, and clearing the box wipes both
				// stored values.
				if(ck_RememberMe.isChecked()){
					preferences.setLoginEmail(userName);
					preferences.setLoginPassword(password);
				}else{
					preferences.setLoginEmail("");
					preferences.setLoginPassword("");
				}
				
				// Both branches need a network; the phone branch also requires
				// helper.isValidPhoneNumber. SigninAsyncTask takes its arguments as country code,
				// mobile number, user name and password, with "" for the pair that is not used.
				if(networkStatus.isNetworkAvailable())
					{
					if(!isEmail)
					{
						if(isValidData(etMobilenumber.getText().toString().trim(),password, false)){
							if(helper.isValidPhoneNumber(etMobilenumber.getText().toString().trim()))
							{
								new SigninAsyncTask(getActivity(), this, null).execute(	etCountryCode.getText().toString().trim()
							                         ,etMobilenumber.getText().toString().trim(),"",password	);
							}
						}
					}
					else
					{
						// remove a leading zero from a numeric user name
						if(isValidData(userName,password, true)==true && userName.matches(".*[a-zA-Z]+.*")==false && userName.substring(0,1).equalsIgnoreCase("0"))
						{
							// Only runs when the name passed validation, has no letters and starts
							// with 0, e.g. "0123" becomes "123". The short-circuit && ensures
							// substring(0,1) is never reached on an empty name.
							userName=userName.substring(1);
						}
						
						
						// Validation runs again on the name after any leading zero has been
						// removed.
						if(isValidData(userName,password, true)){
							if(helper.isValidUserName(userName))
							{
								new SigninAsyncTask(getActivity(), this, null).execute("","", userName 	,password	);
							}
						}
					}
					
				}
				else
				{
					helper.showToast(getString(R.string.Toast_internet_not_available));
				}
				break;
			
			default:
				break;
		}
	}

	/**
	 * Runs whether or not isYes is set, and sends the user id along with isEmail as "true" or
	 * "false".
	 */
	public void calledFromAlertDialog(boolean isYes) {
		if (networkStatus.isNetworkAvailable()) {
				new ReActivateAccountAsyncTask(getActivity(),this).execute(new String[]{userId,String.valueOf(isEmail)});
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}
	
	

	void showAlertDialog() 
	{
    	MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(getActivity(),R.string.alert_title, R.string.alert_dialog_message);
        newFragment.show(getActivity().getFragmentManager(), "dialog");
	}

	/**
	 * Yes logs the other devices out; no keeps them and goes straight to the home screen as logged
	 * in.
	 */
	public void calledFromCustomAlertDialog(boolean isYes) {
		if(isYes){
			if (networkStatus.isNetworkAvailable()) {
				new LogoutWithOtherDevicesAsyncTask(getActivity(),this).execute(new String[]{userId});
			}else{
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		} else {
			WaPreferences.getInstance(getActivity()).setIsLoggedIn(true);
			startActivity(new Intent(getActivity(), HomeActivity.class));
			getActivity().finish();
		}
		
	}
	
	void showCustomAlertDialog() 
	{
    	MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(getActivity(),R.string.alert_title, R.string.alert_logout_other_devices_dialog_message,this);
    	// The dialog cannot be dismissed by cancelling, so one of the two branches of
    	// calledFromCustomAlertDialog always runs.
    	newFragment.setCancelable(false);
        newFragment.show(getActivity().getFragmentManager(), "dialog");
	}
	
	
	@Override
	public void onError(String Message) {
		helper.showToast(Message);
		
	}
	
	/**
	 * This overload clears the password field and starts GCM registration through a new GCMHelper
	 * rather than the mGCMHelper field.
	 */
	@Override
	public void onError(String Message,int responseCode) {
		helper.showToast(Message);
		etPassword.setText("");
		new GCMHelper(getActivity()).registerInBackground();
	}

	/**
	 * The user is saved to the database and preferences before any branch and without checking
	 * success, so statuses other than 0, 2 and 3 end here with only that data stored.
	 */
	@Override
	public void OnSignedInResult(boolean success, String Message,
			UserDetailBean userDetailBean,int isAccountActivated) {
		this.isAccountActivated=isAccountActivated;
		userDetailBean.setPassword(etPassword.getText().toString().trim());
		// stored for automatic sign-in when the app is started again
		WaPreferences.getInstance(getActivity()).setUserPassword(etPassword.getText().toString().trim());
		
		userId=""+userDetailBean.getUserId();

		DatabaseHelper.getInstance(getActivity()).insertUserDetail(userDetailBean);
		WaPreferences pref = WaPreferences.getInstance(getActivity());
		pref.setUserId(userId);

		// The server's theme color is stored one lower, e.g. 3 becomes seekbar value 2.
		pref.setSeekbarValue(userDetailBean.getThemeColor()-1);
		pref.setSubscriptionPlanStatus(userDetailBean.getSubscribedSubscriptionPlan());	
		pref.setTrusteeStatus(userDetailBean.getTrusteeExist());

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (isAccountActivated==2) {
			showAlertDialog();
		} else if (isAccountActivated==3) {
			showCustomAlertDialog();
		} else if(isAccountActivated==0){



            // The "email" key first gets the email, or the phone number when there is no email; a
            // QuickBlox user name, if present, overwrites it and sets "login" to true. login()
            // relies on that flag to decide how to read the key.
            if (userDetailBean.getEmailAddress() != null && userDetailBean.getEmailAddress().length() > 0) {
                Wa_Application.getInstance().getPrefsHelper().savePref("email",userDetailBean.getEmailAddress());
            } else {
                Wa_Application.getInstance().getPrefsHelper().savePref("email",userDetailBean.getPhoneNumber());
            }

            if (userDetailBean.getQuickBloxUser() != null && userDetailBean.getQuickBloxUser().length() > 0) {
                Wa_Application.getInstance().getPrefsHelper().savePref("email",userDetailBean.getQuickBloxUser());
                Wa_Application.getInstance().getPrefsHelper().savePref("login",true);
            } else {
                Wa_Application.getInstance().getPrefsHelper().savePref("login",false);
            }


            // login() reads the "password" key written here.
            Wa_Application.getInstance().getPrefsHelper().savePref("password", "12345678");
            // Nothing in this class dismisses this dialog except the check at the start of the
            // next sign-in result; on chat login success the activity is finished instead.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.please_wait));
            progressDialog.show();
            login();//Login to QB before the user goes to the homepage
		}
	}

	@Override
	public void OnResendAccountActivateResult(boolean success, String Message,UserDetailBean userDetailBean) {
		// Opens PIN validation only when the call succeeded, passing the user bean as an extra; a
		// failed result is ignored.
		if (success)
			startActivity(new Intent(getActivity() , PinValidationActivity.class).putExtra("userDetailBean", userDetailBean));
		
	}

	@Override
	public void OnOtherDeviceLogoutResult(boolean success, String Message) {
		// Ignores success and always opens the home screen as logged in.
		preferences.setIsLoggedIn(true);
		startActivity(new Intent(getActivity(), HomeActivity.class));
		getActivity().finish();
	}
	
	/**
	 * Each time it opens, the dialog restores the full list, drops any earlier search mapping and
	 * scrolls to the current selection with a 5 px top offset.
	 */
	private void showCountryListDialog(Context mContext) {
		final Dialog dialog=new Dialog(mContext, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_country_list_setting);
		dialog.setCancelable(true);
		AutoCompleteTextView completeTextView=(AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
		// The threshold of 2 affects only the suggestion dropdown; the TextWatcher below filters
		// on every change, starting from the first character.
		completeTextView.setThreshold(2);
		ListView listViewCountry=(ListView)dialog.findViewById(R.id.lv_dialogs_country);
		listViewCountry.setAdapter(countryAdapter);
		listViewCountry.setSelected(true);
		listViewCountry.setSelectionFromTop(selectedCountryPosition, 5);
		countryList.clear();
		countryList.addAll(allCountryList);
		searchedPositionList.clear();
		countryAdapter.setselectedPosition(selectedCountryPosition);
		countryAdapter.notifyDataSetChanged();
		//edittext filter
				
				completeTextView.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// setArraySortList appends to searchedPositionList, so that list must be
						// emptied first or old indices would be mixed in.
						searchedPositionList.clear();
						List<CountryInformationBean> searchedList=	setArraySortList(s);
						countryList.clear();
						countryList.addAll(searchedList);
						// The selection stays an index into allCountryList; only the adapter is
						// given its row in the filtered list.
						int adapterPosition;
						// For example, if the selection is full index 10 and the filter maps rows
						// to [3, 10], the adapter highlights row 1; if 10 was filtered out, no row
						// is highlighted.
						if(searchedPositionList.contains(selectedCountryPosition))
							adapterPosition=searchedPositionList.indexOf(selectedCountryPosition);
						else
							adapterPosition=-1;
						countryAdapter.setselectedPosition(adapterPosition);
						countryAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s)
					{
						
					}
		});
				
		listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id)
			{
				helper.hideKeyBoard(mContext, itemView);
				Log.e("OnItemSelectedListener", "inside dialog");
				int tempPosition;
				// Converts the tapped row back to a full-list index, e.g. mapping [3, 10] with a
				// tap on row 1 gives 10; with no filter the row already is the full index.
				if(searchedPositionList.size()>0){
					tempPosition=searchedPositionList.get(position);
				}
				else
					tempPosition=position;
				
				// Tapping the country that is already selected just closes the dialog and keeps
				// the number and its filter as they are.
				if(selectedCountryPosition!=tempPosition){
					
					selectedCountryPosition=tempPosition;
				CountryInformationBean bean=allCountryList.get(selectedCountryPosition);
				etCountryCode.setText(bean.getCountryCode().trim());
				countryDetailBean=  bean;
				// clear the mobile number if it is longer than the selected country allows
				if(etMobilenumber.getText().toString().length()> Integer.parseInt(countryDetailBean.getMax_NSN() ==null? "15":countryDetailBean.getMax_NSN()))
				{
					// For example, a 12-digit number is cleared when the new country's Max_NSN is
					// 10, because the length filter alone would not shorten text that is already
					// in the field.
					etMobilenumber.setText("");
				}
				
				etMobilenumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(countryDetailBean.getMax_NSN() != null? Integer.parseInt(countryDetailBean.getMax_NSN()): 15) });
			}
				dialog.dismiss();
			}
		});
		dialog.show();	
		// The back key is consumed here so it only closes the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
	}
		
	/**
	 * Filters allCountryList by a case-insensitive prefix of the English name and, as a side
	 * effect, appends each match's full index to searchedPositionList in the same order as the
	 * returned list.
	 */
	public List<CountryInformationBean> setArraySortList(CharSequence s)
	{
		String search = String.valueOf(s);
		int textlength = search.length();
		ArrayList<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();

		if(allCountryList!=null)
		{
			for (int i = 0; i < allCountryList.size(); i++)
			{

				CountryInformationBean country = allCountryList.get(i);
				String value = country.getCountryEnglishName();
				if (textlength <= value.length()) 
				{
					// The length check above guards this substring, e.g. "ind" keeps "India" and
					// "Indonesia", while a name shorter than the search text is skipped.
					if (value.substring(0, search.length()).equalsIgnoreCase(search)) 
					{
						matches.add(country);
						searchedPositionList.add(i);
					}
				}
			}
		}
		return matches;
	}

    private void login() {
        String userEmail = (String) Wa_Application.getInstance().getPrefsHelper().getPref("email");
        Boolean isUserName = (Boolean) Wa_Application.getInstance().getPrefsHelper().getPref("login");

        String userPassword = (String) Wa_Application.getInstance().getPrefsHelper().getPref("password");

        QBUser user;

        // When the "login" flag is true the stored value is used as the QBUser login; otherwise it
        // is passed as the email, the third constructor argument. The result of QBLoginCommand
        // comes back through the actions registered in onCreateView.
        if (isUserName!=null && isUserName) {
            user = new QBUser(userEmail, userPassword, null);
        } else {
            user = new QBUser(null,userPassword, userEmail);
        }

        QBLoginCommand.start(getActivity(), user);
    }


    ///////////// code for network check is available or not ///////////
	
	@Override
	public void onStop() {
		// Unregistering here means the receiver only runs between onCreate and the first onStop.
		super.onStop();
		if (networkChangeReceiver != null) {
			getActivity().unregisterReceiver(networkChangeReceiver);
			networkChangeReceiver = null;
		}
	}
	
	private class NetworkChangeReceiver extends BroadcastReceiver {

		/**
		 * Looks for the first network in the CONNECTED state and, at that point, starts GCM
		 * registration if no registration id is stored yet; onReceive calls this only for that
		 * side effect and ignores the result.
		 */
		private boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            Log.e("Network status of WA", "Now you are connected to Internet!");
                            if(mGCMHelper.getRegistrationId() == null || mGCMHelper.getRegistrationId().length() == 0){
                                mGCMHelper.registerInBackground();
                            }
                            return true;
                        }
                    }
                }
            }

            Log.v("Network status of WA", "You are not connected to Internet!");
            return false;
        }

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("Network status of WA", "Receieved notification about network status");
			isNetworkAvailable(context);
		}
		
	}

    /**
     * Runs when the chat login succeeds; it sets the "import_initialized" flag and opens the home
     * screen only when the last sign-in status was 0.
     */
    private class LoginSuccessAction implements Command {

        @Override
        public void execute(Bundle bundle) {
            QBUser user = (QBUser) bundle.getSerializable("qb_user");
            Wa_Application.getInstance().getPrefsHelper().savePref("import_initialized", true);
            WaPreferences pref = WaPreferences.getInstance(getActivity());
            if (isAccountActivated==0) {
                pref.setIsLoggedIn(true);
                startActivity(new Intent(getActivity(), HomeActivity.class));
                getActivity().finish();
            }
        }
    }
}
