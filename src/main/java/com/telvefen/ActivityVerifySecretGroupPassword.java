/*
 * Asks for a four-digit group PIN in four one-character boxes and sends it, with the group id, to
 * VerifySecretGroupPasswordAsyncTask. The task answers through three callbacks. A verified group
 * closes the screen with that group, a deleted group closes it with the original bean, and any
 * other error clears the boxes for another try. Focus moves forward through PinBoxWatcher and
 * backward in onKeyDown, so the boxes act as one field. Every other way out returns
 * RESULT_CANCELED.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.async_tasks.groups.VerifySecretGroupPasswordAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The PIN check before a joined secret group's chat opens (extra "secret_group_bean", started for
 * result 112). The right PIN returns RESULT_OK with the group as "secret_group_bean"; a wrong one
 * is refused with the service's message and entered again. A group that no longer exists returns
 * RESULT_OK with it as "delete_current_group", so that the list drops it.
 */
public class ActivityVerifySecretGroupPassword extends Activity implements View.OnClickListener,
		VerifySecretGroupPasswordAsyncTask.OnVerifySecretGroupPasswordListener {

	private WaPreferences pref;
	private Helper helper;
	private NetworkStatus networkStatus;
	private ChatSecretGroupBean secretGroupBean;
	private ImageButton btnBack;
	private Button btnVerify;
	/**
	 * The four PIN boxes, one digit each, are read in order from 1 to 4 to form the PIN.
	 */
	private EditText pass1, pass2, pass3, pass4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verify_secret_group_password);
		// The group being opened; its id is sent for the check, and its name and image are shown.
		secretGroupBean = (ChatSecretGroupBean) getIntent().getSerializableExtra("secret_group_bean");
		initVariables();
		setListeners();
	}

	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnVerify = (Button) findViewById(R.id.btn_verifySecretGroup);
		pass1 = (EditText) findViewById(R.id.et_pass1VerifySecret);
		pass2 = (EditText) findViewById(R.id.et_pass2VerifySecret);
		pass3 = (EditText) findViewById(R.id.et_pass3VerifySecret);
		pass4 = (EditText) findViewById(R.id.et_pass4VerifySecret);

		// font and background colors of the user's theme
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		tvTitle.setTypeface(null, Typeface.BOLD);
		btnBack.setImageResource(pref.getBackButton());
		((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
		btnVerify.setBackgroundColor(pref.getColorCode());
		btnVerify.setTextColor(pref.getTextColorCode());
		btnVerify.setTypeface(null, Typeface.BOLD);

		((TextView) findViewById(R.id.tv_verifySecretGroupName)).setText(secretGroupBean.getGroupName());
		RoundedImageView ivImage = (RoundedImageView) findViewById(R.id.iv_verifySecretGroupImage);
		ivImage.setBorderColor(pref.getColorCode());
		// A null or empty image link falls back to the default group picture.
		if (secretGroupBean.getGroupImage() != null && secretGroupBean.getGroupImage().length() > 0) {
			ImageLoader.getInstance().displayImage(secretGroupBean.getGroupImage(), ivImage,
					Consts.UIL_GROUP_DISPLAY_OPTIONS);
		} else {
			ivImage.setImageResource(R.drawable.creategroup_profile);
		}
	}

	private void setListeners() {
		btnBack.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
		// Each PIN box moves on to the next once it holds its digit; the last hides the keyboard.
		pass1.addTextChangedListener(new ActivityAcceptSecretGroup.PinBoxWatcher(this, pass2));
		pass2.addTextChangedListener(new ActivityAcceptSecretGroup.PinBoxWatcher(this, pass3));
		pass3.addTextChangedListener(new ActivityAcceptSecretGroup.PinBoxWatcher(this, pass4));
		pass4.addTextChangedListener(new ActivityAcceptSecretGroup.PinBoxWatcher(this, null));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delete in an empty PIN box moves back to the box before it.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Focus moves back only when the focused box is already empty; a Delete in a filled
			// box just removes its digit.
			if (pass4.hasFocus() && pass4.getText().length() == 0) {
				pass3.requestFocus();
			} else if (pass3.hasFocus() && pass3.getText().length() == 0) {
				pass2.requestFocus();
			} else if (pass2.hasFocus() && pass2.getText().length() == 0) {
				pass1.requestFocus();
			}
		}
		// The event is always passed on after any focus move. The first box has no box before it.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED tells the caller the group was not opened; the back arrow takes this
		// same path.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_verifySecretGroup:
			// Each box is trimmed and the four are joined in order. Example: "1", "2", "", "4"
			// gives "124", whose length of 3 is refused below.
			String pin = pass1.getText().toString().trim() + pass2.getText().toString().trim()
					+ pass3.getText().toString().trim() + pass4.getText().toString().trim();
			// Only the length is checked here; any four characters go to the service.
			if (pin.length() < 4) {
				helper.showToast(getString(R.string.Toast_user_password_blank));
			} else if (networkStatus.isNetworkAvailable()) {
				helper.keyboardHide(this);
				// The group id is sent as a string beside the PIN, and the callbacks below end the
				// check.
				new VerifySecretGroupPasswordAsyncTask(this, this).execute(
						String.valueOf(secretGroupBean.getGroupId()), pin);
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onVerifySecretGroupPasswordResult(String message, ChatSecretGroupBean verifiedGroupBean) {
		// The group sent back is the one the task returns, not the one received in the extra.
		Intent intent = new Intent();
		intent.putExtra("secret_group_bean", verifiedGroupBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSecretGroupDeleted(String message) {
		helper.showToast(message);
		Intent intent = new Intent();
		// The bean received in the extra is returned, so the caller can find and drop that group.
		intent.putExtra("delete_current_group", secretGroupBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onError(String message) {
		// A wrong PIN is refused: the message is shown and the PIN entered again.
		helper.showToast(message);
		// All four boxes are cleared and focus returns to the first, so the PIN is typed again
		// from the start.
		pass1.setText("");
		pass2.setText("");
		pass3.setText("");
		pass4.setText("");
		pass1.requestFocus();
	}
}
