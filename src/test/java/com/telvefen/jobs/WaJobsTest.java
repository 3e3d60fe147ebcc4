/*
 * Drives three WA message journeys from start to finish through AppDriver. Users sign up and sign
 * in through the real screens, then create messages through the category, text and participant
 * screens. The test then reads the WaHandlers server state and calls deliverDue to make messages
 * fall due. Each test builds its own AppDriver, which resets the server and the app's singletons,
 * so no accounts or messages carry over between tests. A server push reaches the app only when
 * deliverPushes runs for the signed-in user, which is why the tests sign out, sign in and then
 * deliver, in that order. The private helpers start and end on Home's My WA section.
 */
package com.telvefen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telvefen.ActivitySelectMsgType;
import com.telvefen.ActivityWaCategories;
import com.telvefen.ActivityWaEventAlert;
import com.telvefen.ActivityWaFriendsParticipants;
import com.telvefen.ActivityWaMessageDetail;
import com.telvefen.ActivityWaMessageFullScreen;
import com.telvefen.ActivityWaTrusteeParticipants;
import com.telvefen.HomeActivity;
import com.telvefen.NotificationDialogActivity;
import com.telvefen.R;
import com.telvefen.async_tasks.AcceptRejectTrusteeByIdAsyncTask;
import com.telvefen.async_tasks.AddSignUpTrusteeAsyncTask;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.WaHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

/** The WA message jobs, each from the start through the app's screens. */
@RunWith(RobolectricTestRunner.class)
// A tall screen: the generated Home layout (container_layout) stacks its header buttons, which on
// the default 470dp screen leaves My WA's grid no height, so it shows no rows.
public class WaJobsTest {

    /**
     * One password for every account, so a later sign-in in the same test can reuse it.
     */
    private static final String PASSWORD = "secret1";

    @Test
    public void waGoWithTextAndImageIsDeliveredWhenItsTimeComes() throws Exception {
        // null: the driver prints neither screens nor toasts.
        AppDriver d = new AppDriver(null);
        // The reader signs up first, so the message can later be addressed to an email that
        // already has an account.
        d.signUpWithEmail("Bob Reader", "bob@example.com", PASSWORD);
        signOut(d);
        d.signUpWithEmail("Ann Owner", "ann@example.com", PASSWORD);
        openMyWa(d);

        d.click(R.id.headerIB0);
        d.waitFor(ActivityWaCategories.class, 5000);
        // WA Go is chosen while the title field is still empty, so the category screen refuses it
        // with a toast.
        d.click(R.id.btn_wa_go_category);
        assertEquals(d.app.getString(R.string.Toast_enter_wa_title), d.latestToast());
        // Back returns to My WA, because createWaGo expects to start from Home.
        d.pressBack();
        // true: the message carries a gallery picture, which the server stores and links by URL.
        int year = createWaGo(d, "Birthday", "Happy birthday", "bob@example.com", true);

        // Its time comes: the server's clock reaches the delivery moment.
        WaHandlers.Wa wa = WaHandlers.wa();
        // The driver started a fresh server, so this is the only message on it.
        WaHandlers.Wa.Message m = wa.messages.get(0);
        // createWaGo picked 1 June of next year, so for year Y the stored date reads Y-06-01.
        assertEquals(year + "-06-01", m.deliveryDate);
        assertTrue(m.imageLink.startsWith("http"));
        // Runs the server's delivery at exactly the message's delivery moment, with the server's
        // own accounts as the possible recipients.
        wa.deliverDue(WaHandlers.Wa.deliveryMillis(m), WebServiceStandIn.accounts());

        signOut(d);
        d.signIn("bob@example.com", PASSWORD);
        // The delivery push waits in the server's queue until its recipient is the signed-in user;
        // this call hands it to the app, which posts notification 201606.
        d.deliverPushes();
        Notification n = shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(201606);
        // The ticker text combines the sender's full name with the message title.
        assertEquals("Ann Owner sent you a WA message: Birthday", String.valueOf(n.tickerText));
        openMyWa(d);
        d.waitForText("Birthday", 5000);
    }

