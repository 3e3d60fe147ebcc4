/*
 * Robolectric end-to-end tests that drive the app through one AppDriver, which signs users up and
 * in, clicks views by id or text, types, waits for activities or text, and reads the latest toast.
 * The first test takes a testament from an attached file through input, preview, edit and
 * deletion. The second makes two friends witnesses, cancels and resends the invitations, has each
 * witness answer, record and sign, and then has the creator sign. Private helpers chain the
 * screens in a fixed order, and shownPdf reads the decrypted file only after waitForPages sees the
 * view loaded. Both tests keep accounts and testaments across sign-out and sign-in within one
 * driver.
 */
package com.telvefen.jobs;

import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

import com.telvefen.ActivityDigitalSignature;
import com.telvefen.ActivityTestamentPreview;
import com.telvefen.ActivityVoiceRecordingwithThumb;
import com.telvefen.ActivityWaSmart;
import com.telvefen.ActivityWitnessPdfPreview;
import com.telvefen.ActivityWitnessQuesAnswer;
import com.telvefen.ActivityWitnessVoiceRecord;
import com.telvefen.ActivityTestamentSelectMsgType;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.ui.friends.TestamentFriendListActivity;
import com.telvefen.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Robolectric runner supplies the Android framework inside the JVM: external storage,
 * resources, views and the PDF view.
 */
@RunWith(RobolectricTestRunner.class)
public class TestamentJobsTest {

