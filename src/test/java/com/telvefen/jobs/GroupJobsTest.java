/*
 * Covers groups, secret groups and broadcasts end to end on one device through AppDriver, and
 * friends() builds the friendships every test starts from. pickFriends opens the friend picker and
 * returns to whichever screen opened it. openSecretGroups swipes to the third chat page. Checks
 * the UI cannot show run through a second QBChatService signed in as a user, or read state back
 * from GroupHandlers and WebServiceStandIn.accounts(). Emails are derived from display names by
 * email(), so names passed to friends() must differ even when case is ignored.
 */
package com.telvefen.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.users.model.QBUser;
import com.telvefen.ActivityAcceptSecretGroup;
import com.telvefen.ActivityAddFriends;
import com.telvefen.ActivityCreateGroup;
import com.telvefen.ActivityCreateMyBroadcasts;
import com.telvefen.ActivityCreateSecretGroup;
import com.telvefen.ActivityEditGroup;
import com.telvefen.ActivityFillSecretGroup;
import com.telvefen.ActivitySearchFriend;
import com.telvefen.ActivitySelectFriends;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.ui.chats.BroadcastDialogActivity;
import com.telvefen.chatting.ui.chats.GroupDialogActivity;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.GroupHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Every account these tests create shares this one password, so sign-up and sign-in must
     * always use it.
     */
    private static final String PASSWORD = "secret1";

    /**
     * Signs up the others and then the owner, who sends each a friend request through Friends' search; each
     * other signs in and accepts it in Friends, Requests. Ends signed in as the owner, at Home.
     */
    static AppDriver friends(String owner, String... others) {
        // Three phases run in a fixed order: the others sign up, the owner sends requests, and the
        // others accept. With friends("Ann", "Bob", "Cid"), Bob and Cid sign up and out, Ann signs
        // up and sends two requests, Bob and then Cid accept, and the driver signs in as Ann
        // again. An empty others array just signs the owner up, out and back in.
        AppDriver d = new AppDriver(System.out);
        for (String other : others) {
            d.signUpWithEmail(other, email(other), PASSWORD);
            d.signOut();
        }
        d.signUpWithEmail(owner, email(owner), PASSWORD);
        for (String other : others) {
            d.openSection(R.id.menu_row_my_wa_friends);
            d.click(R.id.headerIB1);
            d.waitFor(ActivitySearchFriend.class, 5000);
            // The search term is the lowercased name, for example bob for Bob, while the result
            // row is found by the name exactly as given.
            d.type(R.id.searchFriendTextEt, other.toLowerCase());
            d.click(R.id.searchFriendSearchBtn);
            d.waitFor(ActivityAddFriends.class, 10000);
            d.waitForText(other, 5000);
            d.clickInRow(other, R.id.adapterIBFriend);
            d.click(R.id.addFriendDoneBtn);
            d.clickItem(d.app.getString(R.string.alert_dialog_option_return, d.app.getString(R.string.my_wa_friends)));
            d.waitFor(HomeActivity.class, 5000);
        }
        d.signOut();
        for (String other : others) {
            d.signIn(email(other), PASSWORD);
            d.openSection(R.id.menu_row_my_wa_friends);
            d.click(R.id.waContactRequest);
            d.waitForText(owner, 5000);
            // The owner's row is accepted through its accept button; the settle lets the answer go
            // through before signing out.
            d.clickInRow(owner, R.id.adapterBtnAccept);
            d.settle(500);
            d.signOut();
        }
        d.signIn(email(owner), PASSWORD);
        return d;
    }

    private static String email(String name) {
        return name.toLowerCase() + "@example.com";
    }

    @Test
    public void groupCreatedChattedEditedAndLeft() throws Exception {
        AppDriver d = friends("Ann", "Bob", "Cid");
        d.openSection(R.id.menu_row_my_chat);
        d.click(R.id.myChatGroupBtn);
        d.click(R.id.headerIB1);
        d.waitFor(ActivityCreateGroup.class, 5000);
        d.type(R.id.createGroupGroupNameET, "Hikers");
        // Only one friend is picked at first, so the create button must refuse with the
        // at-least-two-members toast; picking Cid next meets the rule.
        pickFriends(d, R.id.createGroupAddContactBtn, "Bob");
        d.click(R.id.createGroupCreateGroupBtn);
        assertEquals(d.app.getString(R.string.Toast_select_atleast_2_members), d.latestToast());
        pickFriends(d, R.id.createGroupAddContactBtn, "Cid");
        d.click(R.id.createGroupImage);
        d.clickText("Gallery");
        // answerOutside supplies the result the gallery would return, a file URI to a generated
        // picture, which opens the cropper; saving returns to the create screen.
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(d))));
        d.waitFor(CropImageActivity.class, 5000);
        d.click(R.id.crop_save_button);
        d.waitFor(ActivityCreateGroup.class, 5000);
        d.click(R.id.createGroupCreateGroupBtn);
        d.waitFor(GroupDialogActivity.class, 10000);
        // The count of three is Ann plus the two picked friends.
        d.waitForText("3 members", 2000);
        d.type(R.id.message_edittext, "Hello hikers");
        d.click(R.id.send_button);
        d.waitForText("Hello hikers", 5000);

        // The title opens the group's details: a new name, and Cid taken out.
        d.click(R.id.tv_title);
        d.waitFor(ActivityEditGroup.class, 5000);
        d.waitForText("Cid", 5000);
        d.click(R.id.editGroupNameIv);
        d.type(R.id.dialogEditGroupNameEt, "Trail friends");
        d.click(R.id.dialogYesBtn);
        d.waitForText("Trail friends", 5000);
        // The picker toggles selections, so picking Cid again on the edit screen takes him out and
        // the header then shows 2 members.
        pickFriends(d, R.id.createGroupAddContactBtn, "Cid");
        d.waitFor(ActivityEditGroup.class, 5000);
        assertNull(d.findText("Cid"));
        d.click(R.id.btn_back);
        d.waitFor(GroupDialogActivity.class, 5000);
        d.waitForText("Trail friends", 2000);
        d.waitForText("2 members", 2000);
        d.pressBack();

        // Bob reads it and leaves the group.
        d.signOut();
        d.signIn(email("Bob"), PASSWORD);
        d.openSection(R.id.menu_row_my_chat);
        d.click(R.id.myChatGroupBtn);
        // The group list previews the last message as sender, colon, text.
        d.waitForText("Ann: Hello hikers", 5000);
        d.clickItem("Trail friends");
        d.waitFor(GroupDialogActivity.class, 5000);
        d.waitForText("Hello hikers", 5000);
        d.pressBack();

        // Ann's phone makes "Choir practice" with Bob while he is signed in; the app starts again
        // (its login joins the groups it had cached), the group reaches his list, he opens it and
        // his message reaches the room.
        QBChatService annPhone = phone("Ann");
        // The occupant list is a mutable ArrayList holding Bob's id cast to int; the group is
        // created on the server by the other connection, bypassing the app.
        QBDialog request = new QBDialog();
        request.setName("Choir practice");
        request.setOccupantsIds(new ArrayList<Integer>(Collections.singletonList((int) account("Bob").quickBloxId)));
        QBDialog choir = annPhone.getGroupChatManager().createDialog(request);
        QBGroupChat room = annPhone.getGroupChatManager().createGroupChat(choir.getRoomJid());
        room.join();
        // heard records message bodies as they reach the room, and the assertion after Bob's send
        // expects exactly his one message.
        final List<String> heard = new ArrayList<String>();
        room.addMessageListener(new QBMessageListener<QBGroupChat>() {
            public void processMessage(QBGroupChat chat, QBChatMessage message) {
                heard.add(message.getBody());
            }
        });
        d.relaunch();
        d.waitFor(HomeActivity.class, 10000);
        d.settle(1000);
        d.openSection(R.id.menu_row_my_chat);
        d.click(R.id.myChatGroupBtn);
        d.clickItem("Choir practice");
        d.waitFor(GroupDialogActivity.class, 5000);
        d.type(R.id.message_edittext, "Count me in");
        d.click(R.id.send_button);
        d.settle(500);
        assertEquals(Collections.singletonList("Count me in"), heard);
        d.pressBack();
        d.clickItem("Trail friends");
        d.waitFor(GroupDialogActivity.class, 5000);
        d.click(R.id.tv_title);
        d.waitFor(ActivityEditGroup.class, 5000);
        // On a member's edit screen this button id leaves the group, confirmed with Yes, after
        // which HomeActivity no longer lists it.
        d.click(R.id.createGroupCreateGroupBtn);
        d.clickText("Yes");
        d.waitFor(HomeActivity.class, 5000);
        assertNull(d.findText("Trail friends"));
        // get(0) takes the first of Ann's groups recorded by GroupHandlers, expected to be Trail
        // friends with an http image URL from the crop upload. Only Ann remains a member after
        // Cid's removal and Bob's leaving.
        GroupHandlers.Group group = GroupHandlers.groups().groupsOf(account("Ann").userId).get(0);
        assertEquals("Trail friends", group.name);
        assertTrue(group.image.startsWith("http"));
        assertEquals(Collections.singleton(account("Ann").userId), group.members.keySet());
    }

    @Test
    public void secretGroupJoinedWithItsPin() throws Exception {
        AppDriver d = friends("Ann", "Bob");
        openSecretGroups(d);
        d.click(R.id.headerIB1);
        d.waitFor(ActivityCreateSecretGroup.class, 5000);
        d.type(R.id.createSecretGroupGroupNameET, "Secret club");
        d.click(R.id.nextSecretGroupBtn);
        d.waitFor(ActivityFillSecretGroup.class, 5000);
        d.type(R.id.et_participantSecretGoup, "Annie");
        // Ann's PIN, 1234, goes into four one-digit boxes; Bob's wrong and right attempts later
        // use the same scheme.
        typePin(d, "1234", R.id.et_pass1fillSecret, R.id.et_pass2fillSecret, R.id.et_pass3fillSecret, R.id.et_pass4fillSecret);
        pickFriends(d, R.id.fillSecretGroupAddContactBtn, "Bob");
        d.click(R.id.createSecretGroupBtn);
        d.waitFor(GroupDialogActivity.class, 10000);
        d.waitForText("Secret club", 2000);
        d.type(R.id.message_edittext, "Secret hello");
        d.click(R.id.send_button);
        d.waitForText("Secret hello", 5000);
        d.pressBack();

        d.signOut();
        d.signIn(email("Bob"), PASSWORD);
        openSecretGroups(d);
        d.clickItem("Secret club");
        d.waitFor(ActivityAcceptSecretGroup.class, 5000);
        d.waitForText("Invited by Ann", 2000);
        d.type(R.id.et_secretNameAcceptSecret, "Bobby");
        // 9999 differs from the group's 1234, so the app must answer Wrong password and stay on
        // the accept screen; retyping 1234 into the same boxes then joins him.
        typePin(d, "9999", R.id.et_pass1AcceptSecret, R.id.et_pass2AcceptSecret, R.id.et_pass3AcceptSecret, R.id.et_pass4AcceptSecret);
        d.click(R.id.btn_acceptSecretGroup);
        d.settle(500);
        assertEquals("Wrong password", d.latestToast());
        typePin(d, "1234", R.id.et_pass1AcceptSecret, R.id.et_pass2AcceptSecret, R.id.et_pass3AcceptSecret, R.id.et_pass4AcceptSecret);
        d.click(R.id.btn_acceptSecretGroup);
        d.waitFor(GroupDialogActivity.class, 10000);
        assertEquals("You have joined the secret group", d.latestToast());
        // The members text is built from the resource with the count 2, for Ann and Bob.
        d.waitForText(d.app.getString(R.string.chat_screens_members, 2), 5000);
        d.waitForText("Secret hello", 5000);
        d.type(R.id.message_edittext, "Hi from Bob");
        d.click(R.id.send_button);
        d.waitForText("Hi from Bob", 5000);
    }

    @Test
    public void broadcastReachesEachMemberAsAPrivateMessage() throws Exception {
        AppDriver d = friends("Ann", "Bob", "Cid");
        d.openSection(R.id.menu_row_my_broadcasts);
        d.click(R.id.headerIB1);
        d.waitFor(ActivityCreateMyBroadcasts.class, 5000);
        d.type(R.id.et_createGroupName, "Family news");
        pickFriends(d, R.id.createGroupAddContactBtn, "Bob");
        d.click(R.id.createGroupCreateGroupBtn);
        // Broadcasts follow the same two-member minimum as groups.
        assertEquals(d.app.getString(R.string.Toast_select_atleast_2_members), d.latestToast());
        pickFriends(d, R.id.createGroupAddContactBtn, "Cid");
        d.click(R.id.createGroupCreateGroupBtn);
        d.waitFor(HomeActivity.class, 5000);
        d.clickItem("Family news");
        d.waitFor(BroadcastDialogActivity.class, 10000);
        d.type(R.id.message_edittext, "Dinner at eight");
        d.click(R.id.send_button);
        d.waitForText("Dinner at eight", 5000);
        d.pressBack();
        // Each member finds it in his chats, in a private chat with Ann.
        for (String member : new String[] {"Bob", "Cid"}) {
            d.signOut();
            d.signIn(email(member), PASSWORD);
            d.openSection(R.id.menu_row_my_chat);
            d.waitForText("Dinner at eight", 5000);
            d.clickItem("Ann");
            d.waitFor(PrivateDialogActivity.class, 5000);
            d.waitForText("Dinner at eight", 5000);
            d.pressBack();
        }
    }

    /** Chats, third page (secret groups): two swipes from the first. */
    private static void openSecretGroups(AppDriver d) {
        // Each of the two forward swipes looks up the pager again before acting on it.
        d.openSection(R.id.menu_row_my_chat);
        d.swipe(d.find(R.id.myChatsViewPager), true);
        d.swipe(d.find(R.id.myChatsViewPager), true);
    }

    private static void typePin(AppDriver d, String pin, int... boxes) {
        // Reads exactly the first four boxes and four characters: a shorter pin or fewer than four
        // boxes throws an index exception, and any extra boxes are ignored.
        for (int i = 0; i < 4; i++) {
            d.type(boxes[i], pin.substring(i, i + 1));
        }
    }

    /** Opens the friend picker with the button and toggles the named friends, then Done. */
    private static void pickFriends(AppDriver d, int button, String... names) {
        // The current screen's class is recorded before the picker opens, so Done can wait for a
        // return to that same screen, whether create, fill-secret or edit.
        Class<? extends Activity> back = d.current().getClass();
        d.click(button);
        d.waitFor(ActivitySelectFriends.class, 5000);
        for (String name : names) {
            d.clickInRow(name, R.id.selectFriendCheckIv);
        }
        d.click(R.id.dialogYesBtn);
        d.waitFor(back, 5000);
    }

    /** The named user's other phone: a second chat connection, signed in. */
    private static QBChatService phone(String name) throws Exception {
        // The constructor is not public, so reflection creates a separate QBChatService; unlike
        // CallJobsTest's phone, no call client is attached, only the login.
        Constructor<QBChatService> c = QBChatService.class.getDeclaredConstructor();
        c.setAccessible(true);
        QBChatService phone = c.newInstance();
        phone.login(new QBUser(null, "12345678", account(name).qbUserName()));
        return phone;
    }

    private static Accounts.Account account(String name) {
        // Finds only accounts whose email follows email(name), so every user must have been
        // created through it.
        return WebServiceStandIn.accounts().byEmail(email(name));
    }

    /** A picture in the device's gallery. */
    private static File picture(AppDriver d) throws Exception {
        // The fixed file name means repeated calls overwrite the same file in the cache directory.
        File file = new File(d.app.getCacheDir(), "gallery_picture.png");
        FileOutputStream out = new FileOutputStream(file);
        // A blank 300 by 200 ARGB_8888 bitmap is written as PNG; PNG is lossless, so the quality
        // argument of 100 has no effect.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
