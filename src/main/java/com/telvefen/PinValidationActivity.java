/*
 * Verifies the four-digit sign-up PIN that arrives in the launching intent's UserDetailBean, then
 * activates the account, logs in and moves on to AddTrusteeInfoActivity. The PIN can be typed into
 * four one-character fields or filled in by PasscodeSmsReceiver from an incoming SMS. Either path
 * reaches ActivateAccountAsyncTask, whose callback OnAccountActivateResult clears the cache,
 * stores the user id and starts QBLoginCommand. Resends go through ReActivateAccountAsyncTask; the
 * attempt count and last-resend time in WaPreferences gate how soon another resend is allowed. The
 * SMS receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.telvefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quickblox.users.model.QBUser;
import com.telvefen.async_tasks.ActivateAccountAsyncTask;
import com.telvefen.async_tasks.ContactUploadAsyncTask;
import com.telvefen.async_tasks.ReActivateAccountAsyncTask;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * Also acts as the listener for both activation tasks and the contact upload task, so their
 * results come back to the callbacks in this class.
 */
public class PinValidationActivity extends BaseActivity implements View.OnClickListener,ActivateAccountAsyncTask.OnAccountActivateListener,ReActivateAccountAsyncTask.OnResendAccountActivateListener,ContactUploadAsyncTask.OnContactUploadRequestListener{

    /**
     * Used both as the IntentFilter action for the receiver and as the check at the top of
     * PasscodeSmsReceiver.onReceive.
     */
    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private Helper helper;
    private NetworkStatus networkStatus;
    private EditText etSecurityPin1,etSecurityPin2,etSecurityPin3,etSecurityPin4;

    /**
     * The expected PIN, compared case-insensitively with the four fields joined together. It stays
     * null when the intent carries no bean, and then every entry is reported as an invalid PIN. A
     * resend replaces it.
     */
    private String securityPin;
    private UserDetailBean userDetailBean;
    /**
     * Kept as a String because it is passed straight to the async tasks' execute varargs and saved
     * with pref.setUserId.
     */
    private String userId;
    private ContactUploadAsyncTask contactUploadAsyncTask;
    private PasscodeSmsReceiver broadcastReceiver;
    private boolean isExecutionStarted = true;

