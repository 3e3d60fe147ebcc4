/*
 * Collects the details for a new secret group and sends them to CreateSecretGroupAsyncTask, along
 * with the group name and image path passed in the starting intent. The details are a nickname, a
 * four-character password split across four one-character boxes, the members and an optional
 * camera image. Members come from the autocomplete box, which filters the stored friends as the
 * user types, or from ActivitySelectFriends, whose result replaces the whole member list through
 * onDoneClick. allFriendsList holds each friend's selected flag, friendsList holds the matches the
 * dropdown is showing, and groupMembersList feeds the horizontal member strip. On the task's
 * result callback the returned group bean is saved to the database and handed back to the caller
 * before the activity finishes.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.telvefen.adapter.AdapterGroupContactsAutoComplete;
import com.telvefen.adapter.AdapterSelectedGroupMembers;
import com.telvefen.alert_dialogs.SelectFriendsDialog;
import com.telvefen.async_tasks.groups.CreateSecretGroupAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.customviews.CustomAutoCompleteView;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

public class ActivityFillSecretGroup extends Activity implements
		View.OnClickListener, CreateSecretGroupAsyncTask.OnCreateSecretGroupListener,
		SelectFriendsDialog.SelectFriendDialogClick {

	private DatabaseHelper dbhelper;
	private AutoCompleteTextView tvAutoContactName;
	private AdapterGroupContactsAutoComplete adapter;
	/**
	 * Loaded once from the database in initVariables; its selected flags decide which friends the
	 * autocomplete may still offer.
	 */
	private ArrayList<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();
	/**
	 * Holds the current filtered matches in the same order as the adapter rows, so a dropdown
	 * position indexes straight into it.
	 */
	private ArrayList<WaUserBean> friendsList = new ArrayList<WaUserBean>();
	private ArrayList<WaUserBean> groupMembersList = new ArrayList<WaUserBean>();
	private WaUserBean array[];
	private WaPreferences pref;
	private ImageButton btnAddContact, btnBack;
	private Button btnCreateGroup;
	private HorizontalListView horListView;
	private AdapterSelectedGroupMembers adapterGroupMembers;
	/**
	 * Comma-joined user ids of groupMembersList, rebuilt on each create attempt.
	 */
	private String groupMembersId = "";
	private Helper helper;
	private NetworkStatus networkStatus;
	/**
	 * Path of the photo taken with the camera, sent to the task as the member-side image; stays
	 * empty if none was taken.
	 */
	private String imagePath = "";
	/**
	 * These match the request codes onActivityResult forwards to TakeImageClass.
	 */
	private final int SELECT_IMAGE_FROM_CAMERA = 100,
			SELECT_IMAGE_FROM_DOCUMENT = 101, SELECT_IMAGE_FROM_GALLERY = 102;
	private Uri mImageUri;
	private TakeImageClass mTakeImageClass;
	private RoundedImageView ivImage;
	private EditText etNickName, etSec;
	private EditText pass1, pass2, pass3, pass4;
	/**
	 * The autocomplete text as of the last change, used to tell a single typed character from any
	 * other edit.
	 */
	private String previousString = "";
	/**
	 * Taken from the starting intent and passed through to the task unchanged; getStringExtra
	 * gives null when the extra is missing.
	 */
	private String imagepathGroup = "";
	private String secretGroupName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fill_secretgroup);
		mTakeImageClass = new TakeImageClass(ActivityFillSecretGroup.this);
		// initVariables must run before setListeners and before the watchers below, because it
		// assigns the views they attach to.
		initVariables();
		setListeners();
		imagepathGroup = getIntent().getStringExtra("group_image_path");
		secretGroupName = getIntent().getStringExtra("secret_group_name");
		// to get char 1
		pass1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once a box holds one character, focus jumps to the next box, so the four boxes
				// act like a single PIN field.
				if (s.length() == 1) {
					pass2.requestFocus();
				}
			}
		});
		// to get char 2
		pass2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 1) {
					pass3.requestFocus();
				}
			}
		});
		// to get char 3
		pass3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 1) {
					pass4.requestFocus();
				}
			}
		});
		// to get char 4
		pass4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 1) {
					// The fourth box is the last one, so the keyboard is hidden instead of moving
					// focus.
					helper.keyboardHide(ActivityFillSecretGroup.this);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Backspace in an empty box moves focus to the previous box, undoing the forward jumps
		// made by the watchers. The event is still passed to super either way.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (pass4.hasFocus()
					&& pass4.getText().toString().trim().length() == 0) {
				pass3.requestFocus();
			} else if (pass3.hasFocus()
					&& pass3.getText().toString().trim().length() == 0) {
				pass2.requestFocus();
			} else if (pass2.hasFocus()
					&& pass2.getText().toString().trim().length() == 0) {
				pass1.requestFocus();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// finish() without setResult, so the caller gets RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_IMAGE_FROM_DOCUMENT:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				break;

			case SELECT_IMAGE_FROM_CAMERA:
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);
				// sImagePath is the static path TakeImageClass sets; if decoding throws, the old
				// image and imagePath are kept.
				if (TakeImageClass.sImagePath != null) {
					try {
						Bitmap bm = BitmapFactory.decodeFile(TakeImageClass.sImagePath);
						imagePath = TakeImageClass.sImagePath;
						ivImage.setImageBitmap(bm);
					} catch (Exception e) {
					}
				}
				break;
			case SELECT_IMAGE_FROM_GALLERY:
				// Document and gallery picks are only forwarded to TakeImageClass; imagePath is
				// not changed here.
				mTakeImageClass.onActivityResult(requestCode, resultCode, data);

				break;
			// 105 is the request code used when starting ActivitySelectFriends in onClick. Its
			// result replaces the member list.
			case 105:
				ArrayList<WaUserBean> groupMembers = (ArrayList<WaUserBean>) data
						.getSerializableExtra("group_members_list");
				onDoneClick(groupMembers);
				break;
			default:
				break;
			}
		} else {
			// Any cancelled or failed result re-enables the image view.
			ivImage.setEnabled(true);
		}
	}

	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		dbhelper = DatabaseHelper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		allFriendsList.clear();
		// Expects the stored user id to be a decimal string; Long.parseLong throws
		// NumberFormatException otherwise.
		allFriendsList.addAll(dbhelper.getWaFriends(Long.parseLong(pref
				.getUserId())));
		friendsList.clear();
		// friendsList starts as a copy of every friend, so filtering begins from the full set.
		friendsList.addAll(allFriendsList);
		etNickName = (EditText) findViewById(R.id.et_participantSecretGoup);
		tvAutoContactName = (CustomAutoCompleteView) findViewById(R.id.createGroupContactName);
		btnAddContact = (ImageButton) findViewById(R.id.fillSecretGroupAddContactBtn);
		btnCreateGroup = (Button) findViewById(R.id.createSecretGroupBtn);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		ivImage = (RoundedImageView) findViewById(R.id.fillSecretGroupImage);
		horListView = (HorizontalListView) findViewById(R.id.createGroupHorList);
		pass1 = (EditText) findViewById(R.id.et_pass1fillSecret);
		pass2 = (EditText) findViewById(R.id.et_pass2fillSecret);
		pass3 = (EditText) findViewById(R.id.et_pass3fillSecret);
		pass4 = (EditText) findViewById(R.id.et_pass4fillSecret);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// font color settings
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		btnCreateGroup.setBackgroundColor(pref.getColorCode());
		btnCreateGroup.setTextColor(pref.getTextColorCode());
		// background colors changes
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundColor(pref.getColorCode());
		TextView tvGroupMembers = (TextView) findViewById(R.id.createGrouptemp);
		tvGroupMembers.setTextColor(pref.getColorCode());
		tvTitle.setTypeface(null, Typeface.BOLD);
		CheckBox cbMessages = (CheckBox) findViewById(R.id.cb_delete_messages);

		cbMessages.setTypeface(null, Typeface.NORMAL);

		tvGroupMembers.setTypeface(null, Typeface.BOLD);
		btnCreateGroup.setTypeface(null, Typeface.BOLD);

		// Threshold 0 plus an empty adapter means the dropdown has nothing to show until the text
		// watcher builds a filtered adapter.
		tvAutoContactName.setThreshold(0);
		WaUserBean[] tempArray = new WaUserBean[0];
		adapter = new AdapterGroupContactsAutoComplete(
				ActivityFillSecretGroup.this, tempArray);
		tvAutoContactName.setAdapter(adapter);
		adapterGroupMembers = new AdapterSelectedGroupMembers(this,
				groupMembersList);
		horListView.setAdapter(adapterGroupMembers);

		EditText et_day = (EditText) findViewById(R.id.et_days);

		// Each timer field only accepts text whose digits form a number in its range: days 0–31,
		// hours 0–23, minutes and seconds 0–59.
		et_day.setFilters(new InputFilter[] { new InputFilterMinMax("0", "31") });

		EditText et_hours = (EditText) findViewById(R.id.et_hours);

		et_hours.setFilters(new InputFilter[] { new InputFilterMinMax("0", "23") });

		EditText et_minute = (EditText) findViewById(R.id.et_minute);

		et_minute.setFilters(new InputFilter[] { new InputFilterMinMax("0", "59") });

		EditText et_sec = (EditText) findViewById(R.id.et_second);

		et_sec.setFilters(new InputFilter[] { new InputFilterMinMax("0", "59") });
		((EditText) findViewById(R.id.et_days)).setText("0");
		((EditText) findViewById(R.id.et_hours)).setText("0");
		((EditText) findViewById(R.id.et_minute)).setText("0");
		((EditText) findViewById(R.id.et_second)).setText("10");

		((EditText) findViewById(R.id.et_days)).setEnabled(false);
		((EditText) findViewById(R.id.et_hours)).setEnabled(false);
		((EditText) findViewById(R.id.et_minute)).setEnabled(false);
		((EditText) findViewById(R.id.et_second)).setEnabled(false);
		// The timer fields stay disabled at 0 d 0 h 0 m 10 s until the box is checked; unchecking
		// restores those defaults and disables them again.
		CheckBox checkBox = ((CheckBox) findViewById(R.id.cb_delete_messages));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					((CheckBox) findViewById(R.id.cb_delete_messages))
							.setTypeface(null, Typeface.BOLD);
					((EditText) findViewById(R.id.et_days)).setEnabled(true);
					((EditText) findViewById(R.id.et_hours)).setEnabled(true);
					((EditText) findViewById(R.id.et_minute)).setEnabled(true);
					((EditText) findViewById(R.id.et_second)).setEnabled(true);

				} else {
					((CheckBox) findViewById(R.id.cb_delete_messages))
							.setTypeface(null, Typeface.NORMAL);

					((EditText) findViewById(R.id.et_days)).setText("0");
					((EditText) findViewById(R.id.et_hours)).setText("0");
					((EditText) findViewById(R.id.et_minute)).setText("0");
					((EditText) findViewById(R.id.et_second)).setText("10");

					((EditText) findViewById(R.id.et_days)).setEnabled(false);
					((EditText) findViewById(R.id.et_hours)).setEnabled(false);
					((EditText) findViewById(R.id.et_minute)).setEnabled(false);
					((EditText) findViewById(R.id.et_second)).setEnabled(false);
				}
			}
		});

	}

	private void setListeners() {
		btnAddContact.setOnClickListener(this);
		btnCreateGroup.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivImage.setOnClickListener(this);
		tvAutoContactName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs only when exactly one character was appended since the last
				// filtered text. Any other change (delete, paste, clearing after a pick) swaps in
				// an empty adapter and sets previousString to the current text, so typing one more
				// character filters again.
				if (previousString.length() + 1 == s.toString().length()) {
					// Example: previousString "a" and the user types "b" gives "ab", and 1 + 1 ==
					// 2, so this branch filters. Pasting "yz" onto "a" gives 1 + 1 != 3, so the
					// else branch runs instead.
					ArrayList<WaUserBean> filterList = new ArrayList<WaUserBean>();
					previousString = s.toString();
					filterList.addAll(FilteringHelper.getFileterdFriendsList(
							allFriendsList, s.toString()));
					friendsList.clear();
					friendsList.addAll(filterList);
					// Friends already marked selected are dropped from the matches so they can't
					// be added twice.
					for (int i = 0; i < filterList.size(); i++) {
						if (filterList.get(i).isSelected())
							friendsList.remove(filterList.get(i));
					}
					array = new WaUserBean[friendsList.size()];
					friendsList.toArray(array);
					// With no matches the adapter is replaced with an empty one and no dropdown
					// opens, so no row stands for a contact that friendsList no longer holds.
					adapter = new AdapterGroupContactsAutoComplete(
							ActivityFillSecretGroup.this, array);
					tvAutoContactName.setAdapter(adapter);
					if (array.length > 0) {
						tvAutoContactName.showDropDown();
					}
				} else {
					WaUserBean[] tempArray = new WaUserBean[0];
					adapter = new AdapterGroupContactsAutoComplete(
							ActivityFillSecretGroup.this, tempArray);
					tvAutoContactName.setAdapter(adapter);
					previousString = s.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvAutoContactName
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes friendsList, which holds the same order as the array
						// the current adapter was built from.
						WaUserBean waUserBean = friendsList.get(position);
						// The flag is set on the entry in allFriendsList, the list later filtering
						// reads, so this friend is left out of future matches.
						allFriendsList
								.get(allFriendsList.indexOf(waUserBean))
								.setSelected(true);
						groupMembersList
								.add(allFriendsList.get(allFriendsList
										.indexOf(waUserBean)));
						friendsList.remove(position);
						// Clearing the text fires onTextChanged. With previousString "ab", 2 + 1
						// != 0, so an empty adapter is set and previousString becomes "".
						tvAutoContactName.setText("");
						adapterGroupMembers.notifyDataSetChanged();
						previousString = "";
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.createGroupContactName:
			helper.showToast("add contact name clicked");
			break;
		case R.id.createSecretGroupBtn:
			// The password is the four trimmed boxes joined. Boxes "1", "2", "" and "4" give
			// "124", which has length 3 and is rejected below.
			String pass = pass1.getText().toString().trim()
					+ pass2.getText().toString().trim()
					+ pass3.getText().toString().trim()
					+ pass4.getText().toString().trim();
			if (etNickName.getText().toString().trim().length() == 0) {
				helper.showToast(getString(R.string.Toast_enter_nick_name));
			} else if (pass.trim().length() < 4) {
				helper.showToast(getString(R.string.Toast_user_password_blank));

			} else if (groupMembersList.size() < 1) {
				helper.showToast(getString(R.string.Toast_select_atleast_1_members));
			} else {
				// rebuild the id list so repeated attempts don't duplicate members
				groupMembersId = "";
				for (WaUserBean usr : groupMembersList) {
					if (groupMembersId.length() == 0)
						groupMembersId += usr.getUserId();
					else
						groupMembersId += "," + usr.getUserId();
				}

				// Argument order is: group name, member ids, group image path, nickname, camera
				// image path, an empty string, password.
				if (networkStatus.isNetworkAvailable())
					new CreateSecretGroupAsyncTask(this, this).execute(
							secretGroupName, groupMembersId, imagepathGroup,
							etNickName.getText().toString().trim(), imagePath,
							"", pass);
				else
					helper.showToast(getString(R.string.Toast_internet_not_available));
			}
			break;
		case R.id.fillSecretGroupImage:
			mTakeImageClass.getImagePickerDialog(ActivityFillSecretGroup.this,
					getString(R.string.app_name),
					getString(R.string.choose_image));
			break;
		case R.id.fillSecretGroupAddContactBtn:
			Intent intent = new Intent(ActivityFillSecretGroup.this,
					ActivitySelectFriends.class);
			// The full list carries the current selected flags to the selection screen; its result
			// comes back under request code 105.
			intent.putExtra("all_friend_list", allFriendsList);
			ActivityFillSecretGroup.this.startActivityForResult(intent, 105);
			break;
		}
	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void OnCreateSecretGroupResult(boolean success,
			ChatSecretGroupBean chatSecretGroupBean) {

		// The bean is stored locally before being returned to the caller under
		// "created_group_bean".
		dbhelper.saveSecretGroupDetailBean(chatSecretGroupBean);

		Intent intent = new Intent();
		intent.putExtra("created_group_bean", chatSecretGroupBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDoneClick(ArrayList<WaUserBean> groupMembers) {
		// The whole member list is replaced, not merged.
		groupMembersList.clear();
		groupMembersList.addAll(groupMembers);

		// Change select status in All friend list
		for (WaUserBean waUserBean : allFriendsList) {
			waUserBean.setSelected(false);
		}
		for (WaUserBean waUserBean : groupMembersList) {
			// Each returned member must be found in allFriendsList; indexOf would give -1 and get
			// would throw.
			allFriendsList.get(allFriendsList.indexOf(waUserBean)).setSelected(
					true);
		}
		adapterGroupMembers.notifyDataSetChanged();
	}

	/**
	 * Accepts an edit only if the existing text followed by the inserted text parses as an int
	 * within min and max. Returning null keeps the edit, and returning "" drops the inserted text.
	 */
	public class InputFilterMinMax implements InputFilter {

		private int min, max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		/**
		 * Example with 0–23: dest "1" and source "5" parse to 15, so the edit is kept. dest "3"
		 * and source "5" parse to 35 and are rejected. Non-numeric input throws
		 * NumberFormatException and is rejected too.
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				int input = Integer.parseInt(dest.toString()
						+ source.toString());
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			return "";
		}

		private boolean isInRange(int a, int b, int c) {
			// The bounds may be given in either order; c must lie between them, ends included.
			return b > a ? c >= a && c <= b : c >= b && c <= a;
		}
	}

}