    /**
     * Attach a document, write a testament step by step (a blank second representative
     * user name first), preview it (downloaded, decrypted, shown), then list, edit and delete it.
     */
    @Test
    public void createPreviewListEditDeleteTestament() throws Exception {
        // One driver serves the whole test, so everything done later depends on the state this
        // sign-up creates.
        AppDriver d = new AppDriver(null);
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        d.click(R.id.menu_row_wa_testaments);
        // A tiny PDF is written to external storage's Download folder so the attachment picker can
        // list it by file name.
        File doc = new File(Environment.getExternalStorageDirectory(), "Download/deeds.pdf");
        doc.getParentFile().mkdirs();
        // ISO-8859-1 maps each character to exactly one byte, so the file holds these bytes
        // unchanged.
        Files.write(doc.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes("ISO-8859-1"));
        d.click(R.id.btn_testa_attach);
        d.waitFor(ActivityTestamentSelectMsgType.class, 5000);
        // The first type button leads to the list in which the file written above must appear
        // within 5 s.
        d.click(R.id.selectMsgTypeType1IB);
        d.waitForText("deeds.pdf", 5000);
        d.clickRow("deeds.pdf");
        d.click(R.id.btn_testa_upload_attachment);
        // Answering yes confirms the upload, and the app then returns Home and shows the
        // attachment notice.
        d.clickText(d.app.getString(R.string.yes));
        d.waitFor(HomeActivity.class, 10000);
        d.waitForText("A file is attached to your testament", 1000);

        d.click(R.id.btn_testa_create_new);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        fillUserInfo(d);
        d.click(R.id.btn_testa_next_user_info);
        // The first Next is refused because fillUserInfo leaves the second representative's user
        // name blank; once it is typed, the same button moves on.
        assertEquals(d.app.getString(R.string.Toast_Testator_Second_Representive_wa_username_blank), d.latestToast());
        d.type(R.id.et_testa_second_represent_waapp_username, "carl@example.com");
        d.click(R.id.btn_testa_next_user_info);
        // A ticked bank box whose count is left empty is skipped, not parsed.
        d.click(R.id.checkbox_optional_testa_bank_accounts);
        d.click(R.id.btn_testa_next_optional_info);
        // A share typed, emptied and typed again counts once.
        d.type(R.id.et_testa_requst_rest_percent_first, "50");
        d.type(R.id.et_testa_requst_rest_percent_first, "");
        d.type(R.id.et_testa_requst_rest_percent_first, "40");
        d.type(R.id.et_testa_requst_rest_name_first, "Bob Heir");
        // A share that fills the estate to 100% counts too.
        d.type(R.id.et_testa_requst_rest_percent_second, "60");
        d.type(R.id.et_testa_requst_rest_name_second, "Cal Heir");
        // The two shares, 40 and 60, add up to exactly 100, and both must reach the preview.
        d.click(R.id.btn_testa_mandatory_request_next);
        d.type(R.id.et_testa_special_request, "Feed my cat");
        d.click(R.id.btn_testa_special_request_next);
        d.waitFor(ActivityTestamentPreview.class, 10000);
        String pdf = shownPdf(d, R.id.preview_pdfview);
        // PDF literal strings sit in parentheses and Tj is the text-show operator, so "deeds.pdf)
        // Tj" matches a shown string that ends with the attachment's name.
        assertTrue(pdf, pdf.contains("(Feed my cat)") && pdf.contains("deeds.pdf) Tj"));
        assertTrue(pdf, pdf.contains("(I leave 40% of my estate to: Bob Heir)") && pdf.contains("(I leave 60% of my estate to: Cal Heir)"));
        // Country and citizenship come from the separate fields in fillUserInfo, so these checks
        // catch the two being swapped or dropped.
        assertTrue(pdf, pdf.contains("(Country: Belgium)") && pdf.contains("(Citizen of: Netherlands)"));

        // The header's right button leaves the preview and goes back Home, where the new testament
        // is listed.
        d.click(R.id.btn_header_right);
        d.waitFor(HomeActivity.class, 5000);
        // The displayed name is read here because the edit and delete buttons are reached through
        // the row that holds this text.
        String name = ((TextView) d.find(R.id.tv_testament_name)).getText().toString();
        d.clickInRow(name, R.id.btn_edit_mytestament);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        // Only the city changes; the postcode 1000 typed earlier is kept, which is why the preview
        // must show "City: Ghent 1000".
        d.type(R.id.et_testa_city, "Ghent");
        d.click(R.id.btn_testa_next_user_info);
        d.click(R.id.btn_testa_next_optional_info);
        // With the stored share kept, an item without its heir is refused, then taken once named.
        d.type(R.id.et_testa_request_item_name_first, "Car");
        // This Next is refused because the item has no heir, so the screen stays open for the name
        // typed next.
        d.click(R.id.btn_testa_mandatory_request_next);
        d.type(R.id.et_testa_request_beneficiairy_name_first, "Cid");
        d.click(R.id.btn_testa_mandatory_request_next);
        d.click(R.id.btn_testa_special_request_next);
        d.waitFor(ActivityTestamentPreview.class, 10000);
        pdf = shownPdf(d, R.id.preview_pdfview);
        assertTrue(pdf, pdf.contains("(City: Ghent 1000)"));
        // The 40% share from the first pass must still be there after editing, beside the new
        // item.
        assertTrue(pdf, pdf.contains("(I leave Car to: Cid)") && pdf.contains("(I leave 40% of my estate to: Bob Heir)"));
        assertTrue(pdf, pdf.contains("(Country: Belgium)") && pdf.contains("(Citizen of: Netherlands)"));

        d.click(R.id.btn_header_right);
        d.waitFor(HomeActivity.class, 5000);
        d.clickInRow(name, R.id.btn_delete_mytestament);
        d.clickText(d.app.getString(R.string.yes));
        d.waitFor(HomeActivity.class, 5000);
        // After the deletion is confirmed, no view in Home may still show the testament's name.
        assertNull(d.findText(name));
    }