    @Test
    public void waEventAndAfterForATrusteeAreActivatedDeactivatedAndTheEventAlertIsRaised() throws Exception {
        AppDriver d = new AppDriver(null);
        d.signUpWithEmail("Bob Reader", "bob@example.com", PASSWORD);
        signOut(d);
        d.signUpWithEmail("Ann Owner", "ann@example.com", PASSWORD);
        // Bob becomes Ann's trustee: she asks, he accepts (the app's own trustee tasks).
        TrusteeInfoBean bob = new TrusteeInfoBean();
        bob.setTrusteeName("Bob");
        bob.setTrusteeEmail("bob@example.com");
        bob.setDataAdded(true);
        // The owner's id is read while the owner is signed in, because the trustee task below
        // needs it after a different user has signed in.
        final String annId = WaPreferences.getInstance(d.app).getUserId();
        // Runs the app's add-trustee task from the current screen; Answers fails the test if the
        // task reports an error.
        new AddSignUpTrusteeAsyncTask(d.current(), Arrays.asList(bob), new Answers()).execute(annId);
        // Gives the task's background work and its callback time to finish before the user signs
        // out.
        d.settle(1000);
        signOut(d);
        d.signIn("bob@example.com", PASSWORD);
        String bobId = WaPreferences.getInstance(d.app).getUserId();
        // As the trustee, answers the request, naming the owner by id.
        new AcceptRejectTrusteeByIdAsyncTask(d.current(), new Answers()).execute(annId, "1");
        d.settle(1000);
        signOut(d);
        d.signIn("ann@example.com", PASSWORD);
        openMyWa(d);

        // A WA Event with vital value 3, which the server stores unchanged.
        createEventOrAfter(d, "Last words", R.id.btn_wa_event_category, "Goodbye", "3");
        // A WA After with value 2; the server stores it as the check "2 days".
        createEventOrAfter(d, "Farewell", R.id.btn_wa_after_category, "Thank you all", "2");
        WaHandlers.Wa wa = WaHandlers.wa();
        // Server messages keep their creation order: index 0 is the event, index 1 the After
        // message.
        assertEquals("event", wa.messages.get(0).type);
        assertEquals("3", wa.messages.get(0).vitalValue);
        assertEquals("2 days", wa.messages.get(1).vitalCheck);

        // Switches the list to Event messages, so the long press finds the event's row.
        d.click(R.id.btn_wa_event);
        // Long-pressing an active event asks whether to deactivate it; Yes clears the server's
        // active flag.
        d.longPressRow("Last words");
        d.waitForText(d.app.getString(R.string.do_you_want_to_deactivate_this_event), 2000);
        d.clickText("Yes");
        d.settle(500);
        assertEquals(false, wa.messages.get(0).active);
        // The same long press on the now inactive event asks to activate it instead.
        d.longPressRow("Last words");
        d.waitForText(d.app.getString(R.string.do_you_want_to_activate_this_event), 2000);
        d.clickText("Yes");
        d.settle(500);
        assertEquals(true, wa.messages.get(0).active);

        // The event alert: three days after its activation the event goes to Bob and Ann is told.
        wa.deliverDue(System.currentTimeMillis() + 3 * 86400000L + 60000, WebServiceStandIn.accounts());
        // The trustee's id came from preferences as a String, while deliveredTo is checked for a
        // Long, hence the conversion.
        assertTrue(wa.messages.get(0).deliveredTo.contains(Long.valueOf(bobId)));
        // Ann is using the app: the alert's push opens her notifications.
        d.deliverPushes();
        // The push opens NotificationDialogActivity above the current screen.
        d.waitFor(NotificationDialogActivity.class, 5000);
        d.waitForText("Your WA event messages are due", 5000);
        // Clicks rl_list_item inside the row that shows the alert text.
        d.clickInRow("Your WA event messages are due", R.id.rl_list_item);
        d.waitFor(ActivityWaEventAlert.class, 5000);
        d.waitForText("Your WA event messages are due and go to your trustees.", 2000);

        // Bob, her trustee but not her friend, reads the alert with Ann's name.
        d.click(R.id.btn_wa_alert_ok);
        // Leaves the alert and goes back to Home, where the sign-out menu is.
        d.pressBack();
        d.waitFor(HomeActivity.class, 5000);
        signOut(d);
        d.signIn("bob@example.com", PASSWORD);
        d.deliverPushes();
        d.waitFor(NotificationDialogActivity.class, 5000);
        d.waitForText("Ann Owner's WA event messages are due", 5000);
        d.clickInRow("Ann Owner's WA event messages are due", R.id.rl_list_item);
        d.waitFor(ActivityWaEventAlert.class, 5000);
        // The trustee sees wa_alert_trustee filled in with the owner's full name and the wa_event
        // word.
        d.waitForText(d.app.getString(R.string.wa_alert_trustee, "Ann Owner", d.app.getString(R.string.wa_event)), 2000);
    }

