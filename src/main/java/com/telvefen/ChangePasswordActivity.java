/*
 * Lets the user change their password. A save tap validates three trimmed fields in order, checks
 * the network, then starts ChangePasswordFromSettingAsyncTask with this activity as its listener.
 * The task reports back through onError or OnPasswordChangeResult. The result callback writes the
 * new password to preferences and the local user record, then finishes. The newPassword field
 * carries the typed value from the click to that callback, so it is set before the task starts.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.async_tasks.ChangePasswordFromSettingAsyncTask;
import com.telvefen.async_tasks.ChangePasswordFromSettingAsyncTask.OnPasswordChangeListener;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class ChangePasswordActivity extends  Activity implements OnClickListener,OnPasswordChangeListener{

	private WaPreferences pref;
	/**
	 * Kept between the save click and the result callback, which has no other way to get the typed
	 * password.
	 */
	private String newPassword;
	private Helper helper;
	private NetworkStatus networkStatus;
	private ImageButton btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password_activity);
		
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		
		pref = WaPreferences.getInstance(this);
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.change_password));
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		
		btnBack.setImageResource(pref.getBackButton());
		
		
		
		tvTitle.setTypeface(null, Typeface.BOLD);
		
		
		btnBack.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_save).setBackgroundColor(pref.getColorCode());
	}
	
	@Override
	public void onBackPressed() {
		// Hides the soft keyboard first so it does not stay open over the previous screen; the
		// header back button also routes here.
		helper.keyboardHide(this);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			// Trimming makes a field of only spaces count as blank, e.g. "  " becomes "" and fails
			// the length check.
			String oldPassword = ((EditText) findViewById(R.id.et_curr_password)).getText().toString().trim();
			newPassword = ((EditText) findViewById(R.id.et_new_password)).getText().toString().trim();
			String rePassword = ((EditText) findViewById(R.id.et_re_enter_password)).getText().toString().trim();
			
			// Checks run in this order: current, new, re-entered, match, network. Only the first
			// failing check shows its toast.
			if(oldPassword.length() > 0)
			{
				if(newPassword.length() > 0)
				{
					if(rePassword.length() > 0)
					{
						if(newPassword.equals(rePassword))
						{
							if(networkStatus.isNetworkAvailable())
							{
								helper.keyboardHide(this);
								new ChangePasswordFromSettingAsyncTask(this, this).execute(pref.getUserId()+"",oldPassword,newPassword);
							}
							else
								helper.showToast(getString(R.string.Toast_internet_not_available));
						}
						else
							helper.showToast(getString(R.string.Toast_passwords_not_equal));
					}
					else
						helper.showToast(getString(R.string.Toast_blank_re_enter_password));
				}
				else
					helper.showToast(getString(R.string.Toast_blank_new_password));
			}
			else
				helper.showToast(getString(R.string.Toast_blank_current_password));
			break;
		}
	}

	@Override
	public void onError(String Message) {
		// Codes are compared as strings, ignoring case. Code "10" shows an OK dialog instead of a
		// toast, and any unmatched code gets the generic toast.
		if(Message.equalsIgnoreCase("1"))
			helper.showToast(getString(R.string.Toast_some_parameter_missing));
		else if(Message.equalsIgnoreCase("2"))
			helper.showToast(getString(R.string.Toast_account_does_not_exist));
		else if(Message.equalsIgnoreCase("3"))
			helper.showToast(getString(R.string.Toast_web_service_could_not_accessed));
		else if(Message.equalsIgnoreCase("4"))
			helper.showToast(getString(R.string.Toast_old_password_is_incorrect));
		else if(Message.equalsIgnoreCase("10"))
			Helper.getInstance(this).createOkAlertDialog(this);
		else 
			helper.showToast(getString(R.string.Toast_some_error));
		
		((EditText) findViewById(R.id.et_re_enter_password)).setText("");
	}

	@Override
	public void OnPasswordChangeResult(boolean result, String Message) {
		helper.showToast(getString(R.string.Toast_password_changed_success));
		// Reads the stored user row, swaps in the new password and writes it back under the same
		// id, so preferences and database agree.
		UserDetailBean detailBean = DatabaseHelper.getInstance(this).FetchUserDetail(Long.parseLong(pref.getUserId()));
		detailBean.setPassword(newPassword);
		pref.setUserPassword(newPassword);
		DatabaseHelper.getInstance(this).updateUserDetail(detailBean, Long.parseLong(pref.getUserId()));
		finish();
	}

}
