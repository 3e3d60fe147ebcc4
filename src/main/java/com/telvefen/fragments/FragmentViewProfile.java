/*
 * Shows the signed-in user's profile, reading the user's groups and stored details from the local
 * database into the layout when the view is created. If a network is available it then starts a
 * GetUserDetailsAsyncTask, whose result is written back to the database and shown again through
 * fillData. Editing the status opens a dialog that sends the new text with UpdateProfileAsynTask,
 * and the text is saved locally and displayed only in the success callback. The views and helpers
 * set in initVariables are used by every later method, so onCreateView runs it before
 * setListeners, initFonts and fillData. detailBean holds the row last read by fillData, and both
 * task callbacks use it for the user id.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityTrusteeOf;
import com.telvefen.R;
import com.telvefen.adapter.AdapterProfileGroupList;
import com.telvefen.async_tasks.GetUserDetailsAsyncTask;
import com.telvefen.async_tasks.UpdateProfileAsynTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.customviews.CustomEditText;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is used to display user profile
 */
public class FragmentViewProfile extends Fragment implements View.OnClickListener,
        GetUserDetailsAsyncTask.OnGetUserDetailsListener, UpdateProfileAsynTask.UpdateProfileListener {

    /**
     * The activity that hosts this instance, set in initVariables.
     */
    private Context mContext;
    private ImageView editStatusIV, coverPageIV;
    private TextView tvStatus;
    private HorizontalListView groupHLV;
    private RoundedImageView ivImage;
    /**
     * Passed to AdapterProfileGroupList in initVariables; initVariables refills this same list
     * object in place rather than replacing it.
     */
    private List<ChatGroupBean> groupsList = new ArrayList<>();
    private AdapterProfileGroupList mAdapterGroupList;
    private DatabaseHelper dbHelper;
    private WaPreferences pref;
    private RelativeLayout rlSos, trusteeOfRL;
    private Helper helper;
    /**
     * Set by fillData, which onCreateView calls before it starts any task, so the callbacks below
     * find it assigned.
     */
    private UserDetailBean detailBean;
    /**
     * Root of the inflated layout; every findViewById outside the dialog goes through it, so it
     * must be set before initVariables runs.
     */
    private View view;
    /**
     * Trimmed text taken when the dialog's confirm button is pressed, kept until
     * OnUpdateProfileSuccess stores it and shows it.
     */
    private String editedStatus;
    private NetworkStatus networkStatus;

    /**
     * Looks up views on the already inflated root, loads the groups for the stored user and binds
     * them to the horizontal list.
     */
    private void initVariables() {
        mContext = getActivity();
        pref = WaPreferences.getInstance(getActivity());
        helper = Helper.getInstance(getActivity());
        dbHelper = DatabaseHelper.getInstance(getActivity());
        networkStatus = NetworkStatus.getInstance(getActivity());
        // As in fillData, an empty stored user id is mapped to "0" so Long.parseLong does not throw.
        // The list is cleared first because the field survives when the view is recreated.
        groupsList.clear();
        groupsList.addAll(dbHelper.getGroups(Long.parseLong(pref.getUserId().equalsIgnoreCase("") ? "0"
                : pref.getUserId())));
        // The empty-groups label is shown only when the database returned no groups for this user.
        if (groupsList.size() > 0) {
            view.findViewById(R.id.tv_empty_groups).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_empty_groups).setVisibility(View.VISIBLE);
        }
        rlSos = (RelativeLayout) view.findViewById(R.id.myChatsSosBtnRL);
        editStatusIV = (ImageView) view.findViewById(R.id.iv_edit_status);
        ivImage = (RoundedImageView) view.findViewById(R.id.iv_image);
        coverPageIV = (ImageView) view.findViewById(R.id.iv_cover_page);
        trusteeOfRL = (RelativeLayout) view.findViewById(R.id.rl_trustee_of);
        groupHLV = (HorizontalListView) view.findViewById(R.id.hlv_mygroups);
        tvStatus = (TextView) view.findViewById(R.id.tv_not_bound);
        mAdapterGroupList = new AdapterProfileGroupList(mContext, groupsList);
        groupHLV.setAdapter(mAdapterGroupList);

    }

    /**
     * Headings are made bold, and the four contact lines take the text colour stored in
     * preferences.
     */
    private void initFonts() {
        ((TextView) view.findViewById(R.id.tv_name)).setTypeface(null,
                Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_address)).setTypeface(null,
                Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_mygroup)).setTypeface(null,
                Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_trustee_of_text)).setTypeface(
                null, Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_contact_details_text))
                .setTypeface(null, Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_profile_details_text))
                .setTypeface(null, Typeface.BOLD);

        ((TextView) view.findViewById(R.id.tv_phone_no)).setTextColor(pref
                .getColorCode());
        ((TextView) view.findViewById(R.id.tv_email_address))
                .setTextColor(pref.getColorCode());
        ((TextView) view.findViewById(R.id.tv_facebook_account))
                .setTextColor(pref.getColorCode());
        ((TextView) view.findViewById(R.id.tv_twitter_account))
                .setTextColor(pref.getColorCode());

    }

    /**
     * Reads the user row for the stored id and writes each value into the layout; it runs on
     * creation, after the server details arrive and after request 117 returns RESULT_OK.
     */
    private void fillData() {
        detailBean = DatabaseHelper.getInstance(getActivity()).FetchUserDetail(
                Long.parseLong(pref.getUserId().equalsIgnoreCase("") ? "0"
                        : pref.getUserId()));
        if (detailBean.getUserImage() != null && detailBean.getUserImage().length() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The tag records the image URL being shown, or an empty string when the default
            // drawable is used instead.
            ivImage.setTag(detailBean.getUserImage());
            imageLoader.displayImage(detailBean.getUserImage(), ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            ivImage.setTag("");
            ivImage.setImageResource(R.drawable.profile_default);
        }


        // The cover image uses the same display options as the avatar and falls back to its own
        // default drawable.
        if (detailBean.getUserCoverImage() != null && detailBean.getUserCoverImage().length() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            coverPageIV.setTag(detailBean.getUserCoverImage());
            imageLoader.displayImage(detailBean.getUserCoverImage(), coverPageIV, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            coverPageIV.setTag("");
            coverPageIV.setImageResource(R.drawable.image1);
        }

        ((TextView) view.findViewById(R.id.tv_name)).setText(detailBean
                .getUserNickName());
        // A missing plus sign is added to the country code, e.g. "91 " becomes "+91", while "+91"
        // is left as is. The bean itself is changed, so the address lookup and the phone line
        // below both use the plus form.
        if (detailBean.getCountryCode() != null && detailBean.getCountryCode().length() > 0) {
            if (!detailBean.getCountryCode().contains("+"))
                detailBean.setCountryCode("+" + detailBean.getCountryCode().trim());
        }
        // When no location is stored, the address line falls back to the country name found for
        // the dialling code; a null country code is treated as an empty one.
        if (detailBean.getUserLocation() != null && detailBean.getUserLocation().length() > 0)
            ((TextView) view.findViewById(R.id.tv_address)).setText(detailBean.getUserLocation());
        else
            ((TextView) view.findViewById(R.id.tv_address)).setText(getCountryNameByIsoCode(
                    detailBean.getCountryCode() == null ? "" : detailBean.getCountryCode().trim()));

        ((TextView) view.findViewById(R.id.tv_phone_no)).setText((detailBean.getCountryCode() == null ? ""
                : detailBean.getCountryCode().trim()) + detailBean.getPhoneNumber());

        ((TextView) view.findViewById(R.id.tv_email_address))
                .setText(detailBean.getEmailAddress());
        // The Fb e-mail is set only when non-empty; otherwise the view keeps the text it already
        // had from the layout or from an earlier fillData call.
        if (detailBean.getFbUserEmail() != null
                && detailBean.getFbUserEmail().length() > 0)
            ((TextView) view.findViewById(R.id.tv_facebook_account))
                    .setText(detailBean.getFbUserEmail());

        tvStatus.setText(detailBean.getProfileStatus());
    }

    /**
     * The three listeners all route to onClick below, which tells the views apart by id.
     */
    private void setListeners() {
        editStatusIV.setOnClickListener(this);
        trusteeOfRL.setOnClickListener(this);
        rlSos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The SOS button only shows a toast, the pencil icon opens the status dialog and the
        // trustee row opens another screen.
        switch (v.getId()) {
            case R.id.myChatsSosBtnRL:
                helper.showToast(getString(R.string.Toast_under_development));
                break;
            case R.id.iv_edit_status:
                openEditDialog();
                break;
            case R.id.rl_trustee_of:
                // Started with startActivity, not for a result, so this path never reaches the
                // request 117 case in onActivityResult.
                Intent intent = new Intent(getActivity(), ActivityTrusteeOf.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a dialog from the group-name layout with a new title; it is not cancelable, so only
     * its two buttons close it.
     */
    private void openEditDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_groupname);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();
        final CustomEditText etStatus = (CustomEditText) dialog
                .findViewById(R.id.dialogEditGroupNameEt);
        ((TextView) dialog.findViewById(R.id.tv_title_dialog))
                .setText(getActivity().getResources().getString(
                        R.string.update_profile_status));
        ToggleButton button = (ToggleButton) dialog.findViewById(R.id.tb_hide_image);
        // The field is prefilled from tv_not_bound, the same view held in tvStatus.
        etStatus.setText(((TextView) view.findViewById(R.id.tv_not_bound))
                .getText().toString());
        etStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, the dialog window is told to keep the soft keyboard
                // visible.
                if (!hasFocus) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
        Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
        WaPreferences pref = WaPreferences.getInstance(getActivity());
        btnYes.setBackgroundColor(pref.getColorCode());
        btnYes.setTextColor(pref.getTextColorCode());
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editedStatus = etStatus.getText().toString().trim();
                helper.hideKeyBoard(getActivity(), v);
                // An empty entry shows a toast and leaves the dialog open for another try.
                if (editedStatus.trim().length() == 0) {
                    helper.showToast(getString(R.string.Toast_enter_group_name));
                } else if (tvStatus.getText().toString()
                        .equalsIgnoreCase(editedStatus)) {
                    // The check ignores case, so changing "Busy" to "busy" just closes the dialog
                    // without sending a request.
                    dialog.dismiss();
                } else {
                    // Request body with the user id, the userSecurity value, the device id and the
                    // new status.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId",
                                WaPreferences.getInstance(getActivity())
                                        .getUserId());
                        jsonObject.put("userSecurity",
                                "YOUR_API_SECRET");
                        jsonObject.put("userDeviceId", Helper
                                .getDeviceID(getActivity()));
                        jsonObject.put("profileStatus", editedStatus);
                        // Without a network only a toast is shown; editedStatus keeps the new
                        // text, but nothing is stored or shown.
                        if (networkStatus.isNetworkAvailable()) {
                            new UpdateProfileAsynTask(getActivity(),
                                    FragmentViewProfile.this, true, jsonObject)
                                    .execute();
                        } else {
                            helper.showToast(getString(R.string.Toast_internet_not_available));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog closes after a request is started, when offline, and after a
                    // JSONException too.
                    dialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                helper.hideKeyBoard(getActivity(), v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes spaces from the given code, e.g. "+ 91" becomes "+91", and compares it, ignoring
     * case, with each row's country code. It returns the English name of the first matching row
     * that has one, or an empty string when nothing matches or reading fails.
     */
    private String getCountryNameByIsoCode(String strCountryCode) {
        String strGroupName = "";
        String strTempCode = strCountryCode.replace(" ", "");
        CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(
                getActivity());
        List<CountryInformationBean> allCountryList = new ArrayList<CountryInformationBean>();
        try {
            // copyDataBase is called before every read; if it throws IOException the search is
            // skipped and the empty string is returned.
            mCodeDatabaseHelper.copyDataBase();
            allCountryList = mCodeDatabaseHelper.getCountryInformation();
            // A null list from the helper is treated like an empty one.
            if (allCountryList != null) {
                for (CountryInformationBean mBean : allCountryList) {
                    if (mBean.getCountryCode() != null
                            && mBean.getCountryCode().equalsIgnoreCase(strTempCode)) {
                        if (mBean.getCountryEnglishName() != null) {
                            strGroupName = mBean.getCountryEnglishName();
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
        return strGroupName;
    }

    @Override
    public void onError(String Message) {
    }

    @Override
    public void onGetUserDetailsResult(boolean sucess, String Message, UserDetailBean userDetailBean) {
        // Only a null bean is ignored; the success flag is not checked. The server data is stored
        // under the current user's id, and fillData then reads it back, so the screen shows what
        // the database holds.
        if (userDetailBean != null) {
            dbHelper.updateUserDetailByUserId(userDetailBean,
                    detailBean.getUserId());
            fillData();
        }
    }

    @Override
    public void OnUpdateProfileError(String Message) {

    }

    /**
     * The bean and database row get the new status first, then the label, so a later fillData call
     * shows the same text.
     */
    @Override
    public void OnUpdateProfileSuccess(String message) {
        detailBean.setProfileStatus(editedStatus);
        dbHelper.updateUserDetail(detailBean, detailBean.getUserId());
        tvStatus.setText(editedStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 117 is the only one handled, and the screen is reloaded from the
            // database only on RESULT_OK.
            case 117:
                // If user edited profile, show the stored profile again
                if (resultCode == Activity.RESULT_OK) {
                    fillData();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_view_profile, null);
        // The order matters: listeners and fonts need the views found in initVariables, and
        // fillData needs them as well.
        initVariables();
        setListeners();
        initFonts();
        fillData();
        // When offline no request is made, and the screen shows only the database copy read by
        // fillData.
        if (networkStatus.isNetworkAvailable())
            new GetUserDetailsAsyncTask(getActivity(), this, false).execute();
        return view;
    }
}
