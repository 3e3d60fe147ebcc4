/*
 * Shows the signed-in user's stored profile in an editable form and sends changed fields to the
 * server. The user row is loaded once into detailBean; isSomeChange compares it with the form,
 * updateProfile sends JSON requests, and the OnUpdateProfile callbacks copy the form back into
 * detailBean and the database. Picture and cover uploads start from onActivityResult, and the
 * flags set in onClick decide which upload runs. A searchable country dialog filters
 * allCountryList into coutryList. searchedPositionList maps filtered rows back to full-list
 * indexes. The e-mail and security question are changed only after the user re-enters the stored
 * password.
 */
package com.telvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.adapter.CountryAdapter;
import com.telvefen.async_tasks.UpdateProfileAsynTask;
import com.telvefen.async_tasks.UpdateProfileAsynTask.UpdateProfileListener;
import com.telvefen.async_tasks.UpdateProfileCoverImageAsyncTask;
import com.telvefen.async_tasks.UpdateProfileCoverImageAsyncTask.OnUpdateCoverImageListener;
import com.telvefen.async_tasks.UpdateProfilePictureAsyncTask;
import com.telvefen.async_tasks.UpdateProfilePictureAsyncTask.OnUpdatePictureListener;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.customviews.CustomEditText;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditProfile extends Activity implements OnClickListener, OnUpdateCoverImageListener, OnUpdatePictureListener, UpdateProfileListener {

    private RoundedImageView ivImage;
    private String imagePath = "";
    private TakeImageClass mTakeImageClass;
    private Uri mImageUri;
    private ImageButton btnBack;
    private TextView changeCoverTV;
    private ImageView coverPageIV;
    private LinearLayout coverPageLL;
    private ImageView spinnerIcon;
    private CustomEditText etCountryCode;

    private CountryAdapter countryAdapter;
    private CustomEditText etMobilenumber;
    /**
     * Spinner position of the saved security question; isSomeChange compares the current position
     * with it, and it is updated only after a successful save.
     */
    private int selectedQuestionPosition;
    /**
     * The decoded picked image, kept so the upload callbacks can show it without downloading the
     * new image again.
     */
    private Bitmap bm;

    private File capturedImage;

    private WaPreferences pref;

    private DatabaseHelper dbhelper;
    private UserDetailBean detailBean;
    private Helper helper;
    private Spinner securityQuestSP;
    private String imagePathCoverPage = "";
    /**
     * Set in onClick just before the image picker opens, so the next picked image is uploaded as
     * either the profile picture or the cover.
     */
    private boolean isProfileImage = false, isCoverPage = false;
    private NetworkStatus networkStatus;
    /**
     * Shared IME action handler for every text field, so pressing the keyboard action saves the
     * form.
     */
    TextView.OnEditorActionListener sendListener = new TextView.OnEditorActionListener() {
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	    // Only a field whose IME action id equals this resource value goes through the password
	    // dialog. Every other field sends the form directly, and setDataForNewProfile sends
	    // nothing when nothing differs.
	    if (actionId == Integer.parseInt(getResources().getString(R.string.done_action_id_for_email_in_edit_profile))) {
		openPasswordDialog("email");
	    } else {
		setDataForNewProfile();
	    }

	    return true;
	}

    };

    /**
     * Backing list of countryAdapter. It is cleared and refilled in place, so the adapter always
     * shows its current contents.
     */
    private List<CountryInformationBean> coutryList = new ArrayList<CountryInformationBean>();
    private List<CountryInformationBean> allCountryList = new ArrayList<CountryInformationBean>();
    /**
     * For each row of the filtered list, its index in allCountryList. Example: with rows for full
     * indexes 5 and 17, row 1 maps to 17. It is empty when no filter has been typed.
     */
    private List<Integer> searchedPositionList = new ArrayList<Integer>();

    /**
     * Index into allCountryList, not into the filtered list; -1 means no country matched.
     */
    private int selectedCountryPosition = -1;
    private CountryInformationBean countryDetailBean;

    /**
     * False until the spinner's first selection callback, which comes from the initial selection
     * rather than from the user.
     */
    private boolean isSpinnrFirstTime = false;
    /**
     * Set when back was pressed with unsaved changes; the save callbacks check it and close the
     * screen when the request ends.
     */
    private boolean backPressed = false;
    /**
     * True only while an e-mail change was actually sent, so a success callback writes the new
     * e-mail to the database only in that case.
     */
    private boolean emailUpdatePending = false;

    private Charset chars = Charset.forName("UTF-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, because window features cannot be requested after content
	// is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_edit_profile);
	mTakeImageClass = new TakeImageClass(this);
	// The order matters: initVariables finds the views and the user bean, fillData fills them, and
	// setListeners comes last so filling the form does not fire user handlers.
	initVariables();
	fillData();
	setListeners();
    }

    @Override
    public void onBackPressed() {

	// With no edits the screen closes at once. Otherwise a save is sent and closing waits for
	// OnUpdateProfileSuccess or an error callback.
	if (!isSomeChange()) {

	    helper.keyboardHide(this);
	    setResult(Activity.RESULT_OK);
	    finish();
	} else {

	    setDataForNewProfile();
	    backPressed = true;
	    // Offline, updateProfile has only shown a toast and no callback will come, so the screen
	    // closes now and the edits are not saved.
	    if (!networkStatus.isNetworkAvailable()) {
		setResult(Activity.RESULT_OK);
		finish();
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Cancelled or failed results are ignored for every request code.
	if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	    case 101:

		mTakeImageClass.onActivityResult(requestCode, resultCode, data);
		break;

	    case 100:

		mTakeImageClass.onActivityResult(requestCode, resultCode, data);
		// TakeImageClass leaves the picked file path in its static field; a null path means no
		// image, so nothing is uploaded.
		if (TakeImageClass.sImagePath != null) {
		    try {

			bm = BitmapFactory.decodeFile(TakeImageClass.sImagePath);
			// The flags set in onClick choose which upload runs. If neither flag is set, the
			// bitmap is decoded but nothing is sent.
			if (isProfileImage) {
			    if (NetworkStatus.getInstance(ActivityEditProfile.this).isNetworkAvailable()) {
				new UpdateProfilePictureAsyncTask(ActivityEditProfile.this, this).execute(TakeImageClass.sImagePath);

			    } else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			    }
			} else if (isCoverPage) {
			    if (NetworkStatus.getInstance(ActivityEditProfile.this).isNetworkAvailable()) {
				new UpdateProfileCoverImageAsyncTask(ActivityEditProfile.this, this).execute(TakeImageClass.sImagePath);

			    } else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			    }
			}

		    } catch (Exception e) {
		    }

		}

		break;

	    case 102:

		mTakeImageClass.onActivityResult(requestCode, resultCode, data);

		break;
	    case 109:

		// Passes the returned Intent through to this screen's caller and closes.
		setResult(Activity.RESULT_OK, data);
		finish();

		break;

	    }

	}
    }

    /*
     * Sends the edited profile fields to the server when something has changed
     */
    private void setDataForNewProfile() {

	// Sends name, nickname, location, phone, question and answer together in one request. E-mail
	// and country code go through their own paths.
	if (isSomeChange()) {

	    JSONObject jsonObject = new JSONObject();
	    try {
		jsonObject.put("userFullName", Utilities.convertToUTF8(((CustomEditText) findViewById(R.id.et_name)).getText().toString().trim()));
		jsonObject.put("userNickName", Utilities.convertToUTF8(((CustomEditText) findViewById(R.id.et_nick_name)).getText().toString().trim()));
		jsonObject.put("user_location", ((CustomEditText) findViewById(R.id.et_location)).getText().toString().trim());
		jsonObject.put("userPhone", etMobilenumber.getText().toString().trim());
		// The spinner may have no selection, in which case the question key is left out of the
		// request.
		if (securityQuestSP.getSelectedItem() != null) {
		    jsonObject.put("secQuestion", Utilities.convertToUTF8(securityQuestSP.getSelectedItem().toString()));
		}

		jsonObject.put("secAnswer", Utilities.convertToUTF8(((CustomEditText) findViewById(R.id.et_sec_quest_ans)).getText().toString().trim()));

		updateProfile(jsonObject);

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }

    private void initVariables() {
	pref = WaPreferences.getInstance(ActivityEditProfile.this);
	helper = Helper.getInstance(this);
	dbhelper = DatabaseHelper.getInstance(ActivityEditProfile.this);
	networkStatus = NetworkStatus.getInstance(ActivityEditProfile.this);

	// An empty stored user id is read as 0, so Long.parseLong never gets an empty string.
	detailBean = DatabaseHelper.getInstance(ActivityEditProfile.this).FetchUserDetail(Long.parseLong(pref.getUserId().equalsIgnoreCase("") ? "0" : pref.getUserId()));
	btnBack = (ImageButton) findViewById(R.id.btn_back);
	TextView tvTitle = (TextView) findViewById(R.id.tv_title);
	btnBack.setImageResource(pref.getBackButton());
	changeCoverTV = (TextView) findViewById(R.id.tv_change_cover_page);
	securityQuestSP = (Spinner) findViewById(R.id.sp_sec_quest);
	ivImage = (RoundedImageView) findViewById(R.id.iv_image_edit_profile);
	coverPageIV = (ImageView) findViewById(R.id.iv_cover_page);
	coverPageLL = (LinearLayout) findViewById(R.id.rl_name_image);
	spinnerIcon = (ImageView) findViewById(R.id.iv_sec_quest);
	etCountryCode = (CustomEditText) findViewById(R.id.et_country_code);
	etMobilenumber = (CustomEditText) findViewById(R.id.et_mobile);

	tvTitle.setTypeface(null, Typeface.BOLD);
	((TextView) findViewById(R.id.tv_change_sec_button)).setTypeface(null, Typeface.BOLD);
	((TextView) findViewById(R.id.tv_contact_setting_text)).setTypeface(null, Typeface.BOLD);
	((TextView) findViewById(R.id.tv_profile_setting_text)).setTypeface(null, Typeface.BOLD);
	((TextView) findViewById(R.id.tv_change_sec_quest_text)).setTypeface(null, Typeface.BOLD);

	tvTitle.setTextColor(pref.getTextColorCode());
	((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
	((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());

	// Alpha 120 of 255 makes the cover button's background partly see-through over the cover
	// image.
	changeCoverTV.getBackground().setAlpha(120);

	if (((CustomEditText) findViewById(R.id.et_name)).getText().length() > 0) {
	    ((CustomEditText) findViewById(R.id.et_name)).setSelection(((CustomEditText) findViewById(R.id.et_name)).getText().length());
	}

	etCountryCode.setOnEditorActionListener(sendListener);

	((CustomEditText) findViewById(R.id.et_name)).setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_nick_name)).setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_location)).setOnEditorActionListener(sendListener);

	etMobilenumber.setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_email)).setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_facebook)).setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_twitter)).setOnEditorActionListener(sendListener);
	((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setOnEditorActionListener(sendListener);

	CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(ActivityEditProfile.this);
	try {

	    // The country database is copied into place before it is queried; an IO or SQL failure
	    // leaves the lists empty and selectedCountryPosition at -1.
	    mCodeDatabaseHelper.copyDataBase();

	    allCountryList = mCodeDatabaseHelper.getCountryInformation();

	    coutryList.clear();
	    coutryList.addAll(allCountryList);

	    // Picks the entry whose code equals the user's stored code, ignoring case. The stored code
	    // is compared as loaded, before fillData adds any "+" prefix.
	    for (CountryInformationBean bean : coutryList) {

		if (bean.getCountryCode().equalsIgnoreCase(detailBean.getCountryCode().trim())) {

		    selectedCountryPosition = coutryList.indexOf(bean);
		}
	    }

	} catch (IOException e) {
	    e.printStackTrace();
	} catch (SQLException e) {
	    e.printStackTrace();
	}

	if (allCountryList != null) {
	    Log.i(getClass().getSimpleName(), "size of country list is---> " + allCountryList.size());
	    // The adapter wraps coutryList itself, so the later clear and addAll calls in the dialog
	    // change what the list shows.
	    countryAdapter = new CountryAdapter(ActivityEditProfile.this, coutryList);
	}

    }

    private void fillData() {

	// The URL is also stored as the view tag; an empty tag marks the default drawable.
	if (detailBean.getUserImage() != null && detailBean.getUserImage().length() > 0) {

	    ImageLoader imageLoader = ImageLoader.getInstance();
	    ivImage.setTag(detailBean.getUserImage());
	    imageLoader.displayImage(detailBean.getUserImage(), ivImage);

	} else {
	    ivImage.setTag("");
	    ivImage.setImageResource(R.drawable.profile_default);
	}
	if (detailBean.getUserCoverImage() != null && detailBean.getUserCoverImage().length() > 0) {

	    ImageLoader imageLoader = ImageLoader.getInstance();
	    coverPageIV.setTag(detailBean.getUserCoverImage());
	    imageLoader.displayImage(detailBean.getUserCoverImage(), coverPageIV);

	} else {
	    coverPageIV.setTag("");
	    coverPageIV.setImageResource(R.drawable.image1);
	}

	((CustomEditText) findViewById(R.id.et_name)).setText(detailBean.getUserFullName());

	((CustomEditText) findViewById(R.id.et_nick_name)).setText(detailBean.getUserNickName());
	// Adds a leading "+" to a stored code that has none, and trims it. Example: "44" becomes
	// "+44". A code that already contains "+" is left unchanged.
	if (detailBean.getCountryCode() != null && detailBean.getCountryCode().length() > 0 && !detailBean.getCountryCode().contains("+")) {
	    detailBean.setCountryCode("+" + detailBean.getCountryCode().trim());
	}

	// With no stored location, the field is filled with the country name found for the country
	// code.
	if (detailBean.getUserLocation() != null && detailBean.getUserLocation().length() > 0) {

	    ((CustomEditText) findViewById(R.id.et_location)).setText(detailBean.getUserLocation());

	} else {

	    ((CustomEditText) findViewById(R.id.et_location)).setText(getCountryNameByIsoCode(detailBean.getCountryCode().trim()));
	}

	etCountryCode.setText(detailBean.getCountryCode());

	etMobilenumber.setText(detailBean.getPhoneNumber());

	((CustomEditText) findViewById(R.id.et_email)).setText(detailBean.getEmailAddress());

	((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setText(detailBean.getSecQuesAnswer());
	ArrayAdapter<CharSequence> adapter;
	// Create an ArrayAdapter using the string array and a custom spinner
	// layout
	adapter = ArrayAdapter.createFromResource(ActivityEditProfile.this, R.array.security_questions,
		R.layout.spinner_item);
	// Specify the layout to use when the list of choices appears
	adapter.setDropDownViewResource(R.layout.spinner_item);

	// The index of the saved question in the resource array; isSomeChange later compares the
	// spinner's position with this value.
	selectedQuestionPosition = adapter.getPosition(detailBean.getSecurityQuestion());

	// Apply the adapter to the spinner
	securityQuestSP.setAdapter(adapter);
	securityQuestSP.setSelection(selectedQuestionPosition);

    }

    private void setListeners() {
	ivImage.setOnClickListener(this);
	changeCoverTV.setOnClickListener(this);
	btnBack.setOnClickListener(this);
	spinnerIcon.setOnClickListener(this);
	etCountryCode.setOnClickListener(this);
	((TextView) findViewById(R.id.tv_change_sec_button)).setOnClickListener(this);
	securityQuestSP.setOnItemSelectedListener(new OnItemSelectedListener() {

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first call comes from the initial selection, not from the user
		if (!isSpinnrFirstTime) {
		    // The first callback is consumed here, so the answer is not cleared when the screen
		    // opens.
		    isSpinnrFirstTime = true;
		} else {
		    // The question at position 1 takes a numeric answer; every other question takes
		    // capitalised text.
		    if (position == 1) {
			((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setInputType(InputType.TYPE_CLASS_NUMBER);
		    } else {
			((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		    }
		    // Sends only the new question, not the answer. The answer field is then cleared so the
		    // user types a new answer for the new question.
		    if (isSomeChange()) {
			JSONObject jsonObject = new JSONObject();
			try {
			    if (securityQuestSP.getSelectedItem() != null)
				jsonObject.put("secQuestion", Utilities.convertToUTF8(securityQuestSP.getSelectedItem().toString()));

			    updateProfile(jsonObject);

			} catch (JSONException e) {
			    e.printStackTrace();
			}
		    }
		    ((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setText("");
		}
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }

	});

    }

    private void showCountryListDialog(final Context mContext) {

	final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	dialog.setContentView(R.layout.layout_dialog_country_list_setting);
	dialog.setCancelable(true);

	final AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
	// Suggestions need two characters, but the TextWatcher below filters the list on every change.
	completeTextView.setThreshold(2);
	final ListView listViewCountry = (ListView) dialog.findViewById(R.id.lv_dialogs_country);

	listViewCountry.setAdapter(countryAdapter);
	listViewCountry.setSelected(true);
	// Scrolls the saved country near the top, 5 pixels down, when the dialog opens.
	listViewCountry.setSelectionFromTop(selectedCountryPosition, 5);

	// Every opening starts unfiltered: the full list is restored and the position map is cleared,
	// so a click position is a full-list index.
	coutryList.clear();
	coutryList.addAll(allCountryList);

	searchedPositionList.clear();

	countryAdapter.setselectedPosition(selectedCountryPosition);
	countryAdapter.notifyDataSetChanged();
	completeTextView.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

		// setArraySortList appends to searchedPositionList, so it must be cleared before each new
		// search.
		searchedPositionList.clear();
		List<CountryInformationBean> searchedList = setArraySortList(s);

		coutryList.clear();
		coutryList.addAll(searchedList);
		// The selection stays an index into the full list; only the adapter is given its row in
		// the filtered list.
		int adapterPosition;
		// Example: selected index 17 with filtered indexes [5, 17] highlights adapter row 1; if 17
		// was filtered out, no row is highlighted.
		if (searchedPositionList.contains(selectedCountryPosition)) {
		    adapterPosition = searchedPositionList.indexOf(selectedCountryPosition);
		} else {

		    adapterPosition = -1;
		}

		countryAdapter.setselectedPosition(adapterPosition);
		countryAdapter.notifyDataSetChanged();

	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {

	    }
	});

	listViewCountry.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		helper.hideKeyBoard(mContext, view);

		Log.e("OnItemSelectedListener", "inside dialog");

		// While filtering, map the list position back to the full country list
		int tempPosition;
		// An empty map means no filter was typed, so the row number is already a full-list index.
		if (searchedPositionList.size() > 0) {
		    tempPosition = searchedPositionList.get(position);
		} else {
		    tempPosition = position;
		}

		// Tapping the country that is already selected just closes the dialog without a request.
		if (selectedCountryPosition != tempPosition) {

		    selectedCountryPosition = tempPosition;
		    CountryInformationBean bean = allCountryList.get(selectedCountryPosition);
		    etCountryCode.setText(bean.getCountryCode());
		    countryDetailBean = bean;

		    // The request is sent only if the picked code differs from the stored one and is not
		    // empty. It carries only userCountryCode; the bean takes the new code in
		    // OnUpdateProfileSuccess.
		    if (!detailBean.getCountryCode().trim().equalsIgnoreCase(etCountryCode.getText().toString().trim()) && etCountryCode.getText().toString().trim().length() > 0) {

			if (isSomeChange()) {
			    JSONObject jsonObject = new JSONObject();
			    try {
				jsonObject.put("userCountryCode", etCountryCode.getText().toString().trim());

				updateProfile(jsonObject);

			    } catch (JSONException e1) {
				e1.printStackTrace();
			    }
			}
		    }
		}

		dialog.dismiss();

	    }
	});

	dialog.show();

	// The back key closes only the dialog and is consumed, so the screen's own back handling does
	// not run.
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    dialog.dismiss();
		    b = true;
		}

		return b;
	    }
	});

    }

    @Override
    public void onClick(View v) {

	switch (v.getId()) {
	case R.id.iv_image_edit_profile:
	    // Both flags are set every time, so the earlier choice never carries over to the next
	    // picked image.
	    isCoverPage = false;
	    isProfileImage = true;
	    mTakeImageClass.getImagePickerDialog(ActivityEditProfile.this, getString(R.string.app_name), getString(R.string.choose_image));
	    break;
	case R.id.tv_change_cover_page:
	    isCoverPage = true;
	    isProfileImage = false;
	    mTakeImageClass.getImagePickerDialog(ActivityEditProfile.this, getString(R.string.app_name), getString(R.string.choose_image));
	    break;

	case R.id.btn_back:
	    onBackPressed();
	    break;

	case R.id.et_country_code:

	    showCountryListDialog(this);

	    break;
	case R.id.tv_change_sec_button: {
	    openPasswordDialog("sec_quest");
	    break;

	}

	case R.id.iv_sec_quest:

	    // The icon next to the spinner opens the same drop-down as tapping the spinner.
	    securityQuestSP.performClick();

	    break;

	}

    }

    /**
     * Adds the user id, security value and device id to every request sent from this screen.
     * Offline, only a toast is shown and no callback follows.
     */
    private void updateProfile(JSONObject jsonObject) {

	try {
	    jsonObject.put("userId", pref.getUserId());
	    jsonObject.put("userSecurity", "YOUR_USER_SECURITY_TOKEN");
	    jsonObject.put("userDeviceId", Helper.getDeviceID(this));
	} catch (JSONException e) {
	    e.printStackTrace();
	}

	if (networkStatus.isNetworkAvailable()) {
	    new UpdateProfileAsynTask(this, this, true, jsonObject).execute();
	} else {
	    helper.showToast(getString(R.string.Toast_internet_not_available));
	}

    }

    /**
     * Scans the copied country database for an entry whose code equals the given code, ignoring
     * case, and returns its English name. It returns "" if there is no match or the database
     * fails.
     */
    private String getCountryNameByIsoCode(String isoCode) {
	String countryName = "";
	// Removes all spaces before comparing. Example: "+ 1 " becomes "+1".
	isoCode = isoCode.replace(" ", "");
	CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(ActivityEditProfile.this);
	List<CountryInformationBean> coutryList = new ArrayList<CountryInformationBean>();
	try {
	    mCodeDatabaseHelper.copyDataBase();
	    coutryList = mCodeDatabaseHelper.getCountryInformation();
	    for (CountryInformationBean bean : coutryList) {
		if (bean.getCountryCode() != null) {
		    if (bean.getCountryCode().equalsIgnoreCase(isoCode)) {
			if (bean.getCountryEnglishName() != null) {
			    countryName = bean.getCountryEnglishName();

			    break;
			}

		    }
		}
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (SQLException e) {
	    e.printStackTrace();
	}

	return countryName;
    }

    @Override
    public void onError(String Message) {
	Helper.getInstance(this).showToast(Message);
	// A failed request clears the pending e-mail so a later success does not save an e-mail the
	// server never accepted; a pending back press closes the screen.
	emailUpdatePending = false;
	if (backPressed) {
	    setResult(Activity.RESULT_OK);
	    finish();
	}
    }

    @Override
    public void OnUpdateCoverImageResult(boolean success, String Message) {
	DatabaseHelper dbhelper = DatabaseHelper.getInstance(this);
	// Only the displayed bitmap depends on success; the message is written as the cover image to
	// the bean and the database in both cases.
	if (success && bm != null) {
	    coverPageIV.setImageBitmap(bm);
	}

	detailBean.setUserCoverImage(Message);
	dbhelper.updateUserDetail(detailBean, detailBean.getUserId());

    }

    @Override
    public void OnUpdatePictureResult(boolean success, String Message) {
	DatabaseHelper dbhelper = DatabaseHelper.getInstance(ActivityEditProfile.this);
	if (success && bm != null) {

	    ivImage.setImageBitmap(bm);
	}
	UserDetailBean detailBean = null;

	try {
	    // Reads a fresh copy of the row to update; a user id that cannot be parsed leaves it null
	    // and skips the database write.
	    detailBean = dbhelper.FetchUserDetail(Long.parseLong(WaPreferences.getInstance(ActivityEditProfile.this).getUserId()));
	} catch (NumberFormatException e) {

	    e.printStackTrace();
	}

	if (detailBean != null) {

	    detailBean.setUserImage(Message);
	    dbhelper.updateUserDetail(detailBean, detailBean.getUserId());
	    // Keeps the screen's own bean in step so later saves from this screen keep the new
	    // picture.
	    this.detailBean.setUserImage(Message);
	}

    }

    private boolean isSomeChange() {

	// Compares trimmed field text with the stored values, ignoring case. Example: stored "Ann" and
	// field "ann " count as unchanged. The question is compared by spinner position, and location
	// only when a location is stored.
	if (!detailBean.getUserFullName().equalsIgnoreCase(((CustomEditText) findViewById(R.id.et_name)).getText().toString().trim())) {

	    return true;
	} else if (!detailBean.getUserNickName().equalsIgnoreCase(((CustomEditText) findViewById(R.id.et_nick_name)).getText().toString().trim())) {
	    return true;
	} else if (detailBean.getUserLocation() != null && !detailBean.getUserLocation().equalsIgnoreCase(((CustomEditText) findViewById(R.id.et_location)).getText().toString().trim())) {
	    return true;
	} else if (!detailBean.getPhoneNumber().equalsIgnoreCase(etMobilenumber.getText().toString().trim())) {
	    return true;
	} else if (securityQuestSP.getSelectedItemPosition() != selectedQuestionPosition) {
	    return true;
	} else if (!detailBean.getSecQuesAnswer().equalsIgnoreCase(((CustomEditText) findViewById(R.id.et_sec_quest_ans)).getText().toString().trim())) {
	    return true;
	} else if (!detailBean.getCountryCode().trim().equalsIgnoreCase(etCountryCode.getText().toString().trim())) {
	    return true;
	}

	return false;
    }

    @Override
    public void OnUpdateProfileError(String Message) {
	helper.keyboardHide(ActivityEditProfile.this);
	helper.showToast(Message);
	// Same cleanup as onError: the e-mail is no longer pending, and a pending back press closes
	// the screen without the update.
	emailUpdatePending = false;
	if (backPressed) {
	    setResult(Activity.RESULT_OK);
	    finish();
	}

    }

    @Override
    public void OnUpdateProfileSuccess(String message) {
	helper.keyboardHide(ActivityEditProfile.this);
	// Copies every form field into the bean, so isSomeChange is false afterwards. The country code
	// is stored untrimmed.
	detailBean.setCountryCode(etCountryCode.getText().toString());
	detailBean.setUserFullName(((CustomEditText) findViewById(R.id.et_name)).getText().toString().trim());
	detailBean.setUserNickName(((CustomEditText) findViewById(R.id.et_nick_name)).getText().toString().trim());
	detailBean.setPhoneNumber(etMobilenumber.getText().toString().trim());
	detailBean.setUserLocation(((CustomEditText) findViewById(R.id.et_location)).getText().toString().trim());

	if (emailUpdatePending) {
	    detailBean.setEmailAddress(((CustomEditText) findViewById(R.id.et_email)).getText().toString().trim());
	    emailUpdatePending = false;
	}
	if (securityQuestSP.getSelectedItem() != null) {

	    detailBean.setSecurityQuestion(securityQuestSP.getSelectedItem().toString());
	    selectedQuestionPosition = securityQuestSP.getSelectedItemPosition();
	}
	detailBean.setSecQuesAnswer(((CustomEditText) findViewById(R.id.et_sec_quest_ans)).getText().toString().trim());
	dbhelper.updateUserDetail(detailBean, detailBean.getUserId());
	// Calling onBackPressed again now takes the no-change path and closes the screen with
	// RESULT_OK.
	if (backPressed) {
	    onBackPressed();
	}
    }

    /**
     * Returns the countries whose English name starts with s, ignoring case, and adds each match's
     * full-list index to searchedPositionList in the same order. An empty s matches every country.
     */
    public List<CountryInformationBean> setArraySortList(CharSequence s) {

	String search = String.valueOf(s);

	int textlength = search.length();
	List<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();

	if (allCountryList != null) {
	    for (int i = 0; i < allCountryList.size(); i++) {
		CountryInformationBean country = allCountryList.get(i);
		String value = country.getCountryEnglishName();

		// A name shorter than the search cannot match, and this check keeps substring in range.
		// Example: "Ind" matches "India" but not "Iran".
		if (textlength <= value.length()) {

		    if (value.substring(0, search.length()).equalsIgnoreCase(search)) {

			matches.add(country);
			searchedPositionList.add(i);
		    }
		}
	    }
	}

	return matches;
    }

    /*
     * Asks for the account password before changing the e-mail or the
     * security question
     */
    private void openPasswordDialog(final String from) {

	final Dialog dialog = new Dialog(ActivityEditProfile.this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_edit_groupname);
	dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	// Only the two buttons close this dialog; outside touches and cancel do nothing.
	dialog.setCancelable(false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.show();
	final CustomEditText etWaTitle = (CustomEditText) dialog.findViewById(R.id.dialogEditGroupNameEt);
	((TextView) dialog.findViewById(R.id.tv_title_dialog)).setTextColor(pref.getColorCode());
	((TextView) dialog.findViewById(R.id.tv_title_dialog)).setText(getResources().getString(R.string.please_enter_password));
	etWaTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	etWaTitle.setHint(getResources().getString(R.string.enter_password));
	etWaTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		// When the password field loses focus, the dialog asks for the soft keyboard to stay
		// visible.
		if (!hasFocus) {
		    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	    }
	});
	Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
	Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
	btnYes.setBackgroundColor(pref.getColorCode());
	btnYes.setText(getResources().getString(R.string.done_text));
	btnYes.setTextColor(pref.getTextColorCode());
	btnYes.setTypeface(null, Typeface.BOLD);
	btnNo.setTypeface(null, Typeface.BOLD);

	btnYes.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String passwordStr = etWaTitle.getText().toString().trim();
		helper.hideKeyBoard(ActivityEditProfile.this, v);

		// An empty or wrong password shows a toast and leaves the dialog open for another try.
		if (passwordStr.trim().length() == 0) {
		    helper.showToast(getString(R.string.password_can_not_be_empty));
		} else if (!passwordStr.equals(pref.getUserPassword())) {
		    helper.showToast(getString(R.string.please_enter_correct_password));
		} else {

		    if (from.equalsIgnoreCase("email")) {

			// Nothing is sent if the e-mail is unchanged, and an invalid address shows a toast; in
			// both cases the dialog still closes.
			if (!detailBean.getEmailAddress().equalsIgnoreCase(((CustomEditText) findViewById(R.id.et_email)).getText().toString().trim())) {
			    // Validate here for email
			    if (!helper.validMail(((CustomEditText) findViewById(R.id.et_email)).getText().toString().trim())) {

				helper.showToast(getResources().getString(R.string.Toast_invalid_email));
			    } else {
				JSONObject jsonObject = new JSONObject();
				try {
				    jsonObject.put("userEmail", Utilities.convertToUTF8(((CustomEditText) findViewById(R.id.et_email)).getText().toString().trim()));
				    // Marked pending only when the network is up, because updateProfile sends
				    // nothing offline.
				    emailUpdatePending = networkStatus.isNetworkAvailable();

				    updateProfile(jsonObject);

				} catch (JSONException e) {
				    e.printStackTrace();
				}
			    }
			}
		    } else if (from.equalsIgnoreCase("sec_quest")) {

			((CustomEditText) findViewById(R.id.et_sec_quest_ans)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rl_sec_quest)).setVisibility(View.VISIBLE);

		    }
		    dialog.dismiss();
		}
	    }
	});

	btnNo.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		helper.hideKeyBoard(ActivityEditProfile.this, v);
		dialog.dismiss();
	    }
	});

    }

}