    /**
     * Bob and Dan ask Ann to be friends; Ann writes a testament and invites Bob, asks to go
     * on with one pending witness (refused), cancels the witnesses (make change), writes it again
     * and invites Bob and Dan; each answers the affidavit, records and signs; Ann records and
     * signs, and her signed testament names both witnesses.
     */
    @Test
    public void witnessesInvitedAnswerRecordAndSignThenCreatorSigns() throws Exception {
        AppDriver d = new AppDriver(null);
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        d.signOut();
        // Each witness signs up, searches for Ann, sends a friend request and signs out, so Ann
        // ends up with two incoming requests.
        for (String name : new String[] {"Bob", "Dan"}) {
            d.signUpWithEmail(name + " Wit", name.toLowerCase() + "@example.com", "secret1");
            d.openSection(R.id.menu_row_my_wa_friends);
            d.click(R.id.headerIB1);
            d.type(R.id.searchFriendTextEt, "ann");
            d.click(R.id.searchFriendSearchBtn);
            d.waitForText("Ann Owner", 10000);
            d.clickInRow("Ann Owner", R.id.adapterIBFriend);
            d.click(R.id.addFriendDoneBtn);
            // The dialog item's text comes from a format string that embeds the friends section's
            // title, so it is built the same way here to match.
            d.clickItem(d.app.getString(R.string.alert_dialog_option_return, d.app.getString(R.string.my_wa_friends)));
            d.waitFor(HomeActivity.class, 5000);
            d.signOut();
        }
        d.signIn("ann@example.com", "secret1");
        d.openSection(R.id.menu_row_my_wa_friends);
        d.click(R.id.waContactRequest);
        d.waitForText("Incoming request", 5000);
        // Accept is clicked twice, once for each pending request, Bob's and Dan's.
        d.clickText("Accept");
        d.clickText("Accept");

        d.openSection(R.id.menu_row_wa_testaments);
        d.click(R.id.btn_testa_create_new);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        fillUserInfo(d);
        // Here the second representative's user name is typed before the first Next, so no
        // blank-name toast appears.
        d.type(R.id.et_testa_second_represent_waapp_username, "carl@example.com");
        d.click(R.id.btn_testa_next_user_info);
        d.click(R.id.btn_testa_next_optional_info);
        d.click(R.id.btn_testa_mandatory_request_next);
        d.type(R.id.et_testa_special_request, "Feed my cat");
        d.click(R.id.btn_testa_special_request_next);
        d.waitFor(ActivityTestamentPreview.class, 10000);
        // Confirming the preview returns to the input screen, where the witness step is offered.
        d.click(R.id.btn_testa_pdf_confirm);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        d.clickLink(R.id.tv_add_witness_info);
        d.clickText(d.app.getString(R.string.send_witness_invitation));
        invite(d, "Bob Wit");
        // With only one pending invitation, Next is refused and the approval toast is shown
        // instead.
        d.click(R.id.btn_testa_next_witness);
        assertEquals(d.app.getString(R.string.toast_of_witness_request_approved_testament), d.latestToast());

        d.click(R.id.btn_header_right);
        d.waitFor(HomeActivity.class, 5000);
        String name = ((TextView) d.find(R.id.tv_testament_name)).getText().toString();
        d.clickInRow(name, R.id.btn_edit_mytestament);
        // Choosing make change cancels every witness request of this testament and reopens the
        // input.
        d.clickText(d.app.getString(R.string.make_change));
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        assertEquals("All witness requests of this testament are cancelled", d.latestToast());
        // All earlier fields are kept, so each step is passed without typing anything.
        d.click(R.id.btn_testa_next_user_info);
        d.click(R.id.btn_testa_next_optional_info);
        d.click(R.id.btn_testa_mandatory_request_next);
        d.click(R.id.btn_testa_special_request_next);
        d.waitFor(ActivityTestamentPreview.class, 10000);
        d.click(R.id.btn_testa_pdf_confirm);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        d.clickLink(R.id.tv_add_witness_info);
        d.clickText(d.app.getString(R.string.send_witness_invitation));
        // Both friends are invited through the same dialog, one after the other.
        invite(d, "Bob Wit");
        invite(d, "Dan Wit");
        d.click(R.id.btn_header_right);
        d.waitFor(HomeActivity.class, 5000);
        d.signOut();

        // Each witness signs in and out in turn, so Dan's turn starts from the state Bob's turn
        // left behind.
        witness(d, "bob@example.com");
        witness(d, "dan@example.com");

        d.signIn("ann@example.com", "secret1");
        d.openSection(R.id.menu_row_wa_testaments);
        d.click(R.id.btn_my_testament);
        d.clickInRow(name, R.id.btn_edit_mytestament);
        d.clickText(d.app.getString(R.string.confirm_wa_testament));
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        // "Approved" must appear before Next; both witnesses have confirmed by now, so this step
        // succeeds.
        d.waitForText("Approved", 5000);
        d.click(R.id.btn_testa_next_witness);
        d.waitFor(ActivityWaSmart.class, 5000);
        d.click(R.id.btn_testa_wa_smart);
        recordAndSign(d);
        // The creator's recording and signature finish with this toast back at Home.
        assertEquals("Your testament is signed", d.latestToast());
        d.clickInRow(name, R.id.btn_edit_mytestament);
        d.waitFor(ActivityWitnessPdfPreview.class, 5000);
        String pdf = shownPdf(d, R.id.pdfview_witness_preview);
        // The signed testament shown to the creator must name both witnesses.
        assertTrue(pdf, pdf.contains("Witnessed by Bob Wit") && pdf.contains("Witnessed by Dan Wit"));
    }

