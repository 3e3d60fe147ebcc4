/*
 * Runs a screen where the user searches for other users by text, shows a moving block animation
 * while the search runs in the background, and then passes the results to a results screen.
 * onSearchClicked checks the input and the network, swaps the search button for the animation
 * area, sets animationFlag and starts a timer thread that posts a message to uiCallback every 100
 * ms. The async task reports back through onError or onSearchwaUserResult, and both clear
 * animationFlag, which stops the thread. The results screen is started with request code 103; an
 * OK result is passed on to this screen's caller and this screen closes. Separately, a contacts
 * observer raises a flag that onResume checks before it syncs contacts into the database.
 */
package com.telvefen;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.telvefen.alert_dialogs.AddNewTrusteeFriendDialog;
import com.telvefen.alert_dialogs.SearchPageInfoDialog;
import com.telvefen.async_tasks.SearchWaUserAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

public class ActivitySearchFriend extends FragmentActivity implements OnClickListener,
		com.telvefen.async_tasks.SearchWaUserAsyncTask.OnSearchwaUserListener {

	/**
	 * Starting offset handed to the search task; nothing here changes it, so every search starts
	 * at 0.
	 */
	private int offset = 0;
	private String fromWhere;
	/**
	 * Volatile because the UI thread writes it and the timer thread reads it to decide when to
	 * stop.
	 */
	private volatile boolean animationFlag = false;
	/**
	 * The nine animation cells, filled in onCreate in layout order.
	 */
	private ImageView[] iv = new ImageView[9];
	private ImageButton btnBack, btnRightMost;
	private Thread threadTimer;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private Helper helper;
	private String searchText;
	private MyContentObserver contentObserver;
	/**
	 * Set by the contacts observer and cleared by updateContactsList when it resyncs.
	 */
	private boolean isContactlistChanged = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.btn_header_right:
			SearchPageInfoDialog.getInstance(this).showInfoDialog(fromWhere);
			break;

		case R.id.searchFriendSearchBtn:
			helper.keyboardHide(ActivitySearchFriend.this);
			onSearchClicked();
			break;

		case R.id.btn_add_new:
			helper.keyboardHide(ActivitySearchFriend.this);
			AddNewTrusteeFriendDialog.getInstance(this).addNewTrusteeDialog(this, fromWhere);
			break;

		case R.id.btn_share:
			helper.keyboardHide(ActivitySearchFriend.this);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Please join me! All-in-WA app at:\n"
					+ "Android: http://link.example/app\n" + "iOS: http://appstore.example/app\n" + "Web: http://app.example");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

			break;

		case R.id.btn_use_qr_code:
			helper.keyboardHide(ActivitySearchFriend.this);
			helper.showToast(getString(R.string.Toast_under_development));
			break;

		default:
			break;
		}

	}

	private void onSearchClicked() {
		searchText = ((EditText) findViewById(R.id.searchFriendTextEt)).getText().toString().trim();
		// Trimmed blank input and a missing network each end with a toast, and no task is started.
		if (searchText.length() > 0) {
			if (networkStatus.isNetworkAvailable()) {
				findViewById(R.id.searchFriendServiceUI).setVisibility(View.VISIBLE);
				// The button is hidden and disabled so that a second search cannot start while
				// this one runs.
				findViewById(R.id.searchFriendSearchBtn).setVisibility(View.GONE);
				findViewById(R.id.searchFriendSearchBtn).setEnabled(false);
				animationFlag = true;
				startTimer();
				new SearchWaUserAsyncTask(ActivitySearchFriend.this, this, offset).execute(searchText);
			} else
				helper.showToast(getString(R.string.Toast_internet_not_available));
		} else
			helper.showToast(getString(R.string.Toast_user_name_blank));
	}

	@Override
	public void onError(String Message) {
		// Stopping the animation and restoring the button puts the screen back in its ready state.
		animationFlag = false;
		helper.showToast(Message);
		findViewById(R.id.searchFriendSearchBtn).setEnabled(true);
		findViewById(R.id.searchFriendServiceUI).setVisibility(View.GONE);
		findViewById(R.id.searchFriendSearchBtn).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSearchwaUserResult(boolean result, String Message, ArrayList<WaUserBean> list, boolean moreFlag,
			int offset) {
		// Clearing the flag ends the timer loop, and the animation freezes on its last frame.
		animationFlag = false;
		Intent intent = new Intent(ActivitySearchFriend.this, ActivityAddFriends.class);
		// This offset is the parameter from the task, not the field, so it carries the results
		// screen's paging position.
		intent.putExtra("offset", offset);
		intent.putExtra("moreFlag", moreFlag);
		intent.putExtra("searchText", searchText);
		intent.putExtra("fromWhere", fromWhere);
		intent.putExtra("list", list);

		Log.e("", "put intent data: *****************" + moreFlag + " " + offset + " " + searchText + " "
				+ list.size());

		// The request code must match the 103 checked in onActivityResult.
		startActivityForResult(intent, 103);
		((EditText) findViewById(R.id.searchFriendTextEt)).setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 103) {
			if (resultCode == RESULT_OK) {
				// A confirmed result goes back to whoever opened this screen, with its data
				// unchanged.
				setResult(RESULT_OK, data);
				finish();
			} else {
				// On any other result the search UI is still in the state onSearchClicked left it,
				// so it is restored here.
				findViewById(R.id.searchFriendServiceUI).setVisibility(View.GONE);
				findViewById(R.id.searchFriendSearchBtn).setVisibility(View.VISIBLE);
				findViewById(R.id.searchFriendSearchBtn).setEnabled(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		helper.keyboardHide(ActivitySearchFriend.this);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_friend);

		helper = Helper.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRightMost = (ImageButton) findViewById(R.id.btn_header_right);
		networkStatus = NetworkStatus.getInstance(this);
		pref = WaPreferences.getInstance(this);

		// With notifyForDescendants set to true, a change under any contact URI counts. onDestroy
		// unregisters it.
		contentObserver = new MyContentObserver();
		getApplicationContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
				true, contentObserver);

		// STYLE WINDOW
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		((TextView) findViewById(R.id.tv_or)).setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_or)).setTextColor(pref.getColorCodeForText());;
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		btnRightMost.setVisibility(View.VISIBLE);
		btnRightMost.setImageResource(pref.getHelpButton());

		if (getIntent() != null) {

			// The launching intent must carry a fromWhere extra: "fromFriends" selects the friends
			// title, and any other value selects the trustees title.
			if (getIntent().getStringExtra("fromWhere").equals("fromFriends")) {
				tvTitle.setText(getString(R.string.addWaFriends));
				fromWhere = getIntent().getStringExtra("fromWhere");
			} else {
				tvTitle.setText(getString(R.string.addTrustees));
				fromWhere = getIntent().getStringExtra("fromWhere");
			}

		} else
			finish();

		btnBack.setOnClickListener(this);
		btnRightMost.setOnClickListener(this);
		findViewById(R.id.searchFriendSearchBtn).setOnClickListener(this);
		findViewById(R.id.btn_add_new).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		((Button) findViewById(R.id.btn_use_qr_code)).setOnClickListener(this);

		OnEditorActionListener searchListener = new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
				// A keyboard search action goes through performClick, so it follows the same path
				// as tapping the search button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					findViewById(R.id.searchFriendSearchBtn).performClick();
				}
				// Return true if you have consumed the action, else false.
				return true;
			}
		};

		((EditText) findViewById(R.id.searchFriendTextEt)).setOnEditorActionListener(searchListener);

		iv[0] = (ImageView) findViewById(R.id.iv1);
		iv[1] = (ImageView) findViewById(R.id.iv2);
		iv[2] = (ImageView) findViewById(R.id.iv3);
		iv[3] = (ImageView) findViewById(R.id.iv4);
		iv[4] = (ImageView) findViewById(R.id.iv5);
		iv[5] = (ImageView) findViewById(R.id.iv6);
		iv[6] = (ImageView) findViewById(R.id.iv7);
		iv[7] = (ImageView) findViewById(R.id.iv8);
		iv[8] = (ImageView) findViewById(R.id.iv9);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the registration in onCreate, and clearing the flag lets a
		// running timer thread end.
		getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
		animationFlag = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs the contact sync before the screen resumes, but only if the observer saw a change.
		updateContactsList();
		super.onResume();
	}

	/**
	 * Index of the first dark cell, from 0 to 8. Only handleMessage on the main thread changes it.
	 */
	private int counter = 0;

	private void startTimer() {
		threadTimer = new Thread() {

			@Override
			public void run() {
				// Keeps posting a message every 100 ms until the search ends (results, error or
				// the screen destroyed clear animationFlag) or the activity is finishing.
				while (animationFlag && !isFinishing()) {
					try {
						// The views are changed through the handler, which was created on the main
						// thread, so the background thread does not touch them directly.
						uiCallback.sendEmptyMessage(0);
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}
		};

		threadTimer.start();
	}

	private class MyContentObserver extends ContentObserver {

		public MyContentObserver() {
			super(null);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any contact change, this app's or another's, marks the list as changed.
			isContactlistChanged = true;
		}
	}

	private void updateContactsList() {
		if (isContactlistChanged) {
			// The flag is cleared before the sync, so a change seen during the sync causes another
			// sync on the next resume.
			isContactlistChanged = false;
			helper.addContactToDatabase();
		}
	}

	private final Handler uiCallback = new Handler() {
		public void handleMessage(Message msg) {
			int k;
			int index;

			// Paints all nine cells light, then paints five in a row dark from counter, wrapping
			// past 8. For counter 7 the dark cells are 7, 8, 0, 1 and 2.
			index = counter;

			for (k = 0; k < 9; k++) {
				iv[k].setBackgroundColor(getResources().getColor(R.color.searchUilight));

			}
			for (k = 0; k < 5; k++) {
				iv[index].setBackgroundColor(getResources().getColor(R.color.searchUidark));
				index++;
				if (index == 9)
					index = 0;
			}

			// Moving the start by one each tick and wrapping at 9 makes one full cycle take nine
			// ticks, about 0.9 seconds.
			counter++;

			if (counter == 9) {
				counter = 0;
			}
		}
	};
}
