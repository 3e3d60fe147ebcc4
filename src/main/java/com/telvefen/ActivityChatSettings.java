/*
 * Lets the user change chat settings, and each change is written straight to
 * ChatSettingsPreferences. initVariables loads the stored values into the font size labels and the
 * two enter-key toggles before setListeners attaches handlers. The media download dialog and the
 * background option dialog report back through the two callback interfaces this activity
 * implements. The background choice opens ActivityChatBackground with the chosen position. The
 * remove and clear rows set a pair of flags and show a confirmation dialog, and
 * clearRemoveChatListenerResult reads those flags to decide what to delete.
 */
package com.telvefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.alert_dialogs.MediaDownloadAlertDialog;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.ExportChatBackuptoCsvAsyncTask;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.helpers.ImageHelper;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * This is the activity where there are different chat settings that can be performed.
 * Like chat background, font size etc.
 */
public class ActivityChatSettings extends Activity implements View.OnClickListener, ImageHelper.OnDialogChatBgOptionChoose, MediaDownloadAlertDialog.OnSelectMediaDownload {

	private ImageButton btnBack;

	/**
	 * These labels stand for stored text sizes 0 (small), 1 (medium) and 2 (large), and the
	 * current size is shown in the theme color.
	 */
	private TextView textSizeSmall, textSizeMedium, textSizeLarge;

	/**
	 * The listeners keep these two toggles in opposite states.
	 */
	private ToggleButton toggleSendToEnter, toggleEnterNextLine;

	private WaPreferences pref;
	private ChatSettingsPreferences prefChatSetting;
	private MediaDownloadAlertDialog dialogMediaDownload;

	/**
	 * The labels are in image, audio, video order, which matches arrBoolMedia and the array the
	 * media dialog returns.
	 */
	private String[] arrStrMedia;

	private boolean[] arrBoolMedia = {false,false,false};