    /** In the open invitation dialog: picks the friend as witness, types the id, sends. */
    private static void invite(AppDriver d, String friend) {
        // Tapping the name field opens the friend list, and picking a row returns to the input
        // screen with that friend filled in.
        d.click(R.id.et_first_witness_name);
        d.waitFor(TestamentFriendListActivity.class, 5000);
        d.clickRow(friend);
        d.waitFor(ActivityWaTestamentInput.class, 5000);
        d.type(R.id.et_testa_first_witness_id_name, "ID card");
        // The ID number comes from the friend's first letter, for example "Bob Wit" gives "W-B".
        d.type(R.id.et_testa_first_witness_id_number, "W-" + friend.charAt(0));
        d.click(R.id.btn_send_invitation_first);
        // Waiting for the friend's name confirms the invitation is listed before the caller goes
        // on.
        d.waitForText(friend, 5000);
    }

    /** The witness signs in, answers yes to the affidavit, records, signs and signs out. */
    private static void witness(AppDriver d, String email) {
        d.signIn(email, "secret1");
        d.openSection(R.id.menu_row_wa_testaments);
        d.click(R.id.btn_witness_request);
        // The row's text names Ann and the PENDING status, and it must appear before it can be
        // tapped.
        d.waitForText("Ann Owner request to be his witness is PENDING", 5000);
        d.clickText("Ann Owner request to be his witness is PENDING");
        d.waitFor(ActivityWitnessQuesAnswer.class, 5000);
        // All six affidavit questions are answered yes before the confirm button is pressed.
        for (int id : new int[] {R.id.radio_first_yes, R.id.radio_second_yes, R.id.radio_third_yes,
                R.id.radio_fourth_yes, R.id.radio_fivth_yes, R.id.radio_sixth_yes}) {
            d.click(id);
        }
        d.click(R.id.btn_testa_witness_confirm);
        d.waitFor(ActivityWitnessVoiceRecord.class, 5000);
        recordAndSign(d);
        assertEquals("Thank you, you are a witness of this testament", d.latestToast());
        // After signing, the same request row must change to CONFIRMED.
        d.waitForText("Ann Owner request to be his witness is CONFIRMED", 5000);
        d.clickText("Ann Owner request to be his witness is CONFIRMED");
        d.waitFor(ActivityWitnessPdfPreview.class, 5000);
        // Only the page count is checked here; the preview's file text is not read.
        waitForPages(d, R.id.pdfview_witness_preview);
        d.pressBack();
        d.waitFor(HomeActivity.class, 5000);
        d.signOut();
    }

