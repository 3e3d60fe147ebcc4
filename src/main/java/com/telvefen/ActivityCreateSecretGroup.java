/*
 * Collects a secret group's name and an optional picture, then passes both to
 * ActivityFillSecretGroup under request code 109. When that screen returns OK, its result Intent
 * is handed back to this screen's caller and this screen finishes. Picture picking is delegated to
 * TakeImageClass through request codes 100–102. The chosen path is read from that class's static
 * sImagePath to show a preview. The Next button and the keyboard's Go action both lead to the same
 * name check.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The ActivityCreateSecretGroup class is used to create secret group
 */
public class ActivityCreateSecretGroup extends Activity implements View.OnClickListener {

	private Button btnNext;
	private ImageButton btnBack;
	private WaPreferences pref;
	private Helper helper;
	private EditText etGroupName;
	private RoundedImageView ivImage;
	// Take image
	private TakeImageClass mTakeImageClass;
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_secretgroup);

		// Created before initVariables so it exists before the image view's click handler can use
		// it.
		mTakeImageClass = new TakeImageClass(this);

		initVariables();
		setListeners();

		TextView.OnEditorActionListener sendListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView exampleView, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					startFillSecret();
				}
				// Returning true for every action marks all editor actions as handled. Only Go
				// starts the next step.
				return true;
			}
		};
		etGroupName.setOnEditorActionListener(sendListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// After TakeImageClass processes the result, a non-null sImagePath is decoded for the
			// preview. imagePath is set only after decodeFile returns, so an exception leaves the
			// previous path and image in place.
			case 100:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				if (TakeImageClass.sImagePath != null) {
					try {
						Bitmap bm = BitmapFactory
								.decodeFile(TakeImageClass.sImagePath);
						imagePath = TakeImageClass.sImagePath;
						ivImage.setImageBitmap(bm);
					} catch (Exception e) {

					}
				}
				break;
			case 101:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				break;
			case 102:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				break;
			// Relays the later screen's OK result and data to this screen's caller.
			case 109:
				this.setResult(Activity.RESULT_OK, data);
				this.finish();
				break;
			default:
				break;
			}
		} else {
			// Any result other than OK, such as a cancelled picker, turns the image view back on.
			ivImage.setEnabled(true);
		}
	}

	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);

		etGroupName = (EditText) findViewById(R.id.createSecretGroupGroupNameET);
		btnNext = (Button) findViewById(R.id.nextSecretGroupBtn);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		ivImage = (RoundedImageView) findViewById(R.id.createGroupImage);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());

		btnNext.setBackgroundColor(pref.getColorCode());
		btnNext.setTextColor(pref.getTextColorCode());
		((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref
				.getColorCode());
		((TextView) findViewById(R.id.tv_title)).setTextColor(pref
				.getTextColorCode());
		btnNext.setTypeface(null, Typeface.BOLD);
		tvTitle.setTypeface(null, Typeface.BOLD);
	}

	private void setListeners() {
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.createGroupImage:
			mTakeImageClass.getImagePickerDialog(this,
					getString(R.string.app_name),
					getString(R.string.choose_image));
			break;
		case R.id.createGroupContactName:
			helper.showToast("add contact name clicked");
			break;
		case R.id.nextSecretGroupBtn:
			startFillSecret();
			break;

		default:
			break;
		}
	}

	private void startFillSecret() {
		helper.hideKeyBoard(ActivityCreateSecretGroup.this, etGroupName);
		// The name is checked after trimming, so a name of only spaces shows the toast.
		if (etGroupName.getText().toString().trim().length() == 0) {
			helper.showToast(getString(R.string.Toast_enter_group_name));
		} else {
			Intent startfillSecretGroup = new Intent(
					ActivityCreateSecretGroup.this,
					ActivityFillSecretGroup.class);

			// imagePath is still "" when no picture was chosen. The name is passed untrimmed.
			startfillSecretGroup.putExtra("group_image_path", imagePath);
			startfillSecretGroup.putExtra("secret_group_name", etGroupName.getText().toString());
			startActivityForResult(startfillSecretGroup, 109);
		}
	}
}