	/**
	 * These record which confirmation was opened last; tapping either row sets one true and the
	 * other false.
	 */
	private boolean isRemoveAllChats = false;
	private boolean isClearChats = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_chat_settings);
		initVariables();
		setListeners();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initVariables(){
		pref = WaPreferences.getInstance(this);
		prefChatSetting=ChatSettingsPreferences.getInstance(this);
		btnBack = (ImageButton)findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.chatSetting));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		toggleSendToEnter = (ToggleButton) findViewById(R.id.toggleSendUsingEnter);
		toggleEnterNextLine = (ToggleButton) findViewById(R.id.toggleEnterForNextLine);
		textSizeSmall=(TextView)findViewById(R.id.tv_small);
		textSizeMedium=(TextView)findViewById(R.id.tv_medium);
		textSizeLarge=(TextView)findViewById(R.id.tv_large);
		// Any stored size other than 0 or 2 highlights medium, so 1 or an unexpected value both
		// show medium.
		if(prefChatSetting.getChatTextSize() == 0)
			textSizeSmall.setTextColor(pref.getColorCode());
		else if(prefChatSetting.getChatTextSize() == 2)
			textSizeLarge.setTextColor(pref.getColorCode());
		else
			textSizeMedium.setTextColor(pref.getColorCode());


		// These calls run before setListeners, so loading the saved states does not fire the
		// change listeners or write the preferences back.
		toggleSendToEnter.setChecked(prefChatSetting.isEnterToSend());
		toggleEnterNextLine.setChecked(prefChatSetting.isEnterToNextline());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		arrStrMedia = new String[3];		
		arrStrMedia[0] = getResources().getString(R.string.image);
		arrStrMedia[1] = getResources().getString(R.string.audio);
		arrStrMedia[2] = getResources().getString(R.string.video);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ll_mediaDownload:
			// Flags are read from preferences each time, so the dialog always shows the
			// current state of each media type.
			arrBoolMedia[0] = prefChatSetting.isMediaDownloadImage();
			arrBoolMedia[1] = prefChatSetting.isMediaDownloadAudio();
			arrBoolMedia[2] = prefChatSetting.isMediaDownloadVideo();
			dialogMediaDownload = MediaDownloadAlertDialog.getInstance(this);
			dialogMediaDownload.showMediaToSelect(arrStrMedia, arrBoolMedia);
			break;
		case R.id.tv7:
			AlertDialog dialog = ImageHelper.chatBgOptionClick(this);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
			dialog.show();
			break;
		case R.id.ll_makeBackup:
			new ExportChatBackuptoCsvAsyncTask(this, true).execute(new String[0]);
			break;
		case R.id.ll_removeAllChats:
			isRemoveAllChats = true;
			isClearChats = false;
			// The flags are set before the dialog is shown because clearRemoveChatListenerResult
			// reads them when the user confirms.
			MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(this, R.string.alert_title, R.string.do_you_want_remove_all_chats, null);
			newFragment.show(getFragmentManager(), "dialog");
			break;
		case R.id.ll_clearAllChats:
			isRemoveAllChats = false;
			isClearChats = true;
			MyCustomAlertDialogFragment newFragment2 = MyCustomAlertDialogFragment.newInstance(this, R.string.alert_title, R.string.do_you_want_clear_all_chats, null);
			newFragment2.show(getFragmentManager(), "dialog");
			break;
		default:
			break;
		}
	}
	
	private void setListeners(){
		btnBack.setOnClickListener(this);
		findViewById(R.id.ll_mediaDownload).setOnClickListener(this);
		findViewById(R.id.ll_makeBackup).setOnClickListener(this);
		findViewById(R.id.ll_makeBackup).setOnClickListener(this);
		findViewById(R.id.ll_removeAllChats).setOnClickListener(this);
		findViewById(R.id.ll_clearAllChats).setOnClickListener(this);
		findViewById(R.id.tv7).setOnClickListener(this);
		textSizeSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each size handler highlights the tapped label, turns the other two black, and
				// stores its size code.
				textSizeSmall.setTextColor(pref.getColorCode());
				textSizeMedium.setTextColor(getResources().getColor(R.color.black));
				textSizeLarge.setTextColor(getResources().getColor(R.color.black));
				prefChatSetting.setChatTextSize(0);
			}
		});
		textSizeMedium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textSizeSmall.setTextColor(getResources().getColor(R.color.black));
				textSizeMedium.setTextColor(pref.getColorCode());
				textSizeLarge.setTextColor(getResources().getColor(R.color.black));
				prefChatSetting.setChatTextSize(1);
			}
		});
		textSizeLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textSizeLarge.setTextColor(pref.getColorCode());
				textSizeMedium.setTextColor(getResources().getColor(R.color.black));
				textSizeSmall.setTextColor(getResources().getColor(R.color.black));
				prefChatSetting.setChatTextSize(2);
			}
		});
		toggleSendToEnter
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Setting the other toggle fires its listener, which tries to set this one to its
				// current value. setChecked does nothing when the state is unchanged, so the chain
				// stops. For example, checking send-on-enter unchecks next-line, that stores
				// next-line false, and then send-on-enter true is stored.
				if (isChecked) {
					toggleEnterNextLine.setChecked(false);
				} else {
					toggleEnterNextLine.setChecked(true);
				}
				prefChatSetting.setEnterToSend(isChecked);
			}
		});

		toggleEnterNextLine
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					toggleSendToEnter.setChecked(false);
				} else {
					toggleSendToEnter.setChecked(true);
				}
				prefChatSetting.setEnterToNextline(isChecked);
			}
		});

	}

	/**
	 * Opens the chat background screen with the chosen option (color or images).
	 */
	@Override
	public void onChatBgOptionClick(int position) {
		// The position from the option dialog is passed unchanged, so 0 opens the color page and
		// any other value opens the images page.
		Intent intent = new Intent(this, ActivityChatBackground.class);
		intent.putExtra("option_value", position);
		startActivity(intent);
	}

	@Override
	public void onSelectMediaDownloadListener(boolean[] boolArrSelecetd) {

		// Indices 0, 1 and 2 map to image, audio and video, in the same order as arrStrMedia.
		if(boolArrSelecetd.length > 0){
			prefChatSetting.setMediaDownloadImage(boolArrSelecetd[0]);
			prefChatSetting.setMediaDownloadAudio(boolArrSelecetd[1]);
			prefChatSetting.setMediaDownloadVideo(boolArrSelecetd[2]);
		}
	}
	
	/**
	 * Removes all chats or clears all messages, depending on which
	 * option the user picked.
	 */
	public void clearRemoveChatListenerResult(){
		// Removing deletes both the messages and the dialogs, while clearing deletes only the
		// messages; if neither flag is set, nothing is deleted.
		if(isRemoveAllChats){
			DatabaseManager.deleteAllMessages(this);
			DatabaseManager.deleteAllDialogs(this);
		}
		else if(isClearChats){
			DatabaseManager.deleteAllMessages(this);
		}
	}
}
