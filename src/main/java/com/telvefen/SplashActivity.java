/*
 * Startup screen. It clears stored preferences once when the saved version marker is 23 or
 * missing, and applies the saved language. onPostCreate then prepares the thumbnail folder, device
 * id, sync account and country-code database. A Google account is required; without one, sync
 * settings open and the app stays here. A logged-in user goes straight to HomeActivity while
 * device details update in the background. Otherwise the device language is read, push
 * registration starts, and a timer polls every two seconds for a stored registration id before
 * opening WelcomeActivity.
 */
package com.telvefen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvefen.async_tasks.UpdateDeviceDetailAsyncTask;
import com.telvefen.chatting.core.gcm.GCMHelper;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.chatting.utils.PrefsHelper;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity
{
	private GCMHelper gcmHelper;
	private PrefsHelper mPrefsHelper;
	private Timer _timer;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_activity);

		gcmHelper		= new GCMHelper(this);
		// getPref returns the default 0 for a missing key, so a fresh install also takes this
		// branch. Writing 24 afterwards keeps the branch from running on later launches.
		if (Wa_Application.getInstance().getPrefsHelper().getPref("current_version",0)==23 || Wa_Application.getInstance().getPrefsHelper().getPref("current_version",0)==0)
		{
			WaPreferences.getInstance(this).clearPrefCompletely(this);
			Wa_Application.getInstance().getPrefsHelper().clearAll();
			Wa_Application.getInstance().getPrefsHelper().savePref("current_version",24);
		}
		// here you can apply your language
		String language = WaPreferences.getInstance(this).getAppLanguage().trim();
		// Applies the saved language to the default locale and to the base context's resources, so
		// later string lookups use it.
		Locale localeArabic = new Locale(language);
		Locale.setDefault(localeArabic ) ;
		Configuration conf = new Configuration();
		conf.locale = localeArabic; 
		mPrefsHelper = new PrefsHelper(this);
		getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Play services are checked on every resume, not only at creation.
		gcmHelper.checkPlayServices();
	}

	@Override
	protected void onDestroy() {
		// Stops the registration polling if the activity is destroyed before a token arrives. The
		// timer exists only on the not-logged-in path.
		if (_timer != null) {
			_timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Method to get App version
	 */
	public int getVersion() {

		// Falls back to 0 when the package lookup throws.
		int v = 0;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {

		}

		return v;
	}


	/**
	 * Returns true at the first account whose type is com.google, ignoring case. Otherwise it
	 * launches sync settings with request code 1 before returning false, so every call has a side
	 * effect.
	 */
	private boolean getGoogleaccount() {
		boolean status = true;
		AccountManager manager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();

		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				return true;
			}
		}
		startActivityForResult(new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS), 1);
		status = false;
		return status;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		

		// *****************   create the thumbnail images directory if not already created
		createDirectory();
		// *****************   assign the device id to constant class
		MyConstants.DEVICE_ID	= Helper.getInstance(this).getDeviceID();
		
		// Hide the splash progress
		findViewById(R.id.splash_progress).setVisibility(View.GONE);

		// Any failure while creating the sync account is ignored, and mAccount stays null.
		try {

			mAccount = CreateSyncAccount(this);
		} catch (Exception e) {

		}

		CountryCodeDatabaseHelper db = new CountryCodeDatabaseHelper(this);
		try {
			db.copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Open sync settings if no Google account is present
		if (getGoogleaccount()) {

			final WaPreferences pref	= WaPreferences.getInstance(this);
			final Intent intent			= new Intent();
			if(pref.isSuccesfullyLoggedIn()){
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run()
					{
						/* Update Device Detail */
						NetworkStatus networkStatus = NetworkStatus.getInstance(SplashActivity.this);
						// Skips the update when offline or when no user id is stored.
						if (networkStatus.isNetworkAvailable() && WaPreferences.getInstance(SplashActivity.this).getUserId().trim().length() > 0)
						{
							UpdateDeviceDetailAsyncTask updateDeviceDetailAsyncTask = new UpdateDeviceDetailAsyncTask(SplashActivity.this);
							// *******************		webcalling here
							updateDeviceDetailAsyncTask.execute(WaPreferences.getInstance(SplashActivity.this).getUserId());
						}
					}
				});
				thread.start();
				// Navigation does not wait for the device update; the thread keeps running after
				// this activity finishes.
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
				finish();

			}else{
				try
				{
					// Reads the device language property through getprop and uses only the first
					// output line. If reading fails, the current configuration language is stored
					// instead.
					Process process = Runtime.getRuntime().exec(new String[] {"getprop", "persist.sys.language"});
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String language = bufferedReader.readLine();
					pref.setAppLanguage(language);
					process.destroy();
					
					Log.e("", "Device locale: " + language);
				}
				catch(IOException ex)
				{
					pref.setAppLanguage(this.getResources().getConfiguration().locale.getLanguage());	
					ex.printStackTrace();
				}
				final String language = pref.getAppLanguage();
				Locale localeArabic = new Locale(language);
				Locale.setDefault(localeArabic ) ;
				Configuration conf = new Configuration();
				conf.locale = localeArabic; 
				getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
				NetworkStatus networkStatus = NetworkStatus.getInstance(this);
				// Offline, registration is not started and only a toast is shown, so the timer
				// below moves on only if a registration id is already stored.
				if (networkStatus.isNetworkAvailable()) {

					gcmHelper.registerInBackground();

				} else {
					Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.Toast_internet_not_available), Toast.LENGTH_SHORT).show();
				}

				_timer = new Timer();
				// Polls at once and then every 2000 ms until registration_id is stored and
				// non-empty. cancel() ends this task, so WelcomeActivity is started only once.
				_timer.scheduleAtFixedRate(new TimerTask() {

					@Override
					public void run() {

						if (mPrefsHelper.getPref("registration_id") != null && mPrefsHelper.getPref("registration_id").toString().length()>0) {
							Log.e("Device token : ","Device token received");
							intent.setClass(SplashActivity.this, WelcomeActivity.class);
							startActivity(intent);
							cancel();
							finish();
							
							
							Log.e("Splash finish ","Splash activity finish");
						}

					}
				}, 0, 2000);
			}
		} else {
			Helper.getInstance(this).showToast(getResources().getString(R.string.google_account_validation));
		}

	}

	/**
	 * Sync account created in onPostCreate; null if creation threw.
	 */
	Account	mAccount;
	/**
	 * Method to create the sync account.
	 * 
	 * @param mContext
	 */
	public static Account CreateSyncAccount(Context mContext) {
		// Create account, if it's missing. (Either first run, or user has deleted account.)
		Account newAccount = new Account("WA-App", "com.telvefen");
		AccountManager accountManager = (AccountManager) mContext.getSystemService(ACCOUNT_SERVICE);
		// addAccountExplicitly returns false when the account already exists. The result is
		// ignored, and the same Account value is returned either way.
		if (accountManager.addAccountExplicitly(newAccount, null, null)) {

		} 

		return newAccount;
	}

	/**
	 * Method to create the folder to store thumbnail images
	 */
	private void createDirectory() {

		// mkdirs also creates missing parent folders; its result is not checked.
		File destinationFilename = new File(MyConstants.TELVEFEN_THUMB_IMAGES);
		if (!destinationFilename.exists()) {
			destinationFilename.mkdirs();
		}
	}
}
