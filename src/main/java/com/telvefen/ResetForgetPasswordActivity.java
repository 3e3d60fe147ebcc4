/*
 * Lets a user who received a reset passcode set a new password. The expected passcode and the user
 * id arrive as intent extras, and the typed passcode is checked against them locally. A form that
 * passes every check is sent through ChangePasswordAsyncTask. On success the returned user is
 * stored in the database and in preferences, and HomeActivity opens as a fresh task. A resend
 * button requests a new passcode through RequestPasscodeAsyncTask; it is throttled by a counter
 * and a timestamp kept in WaPreferences, which onCreate resets. Back presses go through a
 * confirmation dialog, and only its positive button leaves the screen.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.async_tasks.ChangePasswordAsyncTask;
import com.telvefen.async_tasks.RequestPasscodeAsyncTask;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class ResetForgetPasswordActivity extends Activity implements View.OnClickListener, ChangePasswordAsyncTask.ChangePasswordListener, RequestPasscodeAsyncTask.RequestPasscodeListener, Helper.OnAlertDialogButtonClickListener
{
	private EditText etPasscode;
	private EditText etPassword;
	private EditText etConfirmpassword;
	
	private Helper helper;
	/**
	 * Expected passcode. It is set from the launching intent and replaced after each successful
	 * resend, so only the newest code is accepted.
	 */
	private String passcode;
	/**
	 * User id from the intent extras. It stays 0 if the activity was started without extras, and
	 * it is sent as a string to both async tasks.
	 */
	private long userId;
	
	private ImageButton btnBack;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_forget_password_activity);
		
		helper = Helper.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		networkStatus = NetworkStatus.getInstance(this);
		pref = WaPreferences.getInstance(this);
		
		// Starting the throttle clock here with zero attempts means the first resend is allowed
		// only one hour after this screen opens.
		pref.setLastResendTime(System.currentTimeMillis());
		pref.setResendAttempted(0);
		
		
		etPasscode = (EditText)findViewById(R.id.et_passcode);
		etPassword = (EditText)findViewById(R.id.et_new_password);
		etConfirmpassword = (EditText)findViewById(R.id.et_confirm_password);
		
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.retrieve_password));
		findViewById(R.id.header_lay).setBackgroundColor(getResources().getColor(R.color.orange_color));
		
		// Without extras, passcode stays null, and equalsIgnoreCase(null) is false, so every
		// entered passcode is rejected as invalid in onSendClicked.
		if (getIntent().getExtras() != null)
		{
			userId		= getIntent().getExtras().getLong("id");
			passcode	= getIntent().getExtras().getString("passcode");
		}
		
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.resetPasswordResendpasscodeIBtn).setOnClickListener(this);
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);																/*  for setting title bold */
		((TextView)findViewById(R.id.tv_text_heading)).setTypeface(null, Typeface.BOLD);
		
		((Button)findViewById(R.id.btn_send)).setTypeface(null, Typeface.BOLD);
		((Button)findViewById(R.id.resetPasswordResendpasscodeIBtn)).setTypeface(null, Typeface.BOLD);
		
		etConfirmpassword.addTextChangedListener(new TextWatcher()
		{

            // Strips spaces as they are typed. setText calls this watcher again, but the new text
            // has no spaces, so the second call does nothing. setSelection puts the cursor back at
            // the end after setText.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.toString().contains(" ")) 
                {                            
                	String s1 = s.toString().replaceAll(" ", "") ;  
                	etConfirmpassword.setText(s1);  
                	etConfirmpassword.setSelection(etConfirmpassword.getText().toString().length()); 
                	helper.showToast(getResources().getString(R.string.Toast_no_space_allowed));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                                
            }

            public void afterTextChanged(Editable s)
            {
                                        
            }
              
         
        });
		
    	etPassword.addTextChangedListener(new TextWatcher()
		{
           
            // Same space stripping as the confirm field; the re-entrant call after setText finds
            // no space and stops.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
               if(s.toString().contains(" "))
               {                            
                    String s1=s.toString().replaceAll(" ", "") ;  
                    etPassword.setText(s1);  
                    etPassword.setSelection(etPassword.getText().toString().length());
                    helper.showToast(getResources().getString(R.string.Toast_no_space_allowed));
               }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            
            }

            public void afterTextChanged(Editable s)
            {
                           
            }

        });
    	
    	etPasscode.addTextChangedListener(new TextWatcher()
		{
           
            // Same space stripping for the passcode field, with the cursor moved to the end after
            // the replacement.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
               if(s.toString().contains(" "))
               {                            
                    String s1=s.toString().replaceAll(" ", "") ;  
                    etPasscode.setText(s1);  
                    etPasscode.setSelection(etPasscode.getText().toString().length());
                    helper.showToast(getResources().getString(R.string.Toast_no_space_allowed));
               }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            
            }

            public void afterTextChanged(Editable s)
            {
                           
            }

        });
    	
		
    	// Lets the keyboard's Go action on the confirm field submit the form. Returning true for
    	// every action marks it handled, so other editor actions also get no default behaviour.
    	TextView.OnEditorActionListener sendListener = new TextView.OnEditorActionListener() 
		{
			@Override
		    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) 
		    {
		        if (actionId == EditorInfo.IME_ACTION_GO) 
		        {
		        	onSendClicked();
		        }
		        return true;
		    }
		};
		(((EditText)findViewById(R.id.et_confirm_password))).setOnEditorActionListener(sendListener);
	}
	
	
	
	@Override
	public void onBackPressed()
	{
		// Only shows a confirmation. Leaving happens in onPositiveButtonClick, so the back key
		// never closes the activity directly.
		helper.showCustomAlertDialog(this, null, R.string.retrieve_password, R.string.retrieve_password_back_pressed);
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:
			// Hides the soft keyboard, then goes through the same confirmation as the hardware
			// back key.
			helper.keyboardHide(ResetForgetPasswordActivity.this);
			onBackPressed();
			break;
			
		case R.id.btn_send:
			onSendClicked();
			break;
			
		case R.id.resetPasswordResendpasscodeIBtn:
			{	
				String distance = "";
				
				// Resend tiers. With no resend yet, one hour must pass since the last resend time;
				// after one resend, 24 hours must pass. Once two resends have succeeded, neither
				// branch matches, so every later press only shows the wait dialog.
				if(pref.getResendAttempted()==0 && System.currentTimeMillis()-pref.getLastResendTime() >= 1*60*60*1000)
				{
					resendVerificationCode(view);
				}
				else if(pref.getResendAttempted()==1 && System.currentTimeMillis()-pref.getLastResendTime() >= 24*60*60*1000)
				{
					resendVerificationCode(view);
				}
				else
				{
					// Builds the wait text toward the one-hour mark. For example, 45 min 30 s
					// elapsed leaves 870000 ms, shown as 870000/60000 = 14 minutes. When under a
					// minute is left, the text switches to seconds. Integer division truncates, so
					// values round down.
					if(System.currentTimeMillis()-pref.getLastResendTime()  < 1*60*60*1000)
					{
						if((1*60*60*1000)-(System.currentTimeMillis() - pref.getLastResendTime()) <(60*1000))
						{
							distance = ((1*60*60*1000)-(System.currentTimeMillis() - pref.getLastResendTime()))/1000 + " " +getString(R.string.seconds_);
						}
						else
						{
							distance = ((1*60*60*1000)-(System.currentTimeMillis() - pref.getLastResendTime()))/(60*1000) + " " +getString(R.string.minutes_);
						}
					}
					else
					{
						// Past the first hour, the text counts toward the 24-hour mark in whole
						// hours: 3 h elapsed gives 21 hours.
						distance = ((24*60*60*1000)-(System.currentTimeMillis() - pref.getLastResendTime()))/(60*60*1000) + " " +getString(R.string.hours_);
					}
					
					helper.resendVarificationDialog(this, getString(R.string.recent_verification_attempted), getString(R.string.recent_message,  distance));
				}
				
			}
			break;
	
		default:
			break;
		}
	}
	
	
	/**
	 * Clears all three fields so input typed for the old code is not submitted against the new
	 * one; offline, it only shows a toast. The throttle counters advance only in
	 * OnRequestPasscodeSuccess, so a failed request uses up no attempt.
	 */
	void resendVerificationCode(View v) {
		if(networkStatus.isNetworkAvailable()){
			etPasscode.setText("");
			etPassword.setText("");
			etConfirmpassword.setText("");		
			RequestPasscodeAsyncTask requestPasscodeAsyncTask = new RequestPasscodeAsyncTask(this, this);
			requestPasscodeAsyncTask.execute(userId+"");
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}
	
	
	/**
	 * Method to go Back to previous screen
	 */
	private void goBack()
	{
		finish();
	}
	
	
	/**
	 * Method called when Send button is clicked
	 */
	private void onSendClicked()
	{
		String passcodeStr		= ((EditText)findViewById(R.id.et_passcode)).getText().toString();
		String newPasswordStr	= ((EditText)findViewById(R.id.et_new_password)).getText().toString();
		String confirmPasswordStr = ((EditText)findViewById(R.id.et_confirm_password)).getText().toString();
		
		
		/** Check that the entered passcode matches the expected passcode **/
		
		if (passcodeStr.length() > 0)
		{
			// Checks run in a fixed order and stop at the first failure, showing one toast:
			// passcode present, passcode equal ignoring case, new password present, confirm
			// present, both exactly equal, network available.
			if (!passcodeStr.equalsIgnoreCase(passcode))
			{
				helper.showToast(getString(R.string.Toast_invalid_passcode));
			}
			else
			{
				if (newPasswordStr.length() > 0)
				{
					if (confirmPasswordStr.length() > 0)
					{
						if (newPasswordStr.equals(confirmPasswordStr))
						{
							helper.keyboardHide(ResetForgetPasswordActivity.this);
							if (networkStatus.isNetworkAvailable())
							{
								/* call Change password Async Task */
								ChangePasswordAsyncTask changePasswordAsyncTask = new ChangePasswordAsyncTask(this, this);
								// The user id is passed first, then the new password. The result
								// comes back through OnChangePasswordError or
								// OnChangePasswordSuccess.
								changePasswordAsyncTask.execute(userId+"", newPasswordStr);
							}
							else
							{
								helper.showToast(getString(R.string.Toast_internet_not_available));
							}
						}
						else
						{
							helper.showToast(getString(R.string.Toast_pass_confirmPass_mismatch));
						}
					}
					else
					{
						helper.showToast(getString(R.string.Toast_user_cnfrm_password_blank));
					}
				}
				else
				{
					helper.showToast(getString(R.string.Toast_user_password_blank));
				}
			}
		}
		else
		{
			helper.showToast(getString(R.string.Toast_verification_pin));
		}
	}
	
	
	
	
	
	// ****************************  interface implementation
	
	@Override
	public void OnChangePasswordError(String msgs)
	{
		// Shows the task's message as is; the fields keep their text so the user can retry.
		helper.showToast(msgs);
	}

	@Override
	public void OnChangePasswordSuccess(UserDetailBean userBean)
	{
		// Saves the returned user locally before updating preferences and navigating away.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
		databaseHelper.insertUserDetail(userBean);
		
		WaPreferences pref	= WaPreferences.getInstance(this);
		pref.setUserId(userBean.getUserId() + "");
		// Stores the text currently in the new-password field, which is the value just sent unless
		// it was edited while the request ran.
		pref.setUserPassword(etPassword.getText().toString());
		// The seekbar position is zero-based while the theme colour is one-based: theme 1 maps to
		// position 0.
		pref.setSeekbarValue((userBean.getThemeColor()-1));
		pref.setIsLoggedIn(true);
		pref.setSubscriptionPlanStatus(userBean.getSubscribedSubscriptionPlan());
		pref.setTrusteeStatus(userBean.getTrusteeExist());
		
		Intent intent	= new Intent(ResetForgetPasswordActivity.this, HomeActivity.class);
		// NEW_TASK with CLEAR_TASK removes this and earlier screens from the back stack, so back
		// from HomeActivity cannot return to the reset form.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void OnRequestPasscodeError(String msg)
	{
		helper.showToast(msg);
	}

	@Override
	public void OnRequestPasscodeSuccess(String passcode)
	{
		// Replaces the expected passcode. Bumping the counter and timestamp moves the throttle to
		// the next tier, so after the first resend the next one needs 24 hours.
		this.passcode	= passcode;
		pref.setResendAttempted(pref.getResendAttempted()+1);
		pref.setLastResendTime(System.currentTimeMillis());
	}

	@Override
	public void onPositiveButtonClick(boolean yesClicked) {
		// Calls the base Activity back handling, bypassing the overridden onBackPressed that would
		// show the dialog again.
		super.onBackPressed();
	}

	/**
	 * Cancelling leaves the user on this screen with the form unchanged.
	 */
	@Override
	public void onNegativeButtonClick(boolean isYes) {

	}
}
