/*
 * Robolectric end-to-end tests that drive the app through an AppDriver, registering users, signing
 * them in and out, and checking screens, texts and toasts. The first test runs a friendship
 * through its whole life: a request is sent, resent, cancelled, rejected, then accepted; a trustee
 * request and a chat are started from the profile; finally the friend is removed and the removal
 * is checked from both sides. The second test blocks a user and checks that he can neither find
 * nor request the blocker, then unblocks him from Settings. The third matches phone-book contacts
 * to users, sends requests and invitations, and checks what the server side recorded.
 */
package com.telvefen.jobs;

import com.telvefen.ActivitySearchFriend;
import com.telvefen.R;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.FriendHandlers;
import java.util.Map;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    @Test
    public void friendRequestSentAnsweredAndFriendDeleted() {
        AppDriver d = new AppDriver(System.out);
        // Bob registers first and signs out so that Ann, registered second, can find him by
        // searching.
        d.signUpWithEmail("Bob Stone", "bob@example.com", "secret1");
        d.signOut();
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.headerIB1);
        // Searching with an empty box must give the blank-name toast before any request is sent.
        d.click(R.id.searchFriendSearchBtn);
        assertEquals(d.app.getString(R.string.Toast_user_name_blank), d.latestToast());
        sendRequest(d, "bob", "Bob Stone");
        // The request tab lists Ann's outgoing request as pending, with Resend and Cancel.
        d.click(R.id.waContactRequest);
        d.waitForText("Request pending", 5000);
        d.clickText("Resend");
        assertEquals("Friend request sent again", d.latestToast());
        d.clickText("Cancel");
        // Cancelling asks for confirmation with a text that names the other user.
        d.waitForText(d.app.getString(R.string.want_cancel_pending_friends_dialog, "Bob Stone"), 2000);
        d.clickText("Yes");
        // Gives the cancellation time to finish before checking that the pending row is gone.
        d.settle(500);
        assertNull(d.findText("Request pending"));

        // Ann asks again; Bob rejects it.
        d.click(R.id.headerIB1);
        sendRequest(d, "bob", "Bob Stone");
        d.signOut();
        d.signIn("bob@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.waContactRequest);
        // Bob sees Ann's second request as incoming.
        d.waitForText("Incoming request", 5000);
        d.clickText("Reject");
        d.settle(500);
        assertNull(d.findText("Incoming request"));

        // Bob asks Ann; Ann accepts, and her friends list shows Bob, signed out, with his last-seen time.
        d.click(R.id.headerIB1);
        sendRequest(d, "ann", "Ann Owner");
        d.signOut();
        d.signIn("ann@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.waContactRequest);
        d.waitForText("Incoming request", 5000);
        d.clickText("Accept");
        d.click(R.id.waContacts);
        d.waitForText("Bob Stone", 5000);
        // Bob signed out a moment ago, so his row's status must be today's last-seen text.
        String status = ((TextView) d.find(R.id.adapterDetailTv1)).getText().toString();
        assertTrue(status, status.startsWith("Last seen today at"));
        d.signOut();
        // Bob's list must show Ann too, so the accepted friendship is checked from both sides.
        d.signIn("bob@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.waitForText("Ann Owner", 5000);
        d.signOut();
        d.signIn("ann@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.waitForText("Bob Stone", 5000);

        // Bob's profile: ask him to be a trustee, chat with him.
        d.clickText("Bob Stone");
        d.waitFor(com.telvefen.ActivityFriendProfile.class, 5000);
        d.waitForText("Remove WA friend", 5000);
        d.clickText("Add as trustee");
        // After the trustee request the profile offers to resend it.
        d.waitForText(d.app.getString(R.string.resend_trustee_req), 5000);
        d.click(R.id.ib_chat);
        d.waitFor(com.telvefen.chatting.ui.chats.PrivateDialogActivity.class, 5000);
        d.waitForText("Bob Stone", 2000);
        // Back from the chat leads to Home rather than to the profile.
        d.pressBack();
        d.waitFor(com.telvefen.HomeActivity.class, 5000);

        // Delete him from his profile: back on the list he is gone.
        d.clickText("Bob Stone");
        d.waitFor(com.telvefen.ActivityFriendProfile.class, 5000);
        d.clickText("Remove WA friend");
        // Once he is removed, the profile offers to add him again.
        d.waitForText("Add as WA friend", 5000);
        d.pressBack();
        d.waitFor(com.telvefen.HomeActivity.class, 5000);
        assertNull(d.findText("Bob Stone"));

        // Bob's list, reloaded from the server, no longer shows Ann.
        d.signOut();
        d.signIn("bob@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        // Gives Bob's list time to reload from the server before checking that Ann is gone.
        d.settle(1000);
        assertNull(d.findText("Ann Owner"));
    }

    @Test
    public void blockedUserIsRefusedAndUnblocked() {
        AppDriver d = new AppDriver(System.out);
        d.signUpWithEmail("Bob Stone", "bob@example.com", "secret1");
        d.signOut();
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        // Ann blocks Bob from his profile (opened from the search), unblocks him, blocks him again.
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.headerIB1);
        d.type(R.id.searchFriendTextEt, "bob");
        d.click(R.id.searchFriendSearchBtn);
        d.waitForText("Bob Stone", 10000);
        d.clickText("Bob Stone");
        d.waitFor(com.telvefen.ActivityFriendProfile.class, 5000);
        d.click(R.id.iv_block);
        d.clickText("OK");
        d.waitForText("Unblock", 5000);
        assertEquals("Bob Stone Blocked successfully", d.latestToast());
        // Unblocks and blocks again, so Bob is blocked for the rest of the test.
        d.click(R.id.iv_block);
        d.waitForText("Block", 5000);
        d.click(R.id.iv_block);
        d.clickText("OK");
        d.waitForText("Unblock", 5000);
        // Three backs unwind the profile and search screens to Home.
        d.pressBack();
        d.pressBack();
        d.pressBack();
        d.waitFor(com.telvefen.HomeActivity.class, 5000);
        d.signOut();

        // Bob no longer finds Ann; asked by her email, the server refuses his request.
        d.signIn("bob@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.headerIB1);
        d.type(R.id.searchFriendTextEt, "ann");
        d.click(R.id.searchFriendSearchBtn);
        // Ann is hidden from Bob's search.
        d.waitForText("No record found", 5000);
        d.pressBack();
        d.click(R.id.btn_add_new);
        // A name alone is refused locally with the email-or-phone toast; with Ann's email the
        // server refuses the request instead.
        d.type(R.id.et_name, "Ann Owner");
        d.click(R.id.btn_done);
        assertEquals(d.app.getString(R.string.Toast_email_phone_number_blank), d.latestToast());
        d.type(R.id.et_email_address, "ann@example.com");
        d.click(R.id.btn_done);
        d.settle(500);
        assertEquals("You can't send a friend request to this user", d.latestToast());
        d.pressBack();
        d.waitFor(com.telvefen.HomeActivity.class, 5000);
        d.signOut();

        // Ann unblocks him from Settings' blocked list.
        d.signIn("ann@example.com", "secret1");
        d.click(R.id.menu_row_settings);
        d.click(R.id.settingBlockedLay);
        d.waitForText("Bob Stone", 5000);
        // Unblocking from the row removes Bob from the blocked list.
        d.clickInRow("Bob Stone", R.id.btn_unblock);
        d.settle(500);
        assertNull(d.findText("Bob Stone"));
    }

    @Test
    public void phoneContactsMatchedAndInvited() {
        AppDriver d = new AppDriver(System.out);
        // Bob's stored number matches the German number he signs up with; Carl is no user and has
        // an email, so he can only be invited.
        d.addContact("Bob Stone", "+49 151 2345678", null);
        d.addContact("Carl Stone", "+49 170 1112223", "carl@example.com");
        d.signUpWithPhone("Bob Stone", "Germany", "1512345678", "secret1");
        d.signOut();
        d.signUpWithPhone("Ann Owner", "Germany", "1601234567", "secret1");
        // The phone page lists both Stones of Ann's phone book, Bob as the app's user.
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.headerIB1);
        d.type(R.id.searchFriendTextEt, "Stone");
        d.click(R.id.searchFriendSearchBtn);
        d.waitFor(com.telvefen.ActivityAddFriends.class, 10000);
        // Swipes the results pager to its phone-contacts page.
        d.swipe(d.find(R.id.addFriendViewPager), true);
        d.waitForText("Carl Stone", 5000);
        d.waitForText("1512345678", 5000); // Bob's contact row, now the app user's entry
        // A contact added in another app meanwhile is found by the next search.
        d.addContact("Dora Stone", "+49 170 4445556", null);
        d.app.getContentResolver().notifyChange(android.provider.ContactsContract.Contacts.CONTENT_URI, null);
        d.pressBack();
        d.current(ActivitySearchFriend.class);
        d.settle(500);
        d.type(R.id.searchFriendTextEt, "Stone");
        d.click(R.id.searchFriendSearchBtn);
        d.waitFor(com.telvefen.ActivityAddFriends.class, 10000);
        d.swipe(d.find(R.id.addFriendViewPager), true);
        d.waitForText("Dora Stone", 5000);
        // the searches' progress animations ended with their results
        d.settle(300);
        // Counts the live threads whose stack holds any frame of an inner class of
        // ActivitySearchFriend (a class name starting with its name followed by "$"), and expects
        // none.
        assertEquals(0, Thread.getAllStackTraces().values().stream().filter(frames -> java.util.Arrays.stream(frames)
                .anyMatch(f -> f.getClassName().startsWith(ActivitySearchFriend.class.getName() + "$"))).count());
        d.click(R.id.addFriendDoneBtn);
        // Done with nothing ticked must only give a toast.
        assertEquals("No contact selected", d.latestToast());
        d.clickInRow("1512345678", R.id.adapterIBFriend);
        d.clickInRow("Carl Stone", R.id.adapterIBFriend);
        // Ticking Bob as a user and Carl as a contact must give exactly one request and one
        // invitation.
        d.click(R.id.addFriendDoneBtn);
        d.settle(500);
        assertEquals("1 requests and 1 invitations sent", d.latestToast());
        // only the friend boxes were ticked: no trustee request to Bob, Carl's invitation is no trustee's
        FriendHandlers.Friends friends = FriendHandlers.friends();
        assertTrue(friends.trusteeRequests().isEmpty());
        Map<String, Object> invitation = friends.invitations().get(0);
        assertEquals(Boolean.FALSE, invitation.get("isTrustee"));
        // Picks the dialog option that returns to the friends page.
        d.clickItem(d.app.getString(R.string.alert_dialog_option_return, d.app.getString(R.string.my_wa_friends)));
        d.waitFor(com.telvefen.HomeActivity.class, 5000);
        d.click(R.id.waContactRequest);
        d.waitForText("Request pending", 5000);
        assertNotNull(d.findText("Bob Stone"));
    }

    /** From the search screen: search, tick the user as a friend, Done, back to the friends page. */
    private static void sendRequest(AppDriver d, String search, String name) {
        d.current(ActivitySearchFriend.class);
        d.type(R.id.searchFriendTextEt, search);
        d.click(R.id.searchFriendSearchBtn);
        d.waitForText(name, 10000);
        d.clickInRow(name, R.id.adapterIBFriend);
        d.click(R.id.addFriendDoneBtn);
        d.clickItem(d.app.getString(R.string.alert_dialog_option_return, d.app.getString(R.string.my_wa_friends)));
        d.waitFor(com.telvefen.HomeActivity.class, 5000);
    }
}
