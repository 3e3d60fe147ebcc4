/*
 * Walks the account screens end to end through AppDriver, which launches the app, finds views,
 * types, clicks and waits for screens and toasts with millisecond limits. WebServiceStandIn's
 * accounts let a test read server-side state, such as the passcode issued to a user or the devices
 * an account is signed in on. Each test signs users up, out and in again on one device. post plays
 * a second phone by sending form requests straight to the server whose base address
 * AppDriver.startServer() returns. Most steps wait for the next screen or listener before touching
 * its views.
 */
package com.telvefen.jobs;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.telvefen.ActivityEditProfile;
import com.telvefen.AddTrusteeInfoActivity;
import com.telvefen.ForgetPasswordActivity;
import com.telvefen.HomeActivity;
import com.telvefen.PinValidationActivity;
import com.telvefen.R;
import com.telvefen.ResetForgetPasswordActivity;
import com.telvefen.WelcomeActivity;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs from the start: the walkthrough, sign up, sign in (and its branches), log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets its own driver.
     */
    private final AppDriver device = new AppDriver(null);

    @Test
    public void welcomeWalkthroughTurnsPagesAndTheIndicatorFollows() throws Exception {
        device.launch();
        device.waitFor(WelcomeActivity.class, 20000);
        // Waiting for the walkthrough title ensures the pager is in place before it is looked up.
        device.waitForText(device.app.getString(R.string.title_view_walkthrough_wa_klik), 1000);
        ViewGroup container = (ViewGroup) device.find(R.id.parallaxcontainer);
        ViewPager pager = null;
        // The pager is found by type among the container's direct children; if there are several,
        // the last ViewPager wins.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) container.getChildAt(i);
            }
        }
        CirclePageIndicator indicator = (CirclePageIndicator) device.find(R.id.indicator);

        device.swipe(pager, false); // nothing before the first page
        assertEquals(0, pager.getCurrentItem());
        device.swipe(pager, true);
        device.swipe(pager, true);
        assertEquals(2, pager.getCurrentItem());
        // The indicator keeps its page in a private field, read here by reflection; 2 means it
        // followed both swipes.
        java.lang.reflect.Field page = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
        page.setAccessible(true);
        assertEquals(2, page.getInt(indicator));
    }

    @Test
    public void signUpByEmailAndByPhoneReachesHomeAndTheNextStartGoesStraightHome() {
        device.startAtWelcome();
        device.click(R.id.btn_sign_up_phone);
        device.click(R.id.sg_email);
        device.type(R.id.et_name, "Ann Lee");
        device.type(R.id.et_email, "ann@example.com");
        device.type(R.id.et_password, "secret1");
        device.type(R.id.et_confirm_password, "secret2");
        device.click(R.id.cb_terms);
        device.click(R.id.btn_next);
        // Mismatched passwords stop at Next with a toast, and only the confirmation field is typed
        // again afterwards.
        assertEquals(device.app.getString(R.string.Toast_pass_confirmPass_mismatch), device.latestToast());
        device.type(R.id.et_confirm_password, "secret1");
        device.click(R.id.btn_next);
        device.click(R.id.btn_done);
        device.waitFor(PinValidationActivity.class, 10000);
        String pin = WebServiceStandIn.accounts().byEmail("ann@example.com").passcode;
        // Makes a PIN that differs only in its first digit: 9 becomes 0 and any other digit d
        // becomes d + 1, so 4721 gives 5721.
        device.typePin(pin.charAt(0) == '9' ? "0" + pin.substring(1) : (pin.charAt(0) - '0' + 1) + pin.substring(1));
        device.click(R.id.btn_next);
        assertEquals("Invalid PIN", device.latestToast());
        device.typePin(pin);
        device.waitFor(AddTrusteeInfoActivity.class, 10000);
        assertEquals("Your account is activated", device.latestToast());
        device.click(R.id.btn_goto_chat);
        device.waitFor(HomeActivity.class, 10000);
        // The My chat header is how each test recognises the home screen.
        assertEquals("My chat", text(R.id.header_textview));

        // An activated user who is still signed in is expected to go straight to Home after a
        // relaunch.
        device.relaunch();
        device.waitFor(HomeActivity.class, 10000);
        assertEquals("My chat", text(R.id.header_textview));

        device.signOut();
        // the PIN screen signs a phone user in to the chat with country code and number, as Home does
        device.signUpWithPhoneToTrusteeInfo("Eamon Ruiz", "Italy", "3471234567", "secret2");
        device.settle(300);
        assertEquals("Your account is activated", device.latestToast());
        assertTrue(QBChatService.getInstance().isLoggedIn());
        // The account is found by code +39 and the number without it, so the two are stored apart.
        assertTrue(WebServiceStandIn.accounts().byPhone("+39", "3471234567").activated);
        device.click(R.id.btn_goto_chat);
        device.waitFor(HomeActivity.class, 10000);
        device.relaunch();
        device.waitFor(HomeActivity.class, 10000);
    }

    @Test
    public void signInByEmailAndByPhoneWithTheNotActivatedAndSignedInElsewhereBranches() throws Exception {
        // Two accounts, one by phone and one by email, are made and signed out first, so both can
        // be signed in to below.
        device.signUpWithPhone("Bob Stone", "Germany", "15123456789", "secret2");
        device.signOut();
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        device.signOut();

        device.click(R.id.btn_sign_in);
        device.waitForListener(R.id.btn_login);
        device.checkHiding(R.id.sg_email, R.id.rl_mobile_number);
        device.type(R.id.et_username, "ann@example.com");
        device.type(R.id.et_password, "wrong1");
        device.click(R.id.btn_login);
        device.settle(500);
        assertEquals("Wrong password", device.latestToast());
        // A wrong password empties the field, so the right one is typed into an empty field.
        assertEquals("", ((EditText) device.find(R.id.et_password)).getText().toString());
        device.type(R.id.et_password, "secret1");
        device.click(R.id.btn_login);
        device.waitFor(HomeActivity.class, 10000);
        assertEquals("My chat", text(R.id.header_textview));
        assertTrue(QBChatService.getInstance().isLoggedIn());
        device.signOut();

        device.click(R.id.btn_sign_in);
        device.waitForListener(R.id.et_country_code);
        device.checkHiding(R.id.sg_phone, R.id.rl_name);
        // Germany's code comes from the picker, and the number is typed without it.
        device.pickCountry("Germany");
        device.type(R.id.et_mobile, "15123456789");
        device.type(R.id.et_password, "secret2");
        device.click(R.id.btn_login);
        device.waitFor(HomeActivity.class, 10000);
        assertEquals("My chat", text(R.id.header_textview));
        device.signOut();

        // Ann signs in on another phone; on this one she is asked to sign the other one out.
        Accounts.Account ann = WebServiceStandIn.accounts().byEmail("ann@example.com");
        // A sign-in under another device id, sent straight to the server, puts the account on two
        // devices, so the app asks about the other one.
        post("signin", "userName=ann@example.com&userPassword=secret1&userDeviceId=other-phone");
        device.click(R.id.btn_sign_in);
        device.waitForListener(R.id.btn_login);
        device.checkHiding(R.id.sg_email, R.id.rl_mobile_number);
        device.type(R.id.et_username, "ann@example.com");
        device.type(R.id.et_password, "secret1");
        device.click(R.id.btn_login);
        device.waitForText("Yes", 5000);
        device.clickText("Yes");
        device.waitFor(HomeActivity.class, 10000);
        // Answering Yes removes the other device, leaving only this one.
        assertFalse(ann.devices.containsKey("other-phone"));
        assertEquals(1, ann.devices.size());
        device.signOut();

        // Carl leaves at the PIN screen; signing in later offers a new PIN.
        device.click(R.id.btn_sign_up_phone);
        device.click(R.id.sg_email);
        device.type(R.id.et_name, "Carl Berg");
        device.type(R.id.et_email, "carl@example.com");
        device.type(R.id.et_password, "secret3");
        device.type(R.id.et_confirm_password, "secret3");
        device.click(R.id.cb_terms);
        device.click(R.id.btn_next);
        device.click(R.id.btn_done);
        device.waitFor(PinValidationActivity.class, 10000);
        // The account is not activated yet, so a relaunch lands on the welcome screen instead of
        // Home.
        device.relaunch();
        device.waitFor(WelcomeActivity.class, 20000);
        device.click(R.id.btn_sign_in);
        device.waitForListener(R.id.btn_login);
        device.checkHiding(R.id.sg_email, R.id.rl_mobile_number);
        device.type(R.id.et_username, "carl@example.com");
        device.type(R.id.et_password, "secret3");
        device.click(R.id.btn_login);
        // Signing in to the unactivated account shows this alert, and OK leads to the PIN screen,
        // where the stored passcode is typed.
        device.waitForText(device.app.getString(R.string.alert_dialog_message), 5000);
        device.clickText("OK");
        device.waitFor(PinValidationActivity.class, 10000);
        String pin = WebServiceStandIn.accounts().byEmail("carl@example.com").passcode;
        device.typePin(pin);
        device.waitFor(AddTrusteeInfoActivity.class, 10000);
        device.click(R.id.btn_goto_chat);
        device.waitFor(HomeActivity.class, 10000);
        assertTrue(WebServiceStandIn.accounts().byEmail("carl@example.com").activated);
    }

    @Test
    public void logOutAndOutOfAllDevicesReturnsToWelcome() throws Exception {
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        Accounts.Account ann = WebServiceStandIn.accounts().byEmail("ann@example.com");
        device.openSection(R.id.menu_row_settings);
        device.click(R.id.settingLogoutLay);
        device.waitForText(device.app.getString(R.string.alert_dialog_logout_message), 2000);
        // No keeps the user on Home with one device registered; signOut afterwards empties the
        // account's device list.
        device.clickText("No");
        device.current(HomeActivity.class);
        assertEquals(1, ann.devices.size());
        device.signOut();
        assertTrue(ann.devices.isEmpty());
        device.relaunch();
        device.waitFor(WelcomeActivity.class, 20000);

        device.signIn("ann@example.com", "secret1");
        // The second device is added after this sign-in, so the logout flow asks about signing out
        // of all devices.
        post("signin", "userName=ann@example.com&userPassword=secret1&userDeviceId=other-phone");
        device.openSection(R.id.menu_row_settings);
        device.click(R.id.settingLogoutLay);
        // The first Yes confirms logging out and the second answers the all-devices question,
        // after which no device is left.
        device.clickText("Yes");
        device.waitForText(device.app.getString(R.string.logout_with_all_devices), 5000);
        device.clickText("Yes");
        device.waitFor(WelcomeActivity.class, 10000);
        assertTrue(ann.devices.isEmpty());
    }

    @Test
    public void forgottenPasswordResetWithTheSecurityAnswerAndAPasscode() {
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        // Ann gives an answer to the security question on her profile's edit screen.
        device.openSection(R.id.menu_row_profile);
        device.click(R.id.headerIB2);
        device.waitFor(ActivityEditProfile.class, 5000);
        device.click(R.id.tv_change_sec_button);
        // Changing the security answer first takes the account password in a dialog.
        device.type(R.id.dialogEditGroupNameEt, "secret1");
        device.click(R.id.dialogYesBtn);
        device.type(R.id.et_sec_quest_ans, "Rex");
        // The answer is not saved by any separate step before leaving the screen; the reset below
        // relies on it being kept.
        device.pressBack();
        device.waitFor(HomeActivity.class, 5000);
        device.signOut();

        device.click(R.id.btn_sign_in);
        device.waitForListener(R.id.tv_forget_password);
        device.click(R.id.tv_forget_password);
        device.waitFor(ForgetPasswordActivity.class, 5000);
        device.click(R.id.sg_email);
        device.type(R.id.et_email_mobile, "ann@example.com");
        // The first Send submits the email, and the answer is asked for after that.
        device.click(R.id.btn_send);
        device.settle(500);
        device.type(R.id.et_answer, "Max");
        device.click(R.id.btn_send);
        assertEquals(device.app.getString(R.string.Toast_user_security_answer_mismatch), device.latestToast());
        // The lower-case rex is accepted where Max was refused, so the expected answer compares
        // without regard to case.
        device.type(R.id.et_answer, "rex");
        device.click(R.id.btn_send);
        device.waitFor(ResetForgetPasswordActivity.class, 5000);
        // The reset passcode is read from the server-side account record.
        device.type(R.id.et_passcode, WebServiceStandIn.accounts().byEmail("ann@example.com").passcode);
        device.type(R.id.et_new_password, "newpass1");
        device.type(R.id.et_confirm_password, "newpass1");
        device.click(R.id.btn_send);
        device.waitFor(HomeActivity.class, 10000);
        assertEquals("My chat", text(R.id.header_textview));

        device.signOut();
        // Only the new password is tried, and a successful sign-in with it is the final check.
        device.signIn("ann@example.com", "newpass1");
    }

    private String text(int id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** A request of another phone to the web service. */
    private static void post(String path, String form) throws Exception {
        // The path is appended straight onto startServer's result, so that base must end with a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.startServer() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        // Reading the response is what sends the request and waits for it. An error status makes
        // getInputStream throw, which fails the test.
        c.getInputStream().close();
    }
}
