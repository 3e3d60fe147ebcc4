/*
 * Covers trustees and the received-testament page. It adds trustees during onboarding and from My
 * trustees, then resends, cancels, accepts, rejects, renames and deletes requests, and it also
 * exercises delivery on demand, death reports and vital checks. Users take turns on one AppDriver
 * by signing in and out, while server state is read or moved forward through WebServiceStandIn and
 * TestamentHandlers. ownerWithTestamentAndTrustee builds the shared start for the later tests: Ann
 * with a testament and Bob as her accepted trustee. The small helpers poll the screen for text to
 * appear or disappear, because answers arrive after the clicks that ask for them.
 */
package com.telvefen.jobs;

import com.telvefen.ActivitySearchFriend;
import com.telvefen.ActivityTestamentPreview;
import com.telvefen.ActivityTestamentUserWhoDeceased;
import com.telvefen.ActivityTrusteeOf;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.AddContactTrusteesActivity;
import com.telvefen.AddTrusteesActivity;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.TestamentHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trustees, received testaments, vital checks and WA Smart, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TrusteeJobsTest {

    @Test
    public void trusteesAddedAnsweredAndKept() {
        AppDriver d = new AppDriver(null);
        // The phone contact is added before sign-up so that the contact picker can later list
        // "Cara Phone".
        d.addContact("Cara Phone", "+15550001111", null);

        // Ann's onboarding: date of birth, then Bob (a new person, by email) and Cara (a phone contact)
        d.signUpToTrusteeInfo("Ann Owner", "ann@example.com", "secret1");
        d.click(R.id.btn_done);
        d.waitFor(AddTrusteesActivity.class, 5000);
        d.pickDate(1980, 2, 3);
        // the info button tells what a trustee is
        d.click(R.id.iv_info);
        d.waitForText(d.app.getString(R.string.trustee_info_text), 2000);
        d.click(R.id.btn_close);
        d.click(R.id.btn_new_trustee);
        d.type(R.id.et_email_address, "bob@example.com");
        d.click(R.id.btn_done);
        // An email alone is refused. The blank-name toast shows and the form stays open for the
        // name to be typed.
        assertEquals(d.app.getString(R.string.Toast_name_blank), d.latestToast());
        d.type(R.id.et_name, "Bob Trust");
        d.click(R.id.btn_done);
        // The row that shows "2" takes its trustee from the phone contacts instead of a typed
        // entry.
        d.clickInRow("2", R.id.btn_from_contact_trustee);
        d.waitFor(AddContactTrusteesActivity.class, 5000);
        d.clickRow("Cara Phone");
        d.click(R.id.btn_done);
        d.waitForText("Cara Phone", 5000);
        d.click(R.id.btn_done);
        // Choosing add later finishes onboarding with the trustees chosen so far and lands on
        // Home.
        d.clickText(d.app.getString(R.string.add_later));
        d.waitFor(HomeActivity.class, 5000);

        // My trustees: + invites Dan; pending: resend to Bob, cancel Cara
        d.openSection(R.id.menu_row_my_trustees);
        addTrustee(d, "Dan New", "dan@example.com");
        // Dan has no account, so adding him sends an invitation. Ann, who is registered, later
        // gets a trustee request instead.
        assertEquals("Dan New is not on the app yet: an invitation has been sent", d.latestToast());
        d.click(R.id.waContactRequest);
        // Dan's row in the pending list confirms that the invitation is listed there too.
        d.waitForText("Dan New", 5000);
        d.clickInRow("Bob Trust", R.id.adapterBtnResend);
        assertEquals("Trustee request sent again", d.latestToast());
        // Cancelling asks for a yes_text confirmation, and gone then waits until the row leaves
        // the list.
        d.clickInRow("Cara Phone", R.id.adapterBtncancel);
        d.clickText(d.app.getString(R.string.yes_text));
        gone(d, "Cara Phone");
        assertEquals("Trustee request cancelled", d.latestToast());
        d.signOut();

        // Bob signs up, accepts, asks Ann in turn, and finds Ann in his "trustee of" list
        d.signUpWithEmail("Bob Trust", "bob@example.com", "secret1");
        d.openSection(R.id.menu_row_my_trustees);
        d.click(R.id.waContactRequest);
        // On an incoming request row the adapterBtnResend button accepts the request, after which
        // the row leaves the list.
        d.clickInRow("Ann Owner", R.id.adapterBtnResend);
        gone(d, "Ann Owner");
        // Ann is registered, so Bob's request to her goes out as a trustee request.
        addTrustee(d, "Ann Owner", "ann@example.com");
        assertEquals("Trustee request sent to Ann Owner", d.latestToast());
        d.openSection(R.id.menu_row_profile);
        d.click(R.id.rl_trustee_of);
        d.waitFor(ActivityTrusteeOf.class, 5000);
        // Because Bob accepted Ann's request, Ann is now on his trustee-of list.
        d.waitForText("Ann Owner", 5000);
        d.pressBack();
        d.signOut();

        // Ann rejects Bob's request, renames her trustee Bob, then deletes him
        d.signIn("ann@example.com", "secret1");
        d.openSection(R.id.menu_row_my_trustees);
        d.click(R.id.waContactRequest);
        d.clickInRow("Bob Trust", R.id.adapterBtncancel);
        d.clickText(d.app.getString(R.string.yes_text));
        // Rejecting Bob's request empties the incoming list, so the incoming-request label itself
        // must disappear.
        gone(d, d.app.getString(R.string.incomingRequest));
        d.click(R.id.waContacts);
        // The row is long-pressed before its edit button is clicked, and the same is done later
        // before its delete button.
        longPress(d, "Bob Trust");
        d.clickInRow("Bob Trust", R.id.iv_edit_trustee);
        d.type(R.id.dialogEditTrusteeEt, "Bobby");
        d.click(R.id.dialogYesBtn);
        d.waitForText("Bobby", 5000);
        longPress(d, "Bobby");
        d.clickInRow("Bobby", R.id.iv_delete_trustee);
        d.clickText(d.app.getString(R.string.yes_text));
        gone(d, "Bobby");
    }

    /** Buying credits answers unpaid (the billing stand-in); no purchase toast, Credits stays. */
    @Test
    public void buyingCreditsAnswersUnpaid() {
        AppDriver d = new AppDriver(null);
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        d.openSection(R.id.menu_row_credits);
        d.click(R.id.btn_buy_more_credits);
        d.waitFor(HomeActivity.class, 5000);
        d.find(R.id.btn_buy_more_credits);
        assertNotEquals("successfull", d.latestToast());
    }

    /**
     * The owner asks for delivery now (answering No first), the trustee receives the
     * testament, and reports the creator deceased.
     */
    @Test
    public void receivedTestamentDeliveredAndCreatorReportedDeceased() {
        AppDriver d = new AppDriver(null);
        ownerWithTestamentAndTrustee(d);
        d.signIn("ann@example.com", "secret1");
        receivedPage(d);
        d.click(R.id.btn_testa_deliver_now);
        // Answering No first leaves the testament undelivered, so the deliver button can be used
        // again.
        d.clickText(d.app.getString(R.string.no));
        d.click(R.id.btn_testa_deliver_now);
        d.clickText(d.app.getString(R.string.yes));
        // Two yes answers are given, one for each confirmation, before delivery is reported.
        d.clickText(d.app.getString(R.string.yes));
        d.settle(500);
        assertEquals("Your testament is delivered to your trustees", d.latestToast());
        d.signOut();

        d.signIn("bob@example.com", "secret1");
        receivedPage(d);
        // The received testament is listed under the creator's name joined directly to
        // "Testament".
        d.waitForText("Ann OwnerTestament", 5000);
        d.click(R.id.btn_testa_deceased);
        d.waitFor(ActivityTestamentUserWhoDeceased.class, 5000);
        // The deceased screen lists creators by name. Picking Ann and confirming twice sends the
        // report.
        d.clickText("Ann Owner");
        d.clickText(d.app.getString(R.string.yes));
        d.clickText(d.app.getString(R.string.yes));
        d.settle(500);
        // the screen answers nothing (its result callback is empty); the server has the report
        long bob = WebServiceStandIn.accounts().byEmail("bob@example.com").userId;
        long ann = WebServiceStandIn.accounts().byEmail("ann@example.com").userId;
        // The report is read from Ann's creator record, keyed by her user id, and that record must
        // list Bob's user id.
        assertTrue(TestamentHandlers.testaments().creators.get(ann).deceasedReports.contains(bob));
    }

    /**
     * A month passes, the owner answers the vital check and renews it (reset); a month
     * later the check goes unanswered, the trustee is asked and answers that the owner is alive.
     */
    @Test
    public void vitalChecksAnsweredByOwnerAndTrustee() {
        AppDriver d = new AppDriver(null);
        ownerWithTestamentAndTrustee(d);
        long now = System.currentTimeMillis();
        // checkVitals runs the server's vital check as if at 31 days from now, so Ann's check is
        // due when she signs in.
        TestamentHandlers.testaments().checkVitals(now + 31 * DAY);
        d.signIn("ann@example.com", "secret1");
        receivedPage(d);
        d.click(R.id.tv_vital_check_time_adp);
        // Ann clicks Yes twice in the dialog, answering and renewing the check, and the toast
        // confirms the renewal.
        d.click(R.id.dialogYesBtn);
        d.click(R.id.dialogYesBtn);
        d.waitFor(HomeActivity.class, 5000);
        d.settle(500);
        assertEquals("Your vital check is renewed", d.latestToast());
        d.signOut();

        now = System.currentTimeMillis();
        // The check is run twice, three days apart. The first run raises the check, and the
        // second, with no answer, passes it to the trustee.
        TestamentHandlers.testaments().checkVitals(now + 31 * DAY);
        TestamentHandlers.testaments().checkVitals(now + 34 * DAY);
        d.signIn("bob@example.com", "secret1");
        receivedPage(d);
        d.waitForText("Pending", 5000);
        // While the check is pending, the trustee is not yet shown the testament.
        assertNull(d.findText("Ann OwnerTestament"));
        d.click(R.id.tv_vital_check_time_adp);
        d.click(R.id.dialogYesBtn);
        // Yes and then No answers that the owner is alive, which the row then shows.
        d.click(R.id.dialogNoBtn);
        d.waitFor(HomeActivity.class, 5000);
        d.waitForText("Alive", 5000);
    }

    /**
     * One day in milliseconds is 86,400,000. The value is long, so 31 * DAY = 2,678,400,000 is
     * computed without int overflow.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Bob signs up; Ann signs up, asks Bob to be her trustee and writes a testament; Bob accepts. Ends signed out. */
    private static void ownerWithTestamentAndTrustee(AppDriver d) {
        // Bob signs up first so that Ann's request to him finds a registered user.
        d.signUpWithEmail("Bob Trust", "bob@example.com", "secret1");
        d.signOut();
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        d.openSection(R.id.menu_row_my_trustees);
        addTrustee(d, "Bob Trust", "bob@example.com");
        d.openSection(R.id.menu_row_wa_testaments);
        d.click(R.id.btn_testa_create_new);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        ((android.widget.RadioButton) d.find(R.id.radiobtn_testa_female)).setChecked(true);
        d.type(R.id.et_testa_name, "Ann Owner");
        d.type(R.id.et_testa_address1, "1 Main Street");
        d.type(R.id.et_testa_postcode, "1000");
        d.type(R.id.et_testa_city, "Brussels");
        d.type(R.id.et_testa_country, "Belgium");
        d.type(R.id.et_testa_citizenship_country, "Belgium");
        d.type(R.id.et_testa_nationality, "Belgian");
        ((android.widget.Spinner) d.find(R.id.spinr_testator_select_id)).setSelection(1);
        d.type(R.id.et_testa_id_number, "P123456");
        ((android.widget.RadioButton) d.find(R.id.radiobtn_testa_first_representative_male)).setChecked(true);
        d.type(R.id.et_testa_first_flrepresent, "Bob Trust");
        d.type(R.id.et_testa_first_representative_address1, "2 Main Street");
        d.type(R.id.et_testa_first_representative_postcode, "1000");
        d.type(R.id.et_testa_first_representative_country, "Belgium");
        d.type(R.id.et_testa_first_represent_phoneno, "0470000001");
        // Bob's email is also used as the first representative's user name.
        d.type(R.id.et_testa_first_represent_waapp_username, "bob@example.com");
        ((android.widget.RadioButton) d.find(R.id.radiobtn_testa_second_representative_male)).setChecked(true);
        d.type(R.id.et_testa_second_flrepresent, "Carl Second");
        d.type(R.id.et_testa_second_representative_address1, "3 Main Street");
        d.type(R.id.et_testa_second_representative_postcode, "1000");
        d.type(R.id.et_testa_second_representative_country, "Belgium");
        d.type(R.id.et_testa_second_represent_phoneno, "0470000002");
        d.type(R.id.et_testa_second_represent_waapp_username, "carl@example.com");
        d.click(R.id.btn_testa_next_user_info);
        d.click(R.id.btn_testa_next_optional_info);
        d.click(R.id.btn_testa_mandatory_request_next);
        d.type(R.id.et_testa_special_request, "Feed my cat");
        d.click(R.id.btn_testa_special_request_next);
        d.waitFor(ActivityTestamentPreview.class, 10000);
        d.click(R.id.btn_header_right);
        d.waitFor(HomeActivity.class, 5000);
        d.signOut();
        d.signIn("bob@example.com", "secret1");
        d.openSection(R.id.menu_row_my_trustees);
        d.click(R.id.waContactRequest);
        // Bob accepts Ann's incoming trustee request, and gone waits until that row leaves the
        // list.
        d.clickInRow("Ann Owner", R.id.adapterBtnResend);
        gone(d, "Ann Owner");
        d.signOut();
    }

    /** WA testaments, page "received" (received testaments, vital checks). */
    private static void receivedPage(AppDriver d) {
        d.openSection(R.id.menu_row_wa_testaments);
        d.click(R.id.btn_received_testament);
        // The settle gives the received list time to load before callers look for its rows.
        d.settle(500);
    }

    /** Settles until no view shows the text (5 s at most). */
    private static void gone(AppDriver d, String text) {
        long end = System.currentTimeMillis() + 5000;
        // The screen is polled every 50 ms for up to 5 s. If the text is still there, the
        // assertion message names it and the screen from describe().
        while (d.findText(text) != null && System.currentTimeMillis() < end) {
            d.settle(50);
        }
        assertNull(text + " still on " + d.describe(), d.findText(text));
    }

    /** My trustees' +, then "add new" with a name and an email. */
    private static void addTrustee(AppDriver d, String name, String email) {
        d.click(R.id.headerIB1);
        d.waitFor(ActivitySearchFriend.class, 5000);
        d.click(R.id.btn_add_new);
        d.type(R.id.et_name, name);
        d.type(R.id.et_email_address, email);
        d.click(R.id.btn_done);
        // Back after Done leaves the search screen and returns to Home.
        d.pressBack();
        d.waitFor(HomeActivity.class, 5000);
    }

    /** Long-presses the approved trustee row that shows the text. */
    private static void longPress(AppDriver d, String text) {
        android.view.View v = d.waitForText(text, 5000);
        // The text must sit inside a row with id rl_list_item. The loop climbs the parent views
        // until it reaches that row, which then takes the long press.
        while (v.getId() != R.id.rl_list_item) {
            v = (android.view.View) v.getParent();
        }
        v.performLongClick();
        // The settle lets the long press take effect before the row's buttons are clicked.
        d.settle(100);
    }
}