    @Test
    public void myWaListsByTypeAndFilterOpensEditsAndDeletes() throws Exception {
        AppDriver d = new AppDriver(null);
        d.signUpWithEmail("Bob Reader", "bob@example.com", PASSWORD);
        openMyWa(d);
        // Still signed in, the first user writes a WA Go to an email that has no account yet.
        createWaGo(d, "Note", "See you", "ann@example.com", false);
        signOut(d);
        d.signUpWithEmail("Ann Owner", "ann@example.com", PASSWORD);
        WaHandlers.Wa wa = WaHandlers.wa();
        // Once that email's account exists, delivering the first message at its moment puts it
        // into the new user's list.
        wa.deliverDue(WaHandlers.Wa.deliveryMillis(wa.messages.get(0)), WebServiceStandIn.accounts());
        openMyWa(d);
        createWaGo(d, "Trip", "Off to Rome", "bob@example.com", false);
        // Back on My WA from another section, the loaded list shows again.
        d.openSection(R.id.menu_row_settings);
        openMyWa(d);
        d.waitForText("Trip", 5000);

        // All: mine and those delivered to me; My: mine only.
        d.waitForText("Note", 5000);
        // headerIB1 opens the filter; cb_my limits the list to messages the user wrote, so the
        // delivered Note drops out.
        d.click(R.id.headerIB1);
        d.click(R.id.cb_my);
        waitGone(d, "Note");
        d.waitForText("Trip", 5000);

        // Detail → full screen → edit: an emptied text is refused, a new one is saved.
        d.clickRow("Trip");
        d.waitFor(ActivityWaMessageDetail.class, 5000);
        d.waitForText("Off to Rome", 5000);
        // Gives the detail screen time to finish loading before its full-view button is pressed.
        d.settle(300);
        d.click(R.id.ib_full_view);
        d.waitFor(ActivityWaMessageFullScreen.class, 5000);
        d.waitForText("Off to Rome", 5000);
        d.click(R.id.ib_edit);
        d.waitFor(ActivitySelectMsgType.class, 5000);
        // With the text emptied and no other content, Next is refused with a toast and the screen
        // stays put.
        d.type(R.id.et_wa_text, "");
        d.click(R.id.btn_next);
        assertEquals(d.app.getString(R.string.please_select_any_message), d.latestToast());
        d.type(R.id.et_wa_text, "Off to Rome and Milan");
        d.click(R.id.btn_next);
        d.waitFor(ActivityWaFriendsParticipants.class, 5000);
        // The participants stay as they were; Done saves the edit.
        d.click(R.id.btn_done);
        d.waitFor(HomeActivity.class, 10000);
        assertEquals("Your WA message is updated", d.latestToast());
        // Index 1 is Trip, because Note was created before it.
        assertEquals("Off to Rome and Milan", wa.messages.get(1).text);

        // Delete from the detail.
        d.clickRow("Trip");
        d.waitFor(ActivityWaMessageDetail.class, 5000);
        d.settle(300);
        d.click(R.id.ib_delete);
        d.waitForText(d.app.getString(R.string.are_you_sure_you_want_to_delete_wa_message), 2000);
        d.clickText("Yes");
        d.waitFor(HomeActivity.class, 10000);
        waitGone(d, "Trip");
        // Only the delivered Note remains on the server.
        assertEquals(1, wa.messages.size());
    }

