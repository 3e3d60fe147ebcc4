/*
 * Runs each account AsyncTask against a WebServiceStandIn started fresh for every test, using a
 * Context from StandInContext that points at that service's base URL. One Recorder listener
 * collects the outcome of each task. Every call goes through run, which clears the recorder, waits
 * for the background work and then idles the main looper, so the callback has fired before any
 * assertion reads it. Device identity comes from the static MyConstants.DEVICE_ID and
 * DEVICE_TOKEN; setUp resets them, and some tests change them partway through to act as a second
 * device. The signUp and activate helpers chain tasks to reach an account state, and account reads
 * the service's stored record so tests can check server-side effects.
 */
package com.telvefen.async_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;

import android.os.AsyncTask;

import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Each account task against the in-process web-service stand-in, through its listener: the good
 * case and a refused one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

    /**
     * Built in setUp from the service's base URL, so every task created with it talks to this
     * test's own service.
     */
    private Context context;
    /**
     * Shared by all tasks in a test; each callback overwrites its text, so assertions only ever
     * see the most recent outcome.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the service pick a free port, and the returned URL carries the port it
        // actually got.
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        // These are static and outlive a test, so they are reset here; tests that switch to
        // device-B or device-C rely on device-A being the device that signed up and activated.
        MyConstants.DEVICE_ID = "device-A";
        MyConstants.DEVICE_TOKEN = "token-A";
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void signUpReturnsPasscodeAndRefusesTakenEmail() throws Exception {
        // signUp has already asserted success and set the stored security answer to blue.
        UserDetailBean user = signUp("ann@mail.example", "secret1");
        assertEquals(4, user.getPinCode().length());
        // The first account in a fresh service is expected to get QuickBlox id 1001.
        assertEquals(1001, user.getUserQuickBloxId());
        assertEquals("Ann Lee", user.getUserFullName());

        // Same email with another password; the refusal arrives through the one-argument onError,
        // so no code follows the message.
        run(new SignupAsyncTask(context, rec, newUser("ann@mail.example", "other"), true), "");
        assertEquals("onError This email is already registered", rec.last);
    }

    @Test
    public void activateSignsInAndRefusesSecondActivation() throws Exception {
        UserDetailBean user = signUp("ann@mail.example", "secret1");
        // Activation runs from device-A, so the service's record for the account must now list
        // that device.
        run(new ActivateAccountAsyncTask(context, rec), user.getUserId() + "", "true");
        assertEquals("OnAccountActivateResult true Your account is activated", rec.last);
        assertTrue(account("ann@mail.example").devices.containsKey("device-A"));

        // A second activation for the same user id is refused with a message only.
        run(new ActivateAccountAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("onError Your account is already activated", rec.last);
    }

    @Test
    public void reActivateIssuesNewPasscodeAndRefusesUnknownUser() throws Exception {
        UserDetailBean user = signUp("ann@mail.example", "secret1");
        // Re-activation replaces the stored passcode, and the bean passed to the listener must
        // carry that same passcode and have its email flag set for this email-registered account.
        run(new ReActivateAccountAsyncTask(context, rec), user.getUserId() + "", "true");
        assertEquals("OnResendAccountActivateResult true A new passcode has been sent", rec.last);
        assertEquals(account("ann@mail.example").passcode, rec.bean.getPinCode());
        assertTrue(rec.bean.isEmail());

        // No account has id 999, so the refusal comes through onError without a code.
        run(new ReActivateAccountAsyncTask(context, rec), "999");
        assertEquals("onError Account does not exist", rec.last);
    }

    @Test
    public void signInBranches() throws Exception {
        UserDetailBean user = signUp("ann@mail.example", "secret1");
        // Arguments are country code, phone, email and password; only the email is given here. A
        // wrong password yields onError with code 4.
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "wrong");
        assertEquals("onError Wrong password 4", rec.last);

        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        // The right password on an account that is not yet activated still reaches
        // OnSignedInResult, with isAccountActivated 2 and the user's bean.
        assertEquals("OnSignedInResult 2", rec.last);
        assertEquals(user.getUserId(), rec.bean.getUserId());

        activate(user);
        // Once activated, the same sign-in reports 0, and the bean's QuickBlox user is the email.
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        assertEquals("OnSignedInResult 0", rec.last);
        assertEquals("ann@mail.example", rec.bean.getQuickBloxUser());

        // device-B has never been registered on this account, and the test expects 3 for a sign-in
        // from it.
        MyConstants.DEVICE_ID = "device-B";
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        assertEquals("OnSignedInResult 3", rec.last);
    }

    @Test
    public void signInByPhone() throws Exception {
        // The email is empty, so this account is known only by country code and number.
        UserDetailBean bean = newUser("", "secret1");
        bean.setCountryCode("+44");
        bean.setPhoneNumber("7700900123");
        run(new SignupAsyncTask(context, rec, bean, false), "");
        // rec.bean is the bean from the sign-up callback and carries the new user id.
        activate(rec.bean);
        run(new SigninAsyncTask(context, rec, null), "+44", "7700900123", "", "secret1");
        assertEquals("OnSignedInResult 0", rec.last);
        // The QuickBlox user is the country code joined to the number: "+44" + "7700900123" gives
        // "+447700900123".
        assertEquals("+447700900123", rec.bean.getQuickBloxUser());

        // The same number under another country code matches no account, giving code 2.
        run(new SigninAsyncTask(context, rec, null), "+1", "7700900123", "", "secret1");
        assertEquals("onError No account matches these details 2", rec.last);
    }

    @Test
    public void logoutWithOtherDevicesKeepsOnlyThisDevice() throws Exception {
        // activate returns its argument, so user is the signed-up bean, and device-A is now
        // registered.
        UserDetailBean user = activate(signUp("ann@mail.example", "secret1"));
        MyConstants.DEVICE_ID = "device-B";
        // After this sign-in from device-B, the account has two devices.
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        // Run from device-B, this must leave device-B as the only key in the stored device map.
        run(new LogoutWithOtherDevicesAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnOtherDeviceLogoutResult true Signed out of other devices", rec.last);
        assertEquals(Arrays.asList("device-B"), new ArrayList<>(account("ann@mail.example").devices.keySet()));

        // device-A was removed by that logout, so a request from it gets the ended-session
        // message.
        MyConstants.DEVICE_ID = "device-A";
        run(new LogoutWithOtherDevicesAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    @Test
    public void forgotPasswordThenChangePassword() throws Exception {
        UserDetailBean user = activate(signUp("ann@mail.example", "secret1"));
        // The change is refused before any forgot-password request, even though the account is
        // activated.
        run(new ChangePasswordAsyncTask(context, rec), user.getUserId() + "", "newpass");
        assertEquals("OnChangePasswordError No passcode was issued, request a new one", rec.last);

        // For an activated account, forgot-password reports 1, stores a new passcode and returns
        // the security answer that signUp set to blue.
        run(new ForgotPasswordAsyncTask(context, rec, false), "ann@mail.example");
        assertEquals("OnForgotPasswordSuccess 1", rec.last);
        assertEquals(account("ann@mail.example").passcode, rec.bean.getPinCode());
        assertEquals("blue", rec.bean.getSecQuesAnswer());

        // Now that a passcode has been issued, the change succeeds, the bean has the same user id,
        // and signing in with newpass gives 0.
        run(new ChangePasswordAsyncTask(context, rec), user.getUserId() + "", "newpass");
        assertEquals("OnChangePasswordSuccess " + user.getUserId(), rec.last);
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "newpass");
        assertEquals("OnSignedInResult 0", rec.last);
    }

    @Test
    public void forgotPasswordRefusesUnknownAndFlagsNotActivated() throws Exception {
        run(new ForgotPasswordAsyncTask(context, rec, false), "nobody@mail.example");
        assertEquals("OnForgotPasswordError No account matches these details", rec.last);

        // For an account that is not activated, forgot-password still succeeds but reports 2, the
        // same value sign-in gives for such an account.
        signUp("ann@mail.example", "secret1");
        run(new ForgotPasswordAsyncTask(context, rec, false), "ann@mail.example");
        assertEquals("OnForgotPasswordSuccess 2", rec.last);
    }

    @Test
    public void requestPasscodeIssuesNewOneAndRefusesNotActivated() throws Exception {
        UserDetailBean user = signUp("ann@mail.example", "secret1");
        // A passcode request on an account that is not yet activated goes to
        // OnRequestPasscodeError.
        run(new RequestPasscodeAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnRequestPasscodeError Your account is not activated yet", rec.last);

        activate(user);
        run(new RequestPasscodeAsyncTask(context, rec), user.getUserId() + "");
        // The passcode in the success callback must equal the one now stored on the account.
        assertEquals("OnRequestPasscodeSuccess " + account("ann@mail.example").passcode, rec.last);
    }

    @Test
    public void checkFbIdFindsRegisteredAccountOnly() throws Exception {
        UserDetailBean bean = newUser("fb@mail.example", "secret1");
        // The Facebook id is set before sign-up, so CheckFbIdAsyncTask can find the account by it.
        bean.setUserFbId("fb-42");
        run(new SignupAsyncTask(context, rec, bean, true), "");
        activate(rec.bean);
        run(new CheckFbIdAsyncTask(context, rec), "fb-42");
        // A known id gives true with 0 and the account's bean; the unknown id below gives false
        // with 1.
        assertEquals("OnFbIdResult true 0", rec.last);
        assertEquals("fb@mail.example", rec.bean.getEmailAddress());

        run(new CheckFbIdAsyncTask(context, rec), "fb-unknown");
        assertEquals("OnFbIdResult false 1", rec.last);
    }

    @Test
    public void updateDeviceDetailOnlyForSignedInDevice() throws Exception {
        UserDetailBean user = activate(signUp("ann@mail.example", "secret1"));
        // device-A is still the current device, so only its stored token should change.
        MyConstants.DEVICE_TOKEN = "token-A2";
        run(new UpdateDeviceDetailAsyncTask(context), user.getUserId() + "");
        assertEquals("token-A2", account("ann@mail.example").devices.get("device-A").token);

        // device-C never signed in, so the update must not add it to the account's devices.
        MyConstants.DEVICE_ID = "device-C";
        run(new UpdateDeviceDetailAsyncTask(context), user.getUserId() + "");
        assertFalse(account("ann@mail.example").devices.containsKey("device-C"));
    }

    @Test
    public void contactUploadSavesPhoneBookAndRefusesEndedSession() throws Exception {
        UserDetailBean user = activate(signUp("ann@mail.example", "secret1"));
        // The task is passed only "0", so the user id stored here in WaPreferences is what ties
        // the upload to Ann's account.
        WaPreferences.getInstance(context).setUserId(user.getUserId() + "");
        ContactListBean contact = new ContactListBean();
        contact.setContactName("Bob");
        contact.setPhoneNumber(new ArrayList<>(Arrays.asList("5550100")));
        contact.setContactMail(new ArrayList<String>());
        // One contact with one phone number and no emails goes into the local database; the
        // service then reports 1 contact saved.
        DatabaseHelper.getInstance(context).insertContactData(Arrays.asList(contact));
        run(new ContactUploadAsyncTask(context, rec), "0");
        assertEquals("onContactUploadRequestResult true 1 contacts saved", rec.last);
        assertEquals(1, account("ann@mail.example").contacts.size());

        // From a device the account does not know, the same upload gets the ended-session message
        // with code 10.
        MyConstants.DEVICE_ID = "device-C";
        run(new ContactUploadAsyncTask(context, rec), "0");
        assertEquals("onError Your session has ended, please sign in again 10", rec.last);
    }

    @Test
    public void logoutReportsOtherDevicesThenLogoutAll() throws Exception {
        UserDetailBean user = activate(signUp("ann@mail.example", "secret1"));
        MyConstants.DEVICE_ID = "device-B";
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        // While device-A is still signed in, a plain logout from device-B reports false with code
        // 7 instead of signing out.
        run(new LogoutAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnLogoutResult false 7", rec.last);

        // Logout of all devices empties the device map, including device-B's entry.
        run(new LogoutWithAllDevicesAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnLogoutAllDeviceResult true", rec.last);
        assertTrue(account("ann@mail.example").devices.isEmpty());

        MyConstants.DEVICE_ID = "device-A";
        // With device-A as the only device again, logout succeeds with 0; a second logout from the
        // signed-out device gets 10.
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        run(new LogoutAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnLogoutResult true 0", rec.last);
        run(new LogoutAsyncTask(context, rec), user.getUserId() + "");
        assertEquals("OnLogoutResult false 10", rec.last);
    }

    @Test
    public void noServiceGivesError() throws Exception {
        // Stopping the service first makes the task's request fail.
        WebServiceStandIn.stop();
        run(new SigninAsyncTask(context, rec, null), "", "", "ann@mail.example", "secret1");
        assertNotEquals(null, rec.last);
        // The failure must come through the one-argument onError: a trailing number would mean the
        // two-argument form with a code. rec.last is the assertion message.
        assertTrue(rec.last, rec.last.startsWith("onError ") && !rec.last.matches(".* \\d+$"));
    }

    // ---- helpers

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // Cleared so that a task which fires no callback cannot pass on the previous task's text.
        rec.last = null;
        // get waits only for the background work, and the 20-second limit turns a hung request
        // into a failure; the listener is called later, on the main looper.
        task.execute(args).get(20, TimeUnit.SECONDS);
        // Runs what the task posted to the main looper, so the listener has been called before run
        // returns.
        shadowOf(getMainLooper()).idle();
    }

    private UserDetailBean newUser(String email, String password) {
        // Fixed profile fields, with empty strings instead of null for unused ones; only the email
        // and password vary.
        UserDetailBean bean = new UserDetailBean();
        bean.setUserFullName("Ann Lee");
        bean.setUserNickName("Ann Lee");
        bean.setUserDob("1990-04-01");
        bean.setUserName("");
        bean.setEmailAddress(email);
        bean.setCountryCode("");
        bean.setPhoneNumber("");
        bean.setPassword(password);
        bean.setUserFbId("");
        return bean;
    }

    private UserDetailBean signUp(String email, String password) throws Exception {
        run(new SignupAsyncTask(context, rec, newUser(email, password), true), "");
        // Fails at once with the callback text if sign-up did not succeed, so later steps never
        // act on a stale rec.bean.
        assertTrue(rec.last, rec.last.startsWith("OnSignedUpResult true"));
        // newUser sets no security answer, so one is put directly on the service's record;
        // forgotPasswordThenChangePassword expects to get it back.
        account(email).secAnswer = "blue";
        // The bean from OnSignedUpResult carries the new user id and passcode.
        return rec.bean;
    }

    private UserDetailBean activate(UserDetailBean user) throws Exception {
        // Activates from the current DEVICE_ID, which is device-A unless the test has changed it.
        run(new ActivateAccountAsyncTask(context, rec), user.getUserId() + "");
        assertTrue(rec.last, rec.last.startsWith("OnAccountActivateResult true"));
        return user;
    }

    private Accounts.Account account(String login) {
        // Returns the service's own record: fields set on it, such as secAnswer, are what later
        // tasks see.
        return WebServiceStandIn.accounts().byLogin(login);
    }

    /** Implements every listener; keeps the last call as text and the last user bean. */
    private static class Recorder implements SignupAsyncTask.OnSignedUpListener,
            ActivateAccountAsyncTask.OnAccountActivateListener,
            ReActivateAccountAsyncTask.OnResendAccountActivateListener,
            SigninAsyncTask.OnSignedInListener,
            LogoutWithOtherDevicesAsyncTask.OnOtherDeviceLogoutListener,
            ForgotPasswordAsyncTask.ForgotPasswordListener,
            RequestPasscodeAsyncTask.RequestPasscodeListener,
            ChangePasswordAsyncTask.ChangePasswordListener,
            CheckFbIdAsyncTask.OnFbIdListener,
            ContactUploadAsyncTask.OnContactUploadRequestListener,
            LogoutAsyncTask.OnLogoutListener,
            LogoutWithAllDevicesAsyncTask.OnLogoutAllDeviceListener {

        /**
         * The last callback's name followed by the values the tests compare; null when no callback
         * has fired since run.
         */
        String last;
        /**
         * Not cleared by callbacks without a bean, so it holds the bean from the last callback
         * that had one.
         */
        UserDetailBean bean;

        public void OnSignedUpResult(boolean success, String message, UserDetailBean b) {
            last = "OnSignedUpResult " + success + " " + message;
            bean = b;
        }

        public void onError(String message) {
            last = "onError " + message;
        }

        /**
         * Only this overload adds the code, which is how noServiceGivesError tells the two forms
         * apart.
         */
        public void onError(String message, int code) {
            last = "onError " + message + " " + code;
        }

        public void OnAccountActivateResult(boolean success, String message) {
            last = "OnAccountActivateResult " + success + " " + message;
        }

        public void OnResendAccountActivateResult(boolean success, String message, UserDetailBean b) {
            last = "OnResendAccountActivateResult " + success + " " + message;
            bean = b;
        }

        public void OnSignedInResult(boolean success, String message, UserDetailBean b, int isAccountActivated) {
            // Only isAccountActivated goes into the text; success and message are left out.
            last = "OnSignedInResult " + isAccountActivated;
            bean = b;
        }

        public void OnOtherDeviceLogoutResult(boolean success, String message) {
            last = "OnOtherDeviceLogoutResult " + success + " " + message;
        }

        public void OnForgotPasswordError(String message) {
            last = "OnForgotPasswordError " + message;
        }

        public void OnForgotPasswordSuccess(UserDetailBean b, int isAccountActivated) {
            last = "OnForgotPasswordSuccess " + isAccountActivated;
            bean = b;
        }

        public void OnRequestPasscodeError(String message) {
            last = "OnRequestPasscodeError " + message;
        }

        public void OnRequestPasscodeSuccess(String passcode) {
            last = "OnRequestPasscodeSuccess " + passcode;
        }

        public void OnChangePasswordError(String message) {
            last = "OnChangePasswordError " + message;
        }

        public void OnChangePasswordSuccess(UserDetailBean b) {
            last = "OnChangePasswordSuccess " + b.getUserId();
            bean = b;
        }

        public void OnFbIdResult(boolean success, String message, UserDetailBean b, int isExistingUser) {
            last = "OnFbIdResult " + success + " " + isExistingUser;
            bean = b;
        }

        public void onContactUploadRequestResult(boolean success, String message) {
            last = "onContactUploadRequestResult " + success + " " + message;
        }

        public void OnLogoutResult(boolean success, String message, int code) {
            last = "OnLogoutResult " + success + " " + code;
        }

        public void OnLogoutAllDeviceResult(boolean success, String message) {
            last = "OnLogoutAllDeviceResult " + success;
        }
    }
}
