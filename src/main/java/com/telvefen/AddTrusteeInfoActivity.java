/*
 * Shows a trustee introduction screen and collects two settings, auto-friend and extra privacy,
 * from toggle buttons. onCreate starts a contact upload once, wires the done and go-to-chat
 * buttons, and turns the text between parentheses in three labels into links that open or close
 * matching detail texts. Upload results and errors hide the progress layout and re-enable both
 * buttons, and switching auto-friend on cancels an upload still running. Either button sends the
 * toggle states as "on"/"off" through AutoFriendSettingAsyncTask before leaving: done opens
 * AddTrusteesActivity, while go-to-chat marks the user logged in and opens HomeActivity as a fresh
 * task.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.async_tasks.AutoFriendSettingAsyncTask;
import com.telvefen.async_tasks.ContactUploadAsyncTask;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * This class is used for show Trustee information to user.
 * 
 */
public class AddTrusteeInfoActivity extends Activity implements
		View.OnClickListener, ContactUploadAsyncTask.OnContactUploadRequestListener,
		AutoFriendSettingAsyncTask.OnAutoFriendSettingRequestListener {
	private Helper helper;
	private ContactUploadAsyncTask contactUploadAsyncTask;
	/**
	 * True until the contact upload is started or cancelled; the posted runnable runs the task
	 * only while it is true, so execute is called at most once on this AsyncTask instance, which
	 * cannot run twice.
	 */
	private boolean	isExecutionStarted = true;
	/**
	 * Progress container; each path that hides it also re-enables the done and go-to-chat buttons.
	 */
	private LinearLayout layout;
	/**
	 * Detail texts shown by the clickable spans; opening one through its span hides the other two.
	 */
	private TextView TextViewautosyncContacts,TextViewExtraPrivacy, TextViewaboutTrustee;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_trustees_info_activity);

		((TextView) findViewById(R.id.tv_title)).setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.welcome_new_wa_user));
		findViewById(R.id.header_lay).setBackgroundResource(R.color.orange_color);
		((TextView) findViewById(R.id.tv_trustee_title)).setTypeface(null, Typeface.BOLD);
		// Hidden because onBackPressed refuses to go back from this screen.
		findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.tv_info_text)).setText(Html.fromHtml(getString(R.string.what_is_trustee_text_up)));
		((TextView) findViewById(R.id.tv_bottom_text)).setText(Html.fromHtml(getString(R.string.what_is_trustee_text_bottom)));
		((TextView) findViewById(R.id.tv_bottom_text)).setMovementMethod(LinkMovementMethod.getInstance());
		layout=(LinearLayout)findViewById(R.id.ll); // for progress

		helper = Helper.getInstance(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_goto_chat).setOnClickListener(this);
		
		contactUploadAsyncTask = new ContactUploadAsyncTask(this, this);
		// The thread only posts a runnable to the UI thread, so the upload's execute call still
		// happens on the main thread.
		new Thread(){
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(isExecutionStarted)
						{
							isExecutionStarted = false;
							contactUploadAsyncTask.execute("0");
						}
					}
				});
			}
		}.start();
	
		((ToggleButton) findViewById(R.id.toggle_auto_friend))
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only switching auto-friend on acts: a contact upload not yet cancelled is
				// cancelled, its progress hidden and both buttons re-enabled; switching off does
				// nothing.
				if (isChecked) {
					if (contactUploadAsyncTask != null
							&& !contactUploadAsyncTask.isCancelled()) {
						contactUploadAsyncTask.cancel(true);
						isExecutionStarted = false;
						if (layout.isShown()) {
							layout.setVisibility(View.GONE);
							findViewById(R.id.btn_done).setEnabled(true);
							findViewById(R.id.btn_goto_chat).setEnabled(true);
						}
					}
				}
			}
		});
		
		final TextView myTextView = (TextView) findViewById(R.id.tv_auto_friend);
		TextViewautosyncContacts = (TextView) findViewById(R.id.tv_auto_friend_detail);
		String stringsyncContact = getResources().getString(R.string.auto_wa_friend);
		// The span covers the text strictly between the first "(" and the first ")": for "Sync
		// (details)" the indexes are 5 and 13, so the span runs 6..13 over "details". The string
		// must hold "(" before ")"; with no ")" the end is -1 and setSpan throws.
		final int startPos = stringsyncContact.indexOf("(");
		final int endPos = stringsyncContact.indexOf(")");
		myTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on.
		myTextView.setText(stringsyncContact, TextView.BufferType.SPANNABLE);
		Spannable mySpannable = (Spannable) myTextView.getText();

		// Toggles the auto-sync detail text; opening it hides the other two details, so at most
		// one is opened this way.
		ClickableSpan myClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				if (TextViewautosyncContacts.getVisibility()==View.GONE)
				{
					TextViewautosyncContacts.setVisibility(View.VISIBLE);
					// These two fields are assigned further down in onCreate, but a span can be
					// clicked only after onCreate returns, so they are set by then.
					TextViewExtraPrivacy.setVisibility(View.GONE);
					TextViewaboutTrustee.setVisibility(View.GONE);
				}
				else
				{
					TextViewautosyncContacts.setVisibility(View.GONE);
				}
			}
			};
		
		mySpannable.setSpan(myClickableSpan, startPos+1, endPos,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		final TextView myTextView2 = (TextView) findViewById(R.id.tv_extra_privacy);
		TextViewExtraPrivacy = (TextView) findViewById(R.id.tv_extra_privacy_details);
		String stringExtraPrivacy = getResources().getString(R.string.extra_privacy);
		final int startPos2 	  = stringExtraPrivacy.indexOf("(");
		final int endPos2   	  = stringExtraPrivacy.indexOf(")");
		myTextView2.setMovementMethod(LinkMovementMethod.getInstance());
		myTextView2.setText(stringExtraPrivacy, TextView.BufferType.SPANNABLE);
		Spannable mySpannable2 = (Spannable) myTextView2.getText();

		ClickableSpan myClickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
			
				if (TextViewExtraPrivacy.getVisibility()==View.GONE)
				{
					TextViewExtraPrivacy.setVisibility(View.VISIBLE);
					TextViewautosyncContacts.setVisibility(View.GONE);
					TextViewaboutTrustee.setVisibility(View.GONE);
				}
				else
				{
					TextViewExtraPrivacy.setVisibility(View.GONE);
				}
			}
			};
			
		mySpannable2.setSpan(myClickableSpan2, startPos2+1, endPos2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final TextView myTextView4 = (TextView) findViewById(R.id.tv_bottom_text);
		TextViewaboutTrustee = (TextView) findViewById(R.id.tv_bottom_text_detail);
		String stringaboutTrustee = getResources().getString(R.string.what_is_trustee_text_bottom);
		final int startPos4 	  = stringaboutTrustee.indexOf("(");
		final int endPos4 	  	  = stringaboutTrustee.indexOf(")");
		myTextView4.setMovementMethod(LinkMovementMethod.getInstance());
		// Replaces the Html-rendered text given to tv_bottom_text near the top of onCreate with
		// the raw resource string, so this span is placed on that raw text.
		myTextView4.setText(stringaboutTrustee, TextView.BufferType.SPANNABLE);
		Spannable mySpannable4 = (Spannable) myTextView4.getText();

		ClickableSpan myClickableSpan4 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
			
				if (TextViewaboutTrustee.getVisibility()==View.GONE)
				{
					TextViewaboutTrustee.setVisibility(View.VISIBLE);
					// Link movement is set when the detail opens, so clickable spans inside the
					// detail text respond to taps.
					TextViewaboutTrustee.setMovementMethod(LinkMovementMethod.getInstance());
					TextViewautosyncContacts.setVisibility(View.GONE);
					TextViewExtraPrivacy.setVisibility(View.GONE);
				}
				else
				{
					TextViewaboutTrustee.setVisibility(View.GONE);
				}
			}
			};
			
		mySpannable4.setSpan(myClickableSpan4, startPos4+1, endPos4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		  
	}

	@Override
	public void onBackPressed() {
		// Back is blocked: a toast is shown and super is not called.
		helper.showToast(getString(R.string.Toast_back_press_is_not_allowed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
		{
			// Toggle states become "on"/"off" strings, passed to the task with auto-friend first
			// and privacy second.
			String autof, privacy;
			if (((ToggleButton) findViewById(R.id.toggle_extra_privacy))
					.isChecked())
				privacy = "on";
			else
				privacy = "off";

			if (((ToggleButton) findViewById(R.id.toggle_auto_friend))
					.isChecked())
				autof = "on";
			else
				autof = "off";

			// The settings task is started and the activity finished right away;
			// onAutoFriendSettingRequestResult does nothing, so its outcome never reaches the user
			// here.
			new AutoFriendSettingAsyncTask(this, this).execute(autof, privacy);

			startActivity(new Intent(this, AddTrusteesActivity.class));
			finish();
			break;
		}
		case R.id.btn_goto_chat:
		{
			String autof, privacy;
			if (((ToggleButton) findViewById(R.id.toggle_extra_privacy))
					.isChecked())
				privacy = "on";
			else
				privacy = "off";

			if (((ToggleButton) findViewById(R.id.toggle_auto_friend))
					.isChecked())
				autof = "on";
			else
				autof = "off";

			new AutoFriendSettingAsyncTask(this, this).execute(autof, privacy);
			// Going to chat marks subscription status 1 and logged in, skipping the trustee
			// screen.
			WaPreferences.getInstance(this).setSubscriptionPlanStatus(1);
			WaPreferences.getInstance(this).setIsLoggedIn(true);
			Intent intent = new Intent(this, HomeActivity.class);
			// NEW_TASK with CLEAR_TASK drops the earlier screens from the back stack, so
			// HomeActivity becomes the root.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}
	@Override
	public void onError(String Message, int response_error_key_code) {	
		// Exception AppErrorDialog
				if(response_error_key_code == 10)	{
							// Error code 10 shows the OK dialog instead of a toast and leaves the
							// progress layout and buttons as they are.
							helper.createOkAlertDialog(this);
						} else {
							helper.showToast(Message);
							if (layout.isShown())
							{
								layout.setVisibility(View.GONE);
								findViewById(R.id.btn_done).setEnabled(true);
								findViewById(R.id.btn_goto_chat).setEnabled(true);
			
							}
						}
			
	
	}
	
	@Override
	public void onContactUploadRequestResult(boolean success, String Message) {
			// Handled the same whether success is true or false: progress hidden and both buttons
			// re-enabled.
			if (layout.isShown()) {
				layout.setVisibility(View.GONE);
				findViewById(R.id.btn_done).setEnabled(true);
				findViewById(R.id.btn_goto_chat).setEnabled(true);
		}
	}

	
	@Override
	public void onAutoFriendSettingRequestResult(boolean success,
			String Message) {
	}
}