    /** On the voice record screen: holds the record button 2 s, then signs; returns at Home. */
    private static void recordAndSign(AppDriver d) {
        d.click(R.id.imgbtn_voice_recording);
        d.waitFor(ActivityVoiceRecordingwithThumb.class, 5000);
        // The record button is held for 2000 ms, after which the app returns to the voice record
        // screen.
        d.hold(R.id.voice_thumb_hold_button, 2000);
        d.waitFor(ActivityWitnessVoiceRecord.class, 5000);
        // The driver settles for 500 ms before the signature button is pressed.
        d.settle(500);
        d.click(R.id.btn_testa_witness_signature);
        d.waitFor(ActivityDigitalSignature.class, 5000);
        // The swipe across the signature pad draws a stroke, so Done has a signature to save.
        d.swipe(d.find(R.id.fl_signature_pad), true);
        d.click(R.id.btn_signature_done);
        // Both the witness and the creator flows return Home after signing, within 10 s.
        d.waitFor(HomeActivity.class, 10000);
    }

    /** Waits for the preview's PDF view to load the decrypted testament; returns the file's text. */
    private static String shownPdf(AppDriver d, int id) throws Exception {
        waitForPages(d, id);
        // Both previews decrypt into this same file in the app's files directory, so it is read
        // only after the view has loaded it.
        File file = new File(d.app.getFilesDir(), "Testament/dectestament.pdf");
        // Decoding as ISO-8859-1 turns every byte into one character, so binary parts never make
        // the decode fail and the text operators can be searched.
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    /** Waits until the PDF view with the id shows its document (one page). */
    private static void waitForPages(AppDriver d, int id) {
        PDFView view = (PDFView) d.find(id);
        // The view is polled every 50 ms for up to 10 s; if it still has no pages then, the
        // assertion below fails.
        long end = System.currentTimeMillis() + 10000;
        while (view.getPageCount() == 0 && System.currentTimeMillis() < end) {
            d.settle(50);
        }
        // The testament PDF is expected to have exactly one page.
        assertEquals(1, view.getPageCount());
    }

    /** Types the testament's user info, all but the second representative's WA user name. */
    private static void fillUserInfo(AppDriver d) {
        check(d, R.id.radiobtn_testa_male);
        d.type(R.id.et_testa_name, "Ann Owner");
        d.type(R.id.et_testa_address1, "1 Main Street");
        d.type(R.id.et_testa_postcode, "1000");
        d.type(R.id.et_testa_city, "Brussels");
        d.type(R.id.et_testa_country, "Belgium");
        d.type(R.id.et_testa_citizenship_country, "Netherlands");
        d.type(R.id.et_testa_nationality, "Belgian");
        ((Spinner) d.find(R.id.spinr_testator_select_id)).setSelection(1);
        d.type(R.id.et_testa_id_number, "P123456");
        check(d, R.id.radiobtn_testa_first_representative_female);
        d.type(R.id.et_testa_first_flrepresent, "Bea First");
        d.type(R.id.et_testa_first_representative_address1, "2 Main Street");
        d.type(R.id.et_testa_first_representative_postcode, "1000");
        d.type(R.id.et_testa_first_representative_country, "Belgium");
        d.type(R.id.et_testa_first_represent_phoneno, "0470000001");
        d.type(R.id.et_testa_first_represent_waapp_username, "bea@example.com");
        check(d, R.id.radiobtn_testa_second_representative_male);
        d.type(R.id.et_testa_second_flrepresent, "Carl Second");
        d.type(R.id.et_testa_second_representative_address1, "3 Main Street");
        d.type(R.id.et_testa_second_representative_postcode, "1000");
        d.type(R.id.et_testa_second_representative_country, "Belgium");
        d.type(R.id.et_testa_second_represent_phoneno, "0470000002");
    }

    /**
     * The button is set checked directly, not clicked, and the driver then settles for 100 ms
     * before the next field is typed.
     */
    private static void check(AppDriver d, int id) {
        ((android.widget.CompoundButton) d.find(id)).setChecked(true);
        d.settle(100);
    }
}