    /**
     * From My WA: a WA Go message for next year's 1 June with a text (and a gallery picture) for
     * the person with the email, then back on My WA. Returns the year.
     */
    private static int createWaGo(AppDriver d, String title, String text, String email, boolean withImage) throws Exception {
        // headerIB0 on My WA opens the new-message category screen.
        d.click(R.id.headerIB0);
        d.waitFor(ActivityWaCategories.class, 5000);
        d.type(R.id.et_wa_title, title);
        d.click(R.id.btn_wa_go_category);
        // WA Go needs a delivery date, which is set from this row's date picker.
        d.click(R.id.rl_delivery_date);
        // Next calendar year keeps the date in the future whatever today is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Calendar.JUNE is 0-based, which matches DatePickerDialog's months, so no shift is needed
        // here.
        pickDate(d, year, Calendar.JUNE, 1);
        d.click(R.id.btn_next_createwa_timedetails);
        d.waitFor(ActivitySelectMsgType.class, 5000);
        d.type(R.id.et_wa_text, text);
        if (withImage) {
            d.click(R.id.btn_wa_type_image);
            d.clickText("Gallery");
            // The gallery request goes to another app, so the driver answers it with the PNG
            // file's URI; the crop screen follows, and its save returns to the text screen.
            d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(d))));
            d.waitFor(CropImageActivity.class, 5000);
            d.click(R.id.crop_save_button);
            d.waitFor(ActivitySelectMsgType.class, 5000);
        }
        d.click(R.id.btn_next);
        d.waitFor(ActivityWaFriendsParticipants.class, 5000);
        d.click(R.id.tv_add_new_participant);
        d.type(R.id.et_name, "Friend");
        d.type(R.id.et_email_address, email);
        // Done is pressed twice: once for the participant typed into the form, once for the whole
        // message.
        d.click(R.id.btn_done);
        d.click(R.id.btn_done);
        d.waitFor(HomeActivity.class, 10000);
        assertEquals("Your WA message is saved", d.latestToast());
        // The new title must show in My WA's list before the helper returns.
        d.waitForText(title, 5000);
        return year;
    }

    /** From My WA: a WA Event or After message with a text for the trustee Bob, then back on My WA. */
    private static void createEventOrAfter(AppDriver d, String title, int category, String text, String vitalValue) {
        d.click(R.id.headerIB0);
        // Unlike createWaGo there is no waitFor here; the click has already settled, so the
        // category screen is showing.
        d.type(R.id.et_wa_title, title);
        // Event and After go straight to the text screen, with no delivery date.
        d.click(category);
        d.waitFor(ActivitySelectMsgType.class, 5000);
        d.type(R.id.et_wa_text, text);
        d.click(R.id.btn_next);
        d.waitFor(ActivityWaTrusteeParticipants.class, 5000);
        // The trustee list loads from the server, so the helper waits for the trustee's row.
        d.waitForText("Bob", 5000);
        d.type(R.id.et_wa_vital_value, vitalValue);
        d.click(R.id.btn_done);
        // Done with no trustee ticked is refused, and every call checks this.
        assertEquals("Select at least one trustee", d.latestToast());
        // Ticks the check box in the trustee's own row.
        d.clickInRow("Bob", R.id.selectFriendCheckIv);
        d.click(R.id.btn_done);
        d.waitFor(HomeActivity.class, 10000);
        assertEquals("Your WA message is saved", d.latestToast());
    }

    /** Listens to the trustee tasks (their replies are checked on the server's side). */
    private static class Answers implements AddSignUpTrusteeAsyncTask.OnAddSignUpTrusteeListener,
            AcceptRejectTrusteeByIdAsyncTask.OnAcceptRejectTrusteeRequestByIdListener {
        @Override
        public void OnAddSignUpTrusteeResult(boolean success, String Message) {
        }

        @Override
        public void onAcceptRejectTrusteeRequestByIdResult(boolean success, String Message, boolean isAccept) {
        }

        @Override
        public void onError(String Message) {
            // Any error reported by either trustee task fails the test on whichever thread
            // delivers it.
            throw new AssertionError(Message);
        }
    }

    /** Settles until no view shows the text (at most 5 s). */
    private static void waitGone(AppDriver d, String text) {
        // Polls in 50 ms settles until the text is gone or 5 s have passed; the assertion then
        // reports the screen's texts.
        long end = System.currentTimeMillis() + 5000;
        while (d.findText(text) != null && System.currentTimeMillis() < end) {
            d.settle(50);
        }
        assertNull(d.describe(), d.findText(text));
    }

    /** Home's side menu → My WA. */
    private static void openMyWa(AppDriver d) {
        openMenu(d);
        d.click(R.id.menu_row_my_wa);
        d.settle(500);
    }

    /** Home's side menu → Settings → Logout. */
    private static void signOut(AppDriver d) {
        openMenu(d);
        d.signOut();
    }

    private static void openMenu(AppDriver d) {
        // Fails with the screen's description unless Home is the current screen.
        d.current(HomeActivity.class);
        // The menu button toggles the menu, so pressing it while the preference says the menu is
        // open would close it.
        if (!WaPreferences.getInstance(d.app).isMenuOpen()) {
            d.click(R.id.left_menu_iv);
        }
    }

    /** Sets the date in the date picker that shows and presses its OK. */
    private static void pickDate(AppDriver d, int year, int month, int day) {
        // Lets the picker that the row click opened come up first.
        d.settle(200);
        // Takes the last dialog Robolectric saw, which must be the date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 0-based here, unlike in AppDriver.pickDate, which takes 1 to 12.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(200);
    }

    /** A picture in the device's gallery. */
    private static File picture(AppDriver d) throws Exception {
        // The file has a fixed name in the cache directory, so each call overwrites it with a
        // blank 300 by 200 PNG.
        File file = new File(d.app.getCacheDir(), "gallery_picture.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
