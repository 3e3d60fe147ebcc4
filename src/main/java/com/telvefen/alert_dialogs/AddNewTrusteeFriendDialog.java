/*
 * Shows a dialog for entering a new trustee or friend by name, e-mail, and country code plus
 * phone, and turns a valid entry into a TrusteeInfoBean. Watchers strip spaces from the phone and
 * e-mail fields as they are typed and reject a leading zero in the phone. On Done, isValidData
 * runs its checks; a passing entry goes to the host activity when it is a participants screen,
 * otherwise to AddNewTrusteeOrFriendRequestAsyncTask, whose callbacks on this object show the
 * returned message as a toast. One instance is shared through getInstance, with the latest context
 * kept in a static field.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvefen.ActivitySosParticipants;
import com.telvefen.ActivityWaFriendsParticipants;
import com.telvefen.R;
import com.telvefen.async_tasks.AddNewTrusteeOrFriendRequestAsyncTask;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class AddNewTrusteeFriendDialog implements AddNewTrusteeOrFriendRequestAsyncTask.OnFriendOrTrusteeRequestListener {
	/**
	 * Overwritten by every getInstance call; isValidData reads this field, while
	 * addNewTrusteeDialog and its listeners use their own context parameter of the same name.
	 */
	private static Context mContext;
	private static AddNewTrusteeFriendDialog dialog;
    private Helper helper;
    private WaPreferences preferences;
    private CountryCodeChooserDialog countryCodeChooserDialog;



	/**
	 * Creates the shared instance once; helper, preferences and the country chooser stay bound to
	 * the context of that first call, and later calls only replace mContext.
	 */
	public static AddNewTrusteeFriendDialog getInstance(Context context) {
		if (dialog == null) {
			dialog = new AddNewTrusteeFriendDialog(context);
		}
		mContext=context;
		return dialog;
	}

	public AddNewTrusteeFriendDialog(Context context) {
		mContext=context;
        helper=Helper.getInstance(mContext);
        preferences=WaPreferences.getInstance(mContext);
        countryCodeChooserDialog=CountryCodeChooserDialog.getInstance(mContext);
	}

	/**
	 * Each call builds a new Dialog, and the local dialog and the mContext parameter shadow the
	 * static fields inside this method and its listeners. A fromWhere of "fromTrustees", in any
	 * letter case, marks the request as a trustee one; anything else marks it as a friend one.
	 */
	public void addNewTrusteeDialog(Context mContext, String fromWhere) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trustee_new);
        dialog.setCancelable(true);
        ((TextView)dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
        final CountryInformationBean informationBean=countryCodeChooserDialog.getCountryInformationBean();
        // One bean per dialog, filled only when Done passes validation.
        final TrusteeInfoBean trusteeInfoBean=new TrusteeInfoBean();
        // Country information comes from the chooser's last selection; when present it prefills
        // the country code and caps that field's length at its Max_NSN, or at 15 when Max_NSN is
        // null.
        if(informationBean!=null) {
            ((EditText)dialog.findViewById(R.id.et_country_code)).setText(informationBean.getCountryCode());
            ((EditText)dialog.findViewById(R.id.et_country_code)).setFilters(new InputFilter[]{new InputFilter.LengthFilter((informationBean.getMax_NSN()!=null)?Integer.parseInt(informationBean.getMax_NSN()):15)});
        }

        ((EditText)dialog.findViewById(R.id.et_phone_number)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The leading-space test comes first, so " 12" clears the field, while "98 76"
                // becomes "9876" with the cursor moved to the end; setText fires this watcher
                // again with the cleaned text. A field starting with 0 is cleared entirely.
                if(s.toString().startsWith(" ")){
                    ((EditText)dialog.findViewById(R.id.et_phone_number)).setText("");
                    helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));

                }else if(s.toString().contains(" ")){
                    ((EditText)dialog.findViewById(R.id.et_phone_number)).setText(s.toString().replaceAll(" ",""));
                    ((EditText)dialog.findViewById(R.id.et_phone_number)).setSelection(((EditText)dialog.findViewById(R.id.et_phone_number)).getText().toString().length());
                    helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));

                }else if(s.toString().startsWith("0")){
                    ((EditText)dialog.findViewById(R.id.et_phone_number)).setText("");
                    helper.showToast(mContext.getResources().getString(R.string.Toast_phone_number_0_not_allowed));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((EditText)dialog.findViewById(R.id.et_email_address)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same space handling as the phone field, without the leading-zero rule.
                if(s.toString().startsWith(" ")){
                    ((EditText)dialog.findViewById(R.id.et_email_address)).setText("");
                    helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));

                }else if(s.toString().contains(" ")){
                    ((EditText)dialog.findViewById(R.id.et_email_address)).setText(s.toString().replaceAll(" ",""));
                    ((EditText)dialog.findViewById(R.id.et_email_address)).setSelection(((EditText)dialog.findViewById(R.id.et_email_address)).getText().toString().length());
                    helper.showToast(mContext.getResources().getString(R.string.Toast_no_space_allowed));

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText)dialog.findViewById(R.id.et_country_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryCodeChooserDialog.showCountryListDialog((EditText)dialog.findViewById(R.id.et_country_code));
            }
        });


        ((Button)dialog.findViewById(R.id.btn_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four inputs are trimmed before validation and storage.
                String name=((EditText)dialog.findViewById(R.id.et_name)).getText().toString().trim();
                String emailaddress=((EditText)dialog.findViewById(R.id.et_email_address)).getText().toString().trim();
                String phoneNumber=((EditText)dialog.findViewById(R.id.et_phone_number)).getText().toString().trim();
                String countryCode=((EditText)dialog.findViewById(R.id.et_country_code)).getText().toString().trim();
                if(isValidData(name,emailaddress,countryCode,phoneNumber)){
                    trusteeInfoBean.setTrusteeName(name);
                    // The stored phone is the country code and the number joined with no
                    // separator; an empty phone is stored as an empty string.
                    if(phoneNumber.trim().length()>0) {
                        trusteeInfoBean.setTrusteePhoneNumber(countryCode + phoneNumber);
                    }else{
                        trusteeInfoBean.setTrusteePhoneNumber("");
                    }
                   trusteeInfoBean.setTrusteeEmail(emailaddress);
                    trusteeInfoBean.setDataAdded(true);
                    boolean isTrustee = false;
                    if("fromTrustees".equalsIgnoreCase(fromWhere))
                        isTrustee=true;

                    helper.hideKeyBoard(mContext,v);

                    // Participant screens receive the bean directly, without a network call. Any
                    // other host needs a connection to send the request with the stored user id,
                    // and without one only a toast is shown.
                    if(((Activity)mContext) instanceof ActivityWaFriendsParticipants){


                        ((ActivityWaFriendsParticipants)mContext).addNewParticipant(trusteeInfoBean);
                    }else if(((Activity)mContext) instanceof ActivitySosParticipants){
                        ((ActivitySosParticipants)mContext).addNewSosParticipant(trusteeInfoBean);
                    }else if(NetworkStatus.getInstance(mContext).isNetworkAvailable())
                        new AddNewTrusteeOrFriendRequestAsyncTask(mContext, AddNewTrusteeFriendDialog.this, isTrustee, trusteeInfoBean).execute(WaPreferences.getInstance(mContext).getUserId());
                    else
                        helper.showToast(mContext.getString(R.string.Toast_internet_not_available));



                    // Reached on every route once validation passes, so the dialog also closes
                    // when the request could not be sent for lack of network.
                    dialog.dismiss();
                }
            }
        });
        ((Button)dialog.findViewById(R.id.btn_done)).setBackgroundColor(preferences.getColorCode());
        ((Button)dialog.findViewById(R.id.btn_done)).setTextColor(preferences.getTextColorCode());
        ((Button)dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.hideKeyBoard(mContext,view);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back dismisses the dialog, and returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
	}



    @Override
    public void onFriendOrTrusteeRequestResult(boolean isSuccess, String message) {
        // The message is shown whether or not the request succeeded.
        helper.showToast(message);

    }



    /**
     * Returns false at the first failing check, in this order: name, then an e-mail or phone
     * present, e-mail format, phone format, and a country code for a phone. Each check shows its
     * own toast except phone format, which shows none here. Only when all pass are the entry's
     * phone and e-mail compared with the user's own.
     */
    private boolean isValidData(String name, String emailaddress, String countryCode, String phoneNumber) {
        boolean isFienalDataValid=true;
         // The user record is fetched before any check, so the stored user id must parse as a long
         // or parseLong throws.
         UserDetailBean userDetailBean=DatabaseHelper.getInstance(mContext).FetchUserDetail(Long.parseLong(WaPreferences.getInstance(mContext).getUserId()));
        if (name.length() == 0) {
            helper.showToast(mContext.getString(R.string.Toast_name_blank));
            isFienalDataValid=false;
        }else if (emailaddress.length()==0 && phoneNumber.length()==0){
            helper.showToast(mContext.getString(R.string.Toast_email_phone_number_blank));
            isFienalDataValid=false;
        } else if (emailaddress.length() > 0 && !helper.validMail(emailaddress)) {
            helper.showToast(mContext.getString(R.string.Toast_invalid_email));
            isFienalDataValid=false;
        }else if(phoneNumber.length()>0 && !(helper.isPhoneNumberValid(phoneNumber))){
            isFienalDataValid=false;
        } else if (phoneNumber.length() > 0 && countryCode.length() == 0) {
            helper.showToast(mContext.getString(R.string.Toast_country_code_blank));
            isFienalDataValid=false;
        } else {
            // Both the phone and the e-mail are compared with the user's own, each with its own message
            if(userDetailBean!=null && (userDetailBean.getCountryCode()+userDetailBean.getPhoneNumber()).equalsIgnoreCase(helper.addCountryCode(userDetailBean.getCountryCode(), phoneNumber))){
                helper.showToast(mContext.getString(R.string.trustee_phone_user_phone_are_same));
                isFienalDataValid=false;
            }
            // The e-mail is compared ignoring case, and only when one was entered.
            if(userDetailBean!=null && emailaddress.length()>0 && emailaddress.equalsIgnoreCase(userDetailBean.getEmailAddress())){
                helper.showToast(mContext.getString(R.string.trustee_email_user_email_are_same));
                isFienalDataValid=false;
            }
        }
        return isFienalDataValid;
    }

    @Override
    public void onError(String message) {
        // Errors from the request task are shown as a toast, the same as results.
        helper.showToast(message);

    }
}
