/*
 * Reads a secret-group invitation from its Intent, shows it, and collects a four-box PIN and an
 * optional secret name. It answers the server through AcceptSecretGroupAsyncTask, whose callbacks
 * either close the screen with a result or reset the PIN boxes for another try. onCreate must run
 * initVariables first, because setListeners and showInvitation use the views and singletons it
 * fills. PinBoxWatcher and onKeyDown together move the focus forward and back across the four
 * boxes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.async_tasks.groups.AcceptSecretGroupAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * An invitation to a secret group (extra "secret_group_bean", started for result 111): shows the
 * group's name, picture and admin; the member joins with the group's 4-digit PIN and, if he
 * likes, a secret name, or turns the invitation down. Joining returns RESULT_OK with the joined
 * group as "secret_group_bean"; turning down or going back returns RESULT_CANCELED.
 */
public class ActivityAcceptSecretGroup extends Activity implements View.OnClickListener,
		AcceptSecretGroupAsyncTask.OnAcceptSecretGroupListener {

	/**
	 * Shared singletons fetched once in initVariables and used by the click handlers and the task
	 * callbacks.
	 */
	private WaPreferences pref;
	private Helper helper;
	private NetworkStatus networkStatus;
	private DatabaseHelper dbhelper;
	/**
	 * The invitation from the Intent; every later step reads it without a null check, so the extra
	 * must be present.
	 */
	private ChatSecretGroupBean secretGroupBean;
	private ImageButton btnBack;
	private Button btnAccept, btnDecline;
	private EditText etSecretName;
	/**
	 * The four single-digit PIN boxes, read in order pass1 to pass4 to build the PIN.
	 */
	private EditText pass1, pass2, pass3, pass4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_accept_secret_group);
		// This comes first because showInvitation and onClick both depend on the group bean.
		secretGroupBean = (ChatSecretGroupBean) getIntent().getSerializableExtra("secret_group_bean");
		initVariables();
		setListeners();
		showInvitation();
	}

	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		dbhelper = DatabaseHelper.getInstance(this);

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnAccept = (Button) findViewById(R.id.btn_acceptSecretGroup);
		btnDecline = (Button) findViewById(R.id.btn_declineSecretGroup);
		etSecretName = (EditText) findViewById(R.id.et_secretNameAcceptSecret);
		pass1 = (EditText) findViewById(R.id.et_pass1AcceptSecret);
		pass2 = (EditText) findViewById(R.id.et_pass2AcceptSecret);
		pass3 = (EditText) findViewById(R.id.et_pass3AcceptSecret);
		pass4 = (EditText) findViewById(R.id.et_pass4AcceptSecret);

		// font and background colors of the user's theme
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		tvTitle.setTypeface(null, Typeface.BOLD);
		btnBack.setImageResource(pref.getBackButton());
		((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
		btnAccept.setBackgroundColor(pref.getColorCode());
		btnAccept.setTextColor(pref.getTextColorCode());
		btnAccept.setTypeface(null, Typeface.BOLD);
		btnDecline.setTypeface(null, Typeface.BOLD);
	}

	private void setListeners() {
		btnBack.setOnClickListener(this);
		btnAccept.setOnClickListener(this);
		btnDecline.setOnClickListener(this);
		// Each PIN box moves on to the next once it holds its digit; the last hides the keyboard.
		pass1.addTextChangedListener(new PinBoxWatcher(this, pass2));
		pass2.addTextChangedListener(new PinBoxWatcher(this, pass3));
		pass3.addTextChangedListener(new PinBoxWatcher(this, pass4));
		pass4.addTextChangedListener(new PinBoxWatcher(this, null));
	}

	/** The group's name and picture, and its admin when he is among my friends. */
	private void showInvitation() {
		((TextView) findViewById(R.id.tv_acceptSecretGroupName)).setText(secretGroupBean.getGroupName());
		RoundedImageView ivImage = (RoundedImageView) findViewById(R.id.iv_acceptSecretGroupImage);
		ivImage.setBorderColor(pref.getColorCode());
		// A null or empty image URL falls back to the default group drawable, so the image view is
		// never left blank.
		if (secretGroupBean.getGroupImage() != null && secretGroupBean.getGroupImage().length() > 0) {
			ImageLoader.getInstance().displayImage(secretGroupBean.getGroupImage(), ivImage,
					Consts.UIL_GROUP_DISPLAY_OPTIONS);
		} else {
			ivImage.setImageResource(R.drawable.creategroup_profile);
		}
		TextView tvAdmin = (TextView) findViewById(R.id.tv_acceptSecretGroupAdmin);
		// The admin is looked up among the current user's friends, keyed by the stored user id
		// parsed as a long. If the admin is not a friend, the result is null and the admin line is
		// hidden.
		WaUserBean admin = dbhelper.getWaFriendByUserId(Long.parseLong(pref.getUserId()),
				secretGroupBean.getGroupAdminId());
		if (admin != null) {
			tvAdmin.setText(getString(R.string.secret_groups_invited_by, admin.getUserFullName()));
			tvAdmin.setVisibility(View.VISIBLE);
		} else {
			tvAdmin.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delete in an empty PIN box moves back to the box before it.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Only an empty focused box moves back. pass1 has no box before it, so a delete there
			// is left to the default handling.
			if (pass4.hasFocus() && pass4.getText().length() == 0) {
				pass3.requestFocus();
			} else if (pass3.hasFocus() && pass3.getText().length() == 0) {
				pass2.requestFocus();
			} else if (pass2.hasFocus() && pass2.getText().length() == 0) {
				pass1.requestFocus();
			}
		}
		// Focus changes alone don't consume the key, so super still gets the event and the usual
		// delete behaviour goes on.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Going back always gives RESULT_CANCELED, which is the same result as turning the
		// invitation down.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_acceptSecretGroup:
			// The PIN is the four trimmed boxes joined together. For example, "1", "2", "" and "4"
			// give "124", whose length 3 is under 4 and shows the blank-password toast.
			String pin = pass1.getText().toString().trim() + pass2.getText().toString().trim()
					+ pass3.getText().toString().trim() + pass4.getText().toString().trim();
			if (pin.length() < 4) {
				helper.showToast(getString(R.string.Toast_user_password_blank));
			} else if (networkStatus.isNetworkAvailable()) {
				// The keyboard is hidden before the request starts, so it doesn't cover the toast
				// or the screen that follows.
				helper.keyboardHide(this);
				// Accepting sends the group id, "1", the PIN and the trimmed secret name, which
				// may be empty.
				new AcceptSecretGroupAsyncTask(this, this).execute(String.valueOf(secretGroupBean.getGroupId()),
						"1", pin, etSecretName.getText().toString().trim());
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			break;
		case R.id.btn_declineSecretGroup:
			if (networkStatus.isNetworkAvailable()) {
				// Declining sends only the group id and "0", with no PIN or name, so the PIN boxes
				// may stay empty.
				new AcceptSecretGroupAsyncTask(this, this).execute(String.valueOf(secretGroupBean.getGroupId()), "0");
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAcceptSecretGroupResult(boolean isAccepted, String message, ChatSecretGroupBean joinedGroupBean) {
		// The server's message is shown whatever the outcome. Both branches then finish the
		// screen.
		helper.showToast(message);
		if (isAccepted) {
			// Stored as joined, so the list opens it through the PIN check from now on.
			dbhelper.saveSecretGroupDetailBean(joinedGroupBean);
			Intent intent = new Intent();
			intent.putExtra("secret_group_bean", joinedGroupBean);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onError(String message) {
		// A wrong PIN (or a group that is gone) is shown; the PIN is entered again.
		helper.showToast(message);
		// Clearing the boxes calls PinBoxWatcher with length 0, which moves no focus. The explicit
		// requestFocus below then puts the cursor back in the first box.
		pass1.setText("");
		pass2.setText("");
		pass3.setText("");
		pass4.setText("");
		pass1.requestFocus();
	}

	/**
	 * Moves the focus on to next (or hides the keyboard) once its PIN box holds a digit; the
	 * secret-group PIN screens share it.
	 */
	static class PinBoxWatcher implements TextWatcher {
		/**
		 * The activity is kept only to hide its keyboard once the last box is filled.
		 */
		private final Activity activity;
		/**
		 * The box to focus next; null marks the last box.
		 */
		private final EditText next;

		PinBoxWatcher(Activity activity, EditText next) {
			this.activity = activity;
			this.next = next;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a length of exactly 1 moves on. Typing a second character into a box, or
			// clearing it, leaves the focus where it is.
			if (s.length() == 1) {
				if (next != null) {
					next.requestFocus();
				} else {
					Helper.getInstance(activity).keyboardHide(activity);
				}
			}
		}
	}
}