    private ImageButton btnBack;
    private WaPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_validation_activity);
        helper = Helper.getInstance(PinValidationActivity.this);
        networkStatus = NetworkStatus.getInstance(PinValidationActivity.this);
        pref = WaPreferences.getInstance(PinValidationActivity.this);
        // Resets the resend gate each time the activity is created, so the first resend counts its
        // one-hour wait from when this screen opened.
        pref.setLastResendTime(System.currentTimeMillis());
        pref.setResendAttempted(0);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.sign_up));
        btnBack.setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_back_word).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_resend).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.sign_up));
        etSecurityPin1 = (EditText) findViewById(R.id.et_1);
        etSecurityPin2 = (EditText) findViewById(R.id.et_2);
        etSecurityPin3 = (EditText) findViewById(R.id.et_3);
        etSecurityPin4 = (EditText) findViewById(R.id.et_4);

        tvTitle.setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_four_digit_text)).setTypeface(null, Typeface.ITALIC);
        ((TextView) findViewById(R.id.tv_resend_string)).setTypeface(null, Typeface.ITALIC);
        ((TextView) findViewById(R.id.tv_resend_string_below_resend)).setTypeface(null, Typeface.ITALIC);
        ((Button) findViewById(R.id.btn_next)).setTypeface(null, Typeface.BOLD);
        ((Button) findViewById(R.id.btn_resend)).setTypeface(null, Typeface.BOLD);
        // Only a bean passed in the intent fills securityPin and userId. Without one, activation
        // and resend have no data to work with.
        if (getIntent().getSerializableExtra("userDetailBean") != null) {
            userDetailBean = (UserDetailBean) getIntent().getSerializableExtra("userDetailBean");
            securityPin = userDetailBean.getPinCode();
            userId = userDetailBean.getUserId()+"";
        }

        // Returns true for every action, so the IME never falls back to default handling on the
        // last field. Only IME_ACTION_GO runs the same check as the Next button.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int aID, KeyEvent keyEvent) {
                if (aID == EditorInfo.IME_ACTION_GO) {
                    onSendClicked(textView);
                    return true;
                }
                return true;
            }
        };
        etSecurityPin4.setOnEditorActionListener(onEditorActionListener);
        etSecurityPin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Activate automatically once the last digit is entered and the pin matches
                if(s.length()==1) {
                    String pinCode = etSecurityPin1.getText().toString().trim() + etSecurityPin2.getText().toString().trim()
                            + etSecurityPin3.getText().toString().trim() + etSecurityPin4.getText().toString().trim();

                    // On this automatic path, a wrong PIN or a missing network shows nothing. The
                    // user then has to press Next, and onSendClicked reports the problem.
                    if (pinCode.trim().length() > 0) {
                        if (securityPin != null && securityPin.equalsIgnoreCase(pinCode)) {
                            if (networkStatus.isNetworkAvailable()) {
                                helper.keyboardHide(PinValidationActivity.this);
                                new ActivateAccountAsyncTask(PinValidationActivity.this, PinValidationActivity.this).execute(userId, String.valueOf(userDetailBean.isEmail()));
                            }
                        }
                    }

                }
            }
        });


        etSecurityPin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Fields 1 to 3 each move focus to the next once they hold one character. Together
                // with onKeyDown this gives a forward and backward chain across the four boxes.
                if(s.length()==1)
                    etSecurityPin2.requestFocus();
            }
        });

        etSecurityPin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==1)
                    etSecurityPin3.requestFocus();
            }
        });

        etSecurityPin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==1)
                   etSecurityPin4.requestFocus();
            }
        });


        // Registered for the life of the activity. onDestroy unregisters it; without that the
        // receiver would leak and could write into destroyed views.
        broadcastReceiver = new PasscodeSmsReceiver();
        this.registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
        // Binds the login result broadcasts from QBLoginCommand to handlers; LoginSuccessAction
        // handles success.
        addAction("login_success_action", new LoginSuccessAction());
        addAction("login_fail_action", failAction);
        contactUploadAsyncTask = new ContactUploadAsyncTask(this,this);


    }

    /**
     * Deliberately does not call super, so Back only shows a toast and cannot leave sign-up.
     */
    @Override
    public void onBackPressed() {
        helper.showToast(getString(R.string.Toast_back_press_is_not_allowed));
    }

    @Override
    protected void onFailAction(String action) {

        super.onFailAction(action);
    }
    /**
     * Builds a QBUser from stored preferences and starts the login command. Its result arrives
     * through the actions registered in onCreate.
     */
    private void login() {
        if (isExecutionStarted){
            isExecutionStarted = false;
        }
        String email = (String) Wa_Application.getInstance().getPrefsHelper().getPref("email");
        // With no saved email, country code and phone number are joined as strings, for example
        // "91" and "9876543210" give "919876543210".
        if ((email == null || email.length() == 0) && userDetailBean != null) {
            // as Home's relogin: with no email, the login name is country code plus phone number
            email = userDetailBean.getCountryCode() + userDetailBean.getPhoneNumber();
        }

        Boolean isLoginExist = (Boolean)Wa_Application.getInstance().getPrefsHelper().getPref("login");
        String password = "12345678";
        QBUser user ;

        // When the "login" flag is true, the value goes in as the first constructor argument;
        // otherwise it goes in as the third, with the first left null.
        if(isLoginExist!=null && isLoginExist==true)
             user = new QBUser(email, password, null);
        else
            user = new QBUser(null, password, email);

        QBLoginCommand.start(this, user);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_back:
                helper.keyboardHide(this);
                onBackPressed();
                break;
            case R.id.btn_next:
                onSendClicked(view);
                break;
            case R.id.btn_resend:
                String timeleft = null;
                // The first resend needs an hour since the time set in onCreate. The second needs
                // 24 hours since the first resend. Any other case shows how long is left.
                if(pref.getResendAttempted()==0 && (System.currentTimeMillis()-pref.getLastResendTime())>=60*60*1000){
                    resendVerificationCode(view);
                }else if(pref.getResendAttempted()==1 && (System.currentTimeMillis()-pref.getLastResendTime())>=24*60*60*1000){
                    resendVerificationCode(view);
                }else {
                    // The wait is shown in seconds under one minute, otherwise in minutes. For
                    // example, 20 minutes elapsed gives (3,600,000 − 1,200,000) / 60,000 = 40
                    // minutes, and 59m30s elapsed gives 30,000 / 1000 = 30 seconds.
                    if ((System.currentTimeMillis() - pref.getLastResendTime()) < 60 * 60 * 1000) {
                        if ((60 * 60 * 1000) - (System.currentTimeMillis() - pref.getLastResendTime()) < 60000) {
                            timeleft = ((60 * 60 * 1000) - (System.currentTimeMillis() - pref.getLastResendTime())) / 1000 + " " + getString(R.string.seconds_);
                        } else {
                            timeleft = ((60 * 60 * 1000) - (System.currentTimeMillis() - pref.getLastResendTime())) / (60 * 1000) + " " + getString(R.string.minutes_);
                        }
                    } else {
                        // Past the first hour the wait is shown in whole hours toward 24. For
                        // example, 3 hours elapsed gives (86,400,000 − 10,800,000) / 3,600,000 =
                        // 21 hours.
                        timeleft = ((24 * 60 * 60 * 1000) - (System.currentTimeMillis() - pref.getLastResendTime())) / (60 * 60 * 1000) + " " + getString(R.string.hours_);
                    }
                    helper.resendVarificationDialog(this, getString(R.string.recent_verification_attempted), getString(R.string.recent_message,timeleft));
                }
                break;
            default:
                break;
        }
    }


    /**
     * The Next button and the IME GO path both end here. Unlike the automatic path, every failure
     * gives feedback.
     */
    private void onSendClicked(View view) {
        String pinCode = etSecurityPin1.getText().toString().trim() + etSecurityPin2.getText().toString().trim()
                + etSecurityPin3.getText().toString().trim() + etSecurityPin4.getText().toString().trim();

        // The checks run in order: empty entry, then PIN mismatch, then network. Each failure gets
        // its own toast, and only a match with a network starts activation.
        if (pinCode.trim().length() > 0) {
            if (securityPin != null && securityPin.equalsIgnoreCase(pinCode)) {
                if (networkStatus.isNetworkAvailable()) {
                    helper.hideKeyBoard(PinValidationActivity.this, view);
                    new ActivateAccountAsyncTask(PinValidationActivity.this, PinValidationActivity.this).execute(userId);
                } else {

                    helper.showToast(getString(R.string.Toast_internet_not_available));
                }
            }else {
                helper.showToast(getString(R.string.Toast_invalid_pin));

            }
        } else {
            helper.showToast(getString(R.string.Toast_verification_pin));
        }
    }


    /**
     * Only called from onClick after the time gate has passed.
     */
    void resendVerificationCode(View view) {

        if (networkStatus.isNetworkAvailable()) {
            helper.hideKeyBoard(PinValidationActivity.this, view);
            // Clearing field 4 fires its watcher with length 0, so it does not try to activate.
            etSecurityPin1.setText("");
            etSecurityPin2.setText("");
            etSecurityPin3.setText("");
            etSecurityPin4.setText("");
            etSecurityPin1.setSelected(true);
            new ReActivateAccountAsyncTask(PinValidationActivity.this,PinValidationActivity.this).execute(userId, String.valueOf(userDetailBean.isEmail()));
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onError(String Message, int response_error_key_code) {

    }

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    /**
     * Runs the same way whatever isSuccess is. It clears the cache, saves userId, starts login and
     * then leaves for AddTrusteeInfoActivity. finish() stops the user from coming back here.
     */
    @Override
    public void OnAccountActivateResult(boolean isSuccess, String Message) {
        DatabaseManager.clearAllCache(this);
        pref.setUserId(userId);
        login();
        helper.showToast(Message);
        startActivity(new Intent(this, AddTrusteeInfoActivity.class));
        finish();
    }

    @Override
    public void OnResendAccountActivateResult(boolean isSuccess, String Message, UserDetailBean userDetail) {

            helper.showToast(Message);
            securityPin = userDetail.getPinCode();
            userId = userDetail.getUserId()+"";
            pref.setResendAttempted(pref.getResendAttempted()+1);
            pref.setLastResendTime(System.currentTimeMillis());
    }

    @Override
    public void onContactUploadRequestResult(boolean isSuccess, String Message) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * An inner, non-static class so it can write straight into the activity's PIN fields. It is
     * only active while registered by the activity.
     */
    public class PasscodeSmsReceiver extends BroadcastReceiver {

        private static final String LOG_TAG = "PasscodeSmsReceiver";
        private String passcodePrefix = "Your WA-";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!intent.getAction().equals(ACTION)) {
                return;
            } else {
                Log.v("MySMS", intent.getAction());

                SmsMessage message;
                Object[] pdus;

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    try {
                        // here the SMS information is extracted, notice the call to "createFromPdu"
                        pdus = (Object[]) bundle.get("pdus");
                        // Each PDU is decoded separately; "pdus" is the standard extra key of the
                        // SMS-received broadcast.
                        final SmsMessage[] messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < pdus.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        }

                        if (messages.length > -1) {
                            // Only the body of the first PDU is read, so only the start of a
                            // multi-part message is checked for the prefix.
                            String msgBody = messages[0].getDisplayMessageBody();
                            if (msgBody != null && msgBody.trim().startsWith(passcodePrefix)) {
                                // Every run of non-digits is removed. For example, a body ending
                                // "code is 4821" becomes "4821", which fills the fields as 4, 8,
                                // 2, 1.
                                msgBody = msgBody.replaceAll("\\D+","");
                                if (msgBody.length()>=3){
                                    // Field 4 is set last on purpose. Its watcher only sees the
                                    // full PIN once fields 1 to 3 are already filled, and a
                                    // matching PIN then activates with no tap.
                                    etSecurityPin1.setText(msgBody.substring(0,1));
                                    etSecurityPin2.setText(msgBody.substring(1,2));
                                    etSecurityPin3.setText(msgBody.substring(2,3));
                                    etSecurityPin4.setText(msgBody.substring(3,msgBody.length()));
                                }

                                }
                        }
                    }
                    catch (Exception e) {
                        // Also catches a missing "pdus" extra or a bad PDU, so a malformed
                        // broadcast is logged rather than crashing the receiver.
                        Log.e("", "SMS exception");
                    }
                }
            }
        }
    }

    /**
     * Registered under "login_success_action"; runs when QBLoginCommand reports a successful
     * login.
     */
    private class LoginSuccessAction implements Command {

        @Override
        public void execute(Bundle bundle) {
            QBUser user = (QBUser) bundle.getSerializable("qb_user");
            // Saves a flag in the app-wide prefs helper, so later screens can see that this login
            // step completed.
            Wa_Application.getInstance().getPrefsHelper().savePref("import_initialized", true);
        }
    }

    /**
     * On delete in an empty field, focus moves to the previous box, from 4 to 3, 3 to 2 and 2 to
     * 1. Field 1 has nowhere to go.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {

                if (etSecurityPin4.hasFocus() && etSecurityPin4.getText().toString().trim().length()== 0)
                    etSecurityPin3.requestFocus();
                else if (etSecurityPin3.hasFocus() && etSecurityPin3.getText().toString().trim().length()== 0)
                    etSecurityPin2.requestFocus();
                 else if (etSecurityPin2.hasFocus() && etSecurityPin2.getText().toString().trim().length()== 0)
                    etSecurityPin1.requestFocus();
                }
            // The key is still passed to the default handling, so delete behaves as usual in the
            // focused field.
            return super.onKeyDown(keyCode, event);
        }
}
