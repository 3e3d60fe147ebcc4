/*
 * Shows a settings screen inside HomeActivity and routes each tapped row to another activity, to a
 * profile view, or to a toast. Its view is inflated and wired only once, then cached in mView and
 * reused on later onCreateView calls. A color SeekBar saves its value to preferences and uploads
 * it only when the network is up. A local "language_changed" broadcast rewrites the row labels.
 * Logout runs in stages: a confirm dialog, then LogoutAsyncTask, and if its result code is not 0 a
 * second dialog offers LogoutWithAllDevicesAsyncTask; each path that ends the session wipes local
 * data and restarts at WelcomeActivity.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvefen.AccountActivity;
import com.telvefen.ActivityBlockedPeople;
import com.telvefen.ActivityChangeLanguage;
import com.telvefen.ActivityChatSettings;
import com.telvefen.ActivityNotifications;
import com.telvefen.HelpActivity;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.WelcomeActivity;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.LogoutAsyncTask;
import com.telvefen.async_tasks.LogoutWithAllDevicesAsyncTask;
import com.telvefen.async_tasks.UpdateColorAsyncTask;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.gcm.tasks.QBGCMUnRegistrationPushTask;
import com.telvefen.chatting.qb.commands.QBLogoutCommand;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

public class SettingFragment extends BaseFragment implements View.OnClickListener,LogoutAsyncTask.OnLogoutListener,UpdateColorAsyncTask.OnUpdateColorListener,LogoutWithAllDevicesAsyncTask.OnLogoutAllDeviceListener{


	/**
	 * These four fields are set only inside the first onCreateView, so onClick, updateBackground
	 * and the async-task callbacks must not run before the view has been created once.
	 */
	private Context mContext;
	private Helper helper;
	private WaPreferences preferences;
	private NetworkStatus networkStatus;
	private SeekBar colorSeekBar;
	private int seekBarValue;
	  /**
	   * Holds the inflated layout across onCreateView calls so listeners are attached only once;
	   * refreshStrings also writes into it.
	   */
	  private View mView;
	
	private WaLanguageChangedBroadcastReciever mWaLanguageChangedReciever;
	
	/**
	 * Lives from onCreate to onDestroy, so labels are refreshed even while the view is detached,
	 * as long as mView exists.
	 */
	private class WaLanguageChangedBroadcastReciever extends BroadcastReceiver {

	 		@Override
	 		public void onReceive(Context context, Intent intent) {

	 			// The action is compared case-insensitively with the same string the IntentFilter
	 			// in onCreate registers.
	 			if(intent.getAction().equalsIgnoreCase("language_changed")){
	 				if (intent != null) {

	 					refreshStrings();
	 				}  

	 			}
	 		}
	 		
	 		/**
	 		 * Re-reads every row label from the activity's current resources and writes it into
	 		 * the cached view; it needs mView non-null and the fragment attached to an activity.
	 		 */
	 		private void refreshStrings(){    		 
	    		((TextView)mView.findViewById(R.id.tv_sos_emergency)).setText(getActivity().getResources().getString(R.string.sos_em_setting));
	    		((TextView)mView.findViewById(R.id.tv_profile)).setText(getActivity().getResources().getString(R.string.profile));	    		
	    		((TextView)mView.findViewById(R.id.tv_account)).setText(getActivity().getResources().getString(R.string.account));
	    		((TextView)mView.findViewById(R.id.tv_chat_settings)).setText(getActivity().getResources().getString(R.string.chatSetting));
	    		((TextView)mView.findViewById(R.id.tv_notifications)).setText(getActivity().getResources().getString(R.string.notification));
	    		((TextView)mView.findViewById(R.id.tv_change_lang)).setText(getActivity().getResources().getString(R.string.changeLanguage));
	    		((TextView)mView.findViewById(R.id.tv_blocked_users)).setText(getActivity().getResources().getString(R.string.blockedusers));
	    		((TextView)mView.findViewById(R.id.tv_help)).setText(getActivity().getResources().getString(R.string.help));
	    		((TextView)mView.findViewById(R.id.tv_logout)).setText(getActivity().getResources().getString(R.string.logout));
	        	
	    	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// A fresh receiver instance is created on each onCreate, and the matching unregister
		// happens in onDestroy.
		mWaLanguageChangedReciever = new WaLanguageChangedBroadcastReciever();

		//Unregistering receiver
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWaLanguageChangedReciever);

		//Registering receiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("language_changed");        
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWaLanguageChangedReciever, intentFilter);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


		if (mView != null) {
			// Reuse the cached view: detach it from its previous parent first
			ViewParent parent = mView.getParent();
			if (parent != null && parent instanceof ViewGroup)
				((ViewGroup) parent).removeAllViews();
		} else {
		// Every step in this branch runs only on the first call; later calls just detach and
		// return the cached view.
		mView = inflater.inflate(R.layout.fragment_settings, container, false); 
		  
		((HomeActivity) getActivity()).updateHeaderColor();
		
		mView.findViewById(R.id.settingLogoutLay).setOnClickListener(this);
		mView.findViewById(R.id.settingAccountLay).setOnClickListener(this);
		mView.findViewById(R.id.settingBlockedLay).setOnClickListener(this);
		mView.findViewById(R.id.settingChatLay).setOnClickListener(this);
		mView.findViewById(R.id.settingFacebookLay).setOnClickListener(this);
		mView.findViewById(R.id.settingHelpLay).setOnClickListener(this);
		mView.findViewById(R.id.settingLanguageLay).setOnClickListener(this);
		mView.findViewById(R.id.settingNotificationLay).setOnClickListener(this);
		mView.findViewById(R.id.settingProfileLay).setOnClickListener(this);
		mView.findViewById(R.id.settingSosLay).setOnClickListener(this);
		//Seekbar
		colorSeekBar = (SeekBar) mView.findViewById(R.id.settingColorSeekBar);
		colorSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		mContext = getActivity();
		helper = Helper.getInstance(mContext);
		networkStatus = NetworkStatus.getInstance(mContext);
		preferences = WaPreferences.getInstance(mContext);    
						
		// setProgress here reports fromUser as false, so the listener does not save or upload the
		// restored value again.
		colorSeekBar.setProgress(preferences.getSeekbarvalue());
		 
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWaLanguageChangedReciever);
		super.onDestroy();
	}
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags persist and upload the color; programmatic changes are ignored.
			if(fromUser){
				updateBackground();
			}
		}



		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};


	private void updateBackground(){

		// The preference is written before updateHeaderColor is called, so the header update runs
		// after the new value is stored; offline, the value stays local and no upload is queued.
		seekBarValue = colorSeekBar.getProgress();
		preferences.setSeekbarValue(seekBarValue);
		
		//update header color
		((HomeActivity) getActivity()).updateHeaderColor();

		if(networkStatus.isNetworkAvailable()){
			new UpdateColorAsyncTask(mContext, this).execute();
		}
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.settingSosLay:
			helper.showToast(getString(R.string.Toast_under_development));
			break;
		case R.id.settingProfileLay:
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).openProfileFragment();
			}
			break;
		case R.id.settingAccountLay:
			Intent accIntent = new Intent(mContext, AccountActivity.class);
			startActivity(accIntent);
			break;
		case R.id.settingChatLay:
			Intent chatIntent = new Intent(mContext,ActivityChatSettings.class);
			startActivity(chatIntent);
			break;
		case R.id.settingNotificationLay:
			Intent intent = new Intent(mContext, ActivityNotifications.class);
			startActivity(intent);
			
			break;
		case R.id.settingLanguageLay:
			Intent i3 = new Intent(mContext,ActivityChangeLanguage.class);
			startActivity(i3);
			break;
		case R.id.settingFacebookLay:
			
			// Like logout below, this row does nothing while the menu is reported open.
			if(!preferences.isMenuOpen())
			helper.showToast(getString(R.string.Toast_under_development));
			
			break;
		case R.id.settingBlockedLay :
			Intent j = new Intent(mContext, ActivityBlockedPeople.class);
			startActivity(j);
			break;
		case R.id.settingHelpLay:
			Intent i2 = new Intent(mContext,HelpActivity.class);
			startActivity(i2);
			break;
		case R.id.settingLogoutLay:
			if(!preferences.isMenuOpen())
			showCustomAlertDialog();
			break;
		}
		
	}

	

	@Override
	public void onError(String Message) {
		
		helper.showToast(Message);
		
	}

	@Override
	public void OnLogoutResult(boolean success, String Message,int code) {
		
		// Only code 0 counts as a finished logout, whatever success says; any other code leads to
		// the all-devices prompt instead of clearing data.
		if(code ==0){
			
			
			DatabaseManager.clearAllDialogs(getActivity());
			preferences.clearPref(getActivity());
			ChatSettingsPreferences.getInstance(getActivity()).clearPref(getActivity());
			
			Intent intentLogout = new Intent(mContext, WelcomeActivity.class);
			// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the welcome
			// screen cannot return to the signed-in screens.
			intentLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intentLogout);
			((Activity) mContext).setResult(Activity.RESULT_OK);
			((Activity) mContext).finish();
		}else{
			
			showCustomAlertDialogLogoutAllDevices();
		}
		
	}
	
	/**
	 * Any from value other than "logout" is handled as the all-devices prompt; a "no" to the plain
	 * logout prompt does nothing, and with no network only a toast is shown.
	 */
	public void calledFromCustomAlertDialog(boolean isYes,String from){

		if(isYes){
				
			if(networkStatus.isNetworkAvailable()){

				if("logout".equals(from)){

					// Push unregistration and chat logout start before the server logout request,
					// whatever that request returns.
					logout();
					new LogoutAsyncTask(mContext, this).execute(preferences.getUserId());

				}else{

					new LogoutWithAllDevicesAsyncTask(mContext, this).execute(preferences.getUserId());
				}

			}else{

				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		
		}else if(!"logout".equals(from)){
			
			// Declining the all-devices prompt still clears local data and goes to the welcome
			// screen, so that dialog ends in a local sign-out when the user says no.
			DatabaseManager.clearAllDialogs(getActivity());
			preferences.clearPref(getActivity());
			ChatSettingsPreferences.getInstance(getActivity()).clearPref(getActivity());
			
			Intent intentLogout = new Intent(mContext, WelcomeActivity.class);
			intentLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intentLogout);
			((Activity) mContext).setResult(Activity.RESULT_OK);
			((Activity) mContext).finish();
		}
	}
	
	
	/**
	 * Passes this fragment to the dialog, and the answer comes back through
	 * calledFromCustomAlertDialog with its from value.
	 */
	void showCustomAlertDialog(){

		MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(getActivity(),R.string.alert_title, R.string.alert_dialog_logout_message, this);
		newFragment.show(getActivity().getFragmentManager(), "dialog");

	}
	
	
	void showCustomAlertDialogLogoutAllDevices(){

		MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(getActivity(),R.string.alert_title, R.string.logout_with_all_devices, this);
		newFragment.show(getActivity().getFragmentManager(), "dialog");


	}

	/**
	 * The upload result is ignored; the color was already saved locally in updateBackground.
	 */
	@Override
	public void OnUpdateColorResult(boolean success, String Message) {
		
	}

	@Override
	public void OnLogoutAllDeviceResult(boolean success, String Message) {
		
		// Local data is cleared and the welcome screen opened whether or not the all-devices
		// request succeeded.
		DatabaseManager.clearAllDialogs(getActivity());
		preferences.clearPref(getActivity());
		ChatSettingsPreferences.getInstance(getActivity()).clearPref(getActivity());
		
		Intent intentLogout = new Intent(mContext, WelcomeActivity.class);
		intentLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intentLogout);
		((Activity) mContext).setResult(Activity.RESULT_OK);
		((Activity) mContext).finish();
	}
	
	// Unregisters push notifications and logs out of the chat service
	 private void logout() {
		 
		 new QBGCMUnRegistrationPushTask(getActivity()).execute(GoogleCloudMessaging.getInstance(getActivity()));
         
		 QBLogoutCommand.start(mBaseActivity);
	  }
		
	 
}
