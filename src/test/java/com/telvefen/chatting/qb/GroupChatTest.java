/*
 * Runs group chat end to end, with several users taking turns on one device and one
 * ChatServiceHost per test. Each user signs in through QBLoginCommand, acts, and signs out through
 * QBLogoutCommand before the next one starts. signIn, signOut and join each start a command and
 * block in await for its success broadcast, so every step finishes before the next begins. Users
 * are registered first under fixed ids, so occupant lists and sender ids can be compared as
 * numbers. What the service stored is read back through DatabaseManager.
 */
package com.telvefen.chatting.qb;

import android.database.Cursor;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.ParcelableQBDialog;
import com.telvefen.chatting.qb.commands.QBCreateGroupDialogCommand;
import com.telvefen.chatting.qb.commands.QBJoinGroupDialogCommand;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.qb.commands.QBLogoutCommand;
import com.telvefen.chatting.qb.helpers.QBGroupChatHelper;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.my_constants.MyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Group chat through the app's own commands and the group chat helper: a message sent to a group
 * reaches each of its other occupants, who get it when they sign in and join the room; a user
 * who is no occupant cannot join, and a message that can't be sent stays FAIL in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Every account shares one password, so signIn needs only the login.
     */
    private static final String PASSWORD = "group-password";

    /**
     * The id is set before sign-up, and the tests rely on the account keeping it: occupant lists
     * and sender_id are compared against these numbers.
     */
    private static void registerChatUser(int quickBloxId, String login) throws QBResponseException {
        QBUser user = new QBUser(login, PASSWORD, login + "@example.com");
        user.setId(quickBloxId);
        QBUsers.signUp(user);
    }

    private static void signIn(ChatServiceHost host, String login) throws InterruptedException {
        QBLoginCommand.start(host.app, new QBUser(login, PASSWORD, null));
        host.await(QBService.LOGIN_SUCCESS_ACTION);
    }

    private static void signOut(ChatServiceHost host) throws InterruptedException {
        QBLogoutCommand.start(host.app);
        host.await(QBService.LOGOUT_SUCCESS_ACTION);
    }

    /**
     * Wraps the dialog in a one-element ParcelableQBDialog list, the form QBJoinGroupDialogCommand
     * takes. The second test expects the combined login-and-join success action even when the room
     * refuses the user.
     */
    private static void join(ChatServiceHost host, QBDialog dialog) throws InterruptedException {
        ArrayList<ParcelableQBDialog> dialogs = new ArrayList<ParcelableQBDialog>();
        dialogs.add(new ParcelableQBDialog(dialog));
        QBJoinGroupDialogCommand.start(host.app, dialogs);
        host.await(QBService.LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION);
    }

    @Test
    public void groupMessageReachesEveryOtherOccupant() throws Exception {
        registerChatUser(9401, "gina9401");
        registerChatUser(9402, "hugo9402");
        registerChatUser(9403, "ida9403");
        // The receiver records only the actions listed here. new_message_received is listed so
        // await can see incoming messages.
        ChatServiceHost host = new ChatServiceHost(QBService.LOGIN_SUCCESS_ACTION, QBService.LOGOUT_SUCCESS_ACTION,
                QBService.CREATE_GROUP_CHAT_SUCCESS_ACTION, QBService.LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION,
                "new_message_received");
        // The helper comes from the host's own service instance, so it shares that service's chat
        // connection and cache.
        QBGroupChatHelper helper = (QBGroupChatHelper) host.service.getHelper(QBService.MULTI_CHAT_HELPER);

        // Gina creates the group with Hugo and Ida (the command joins her to its room) and writes to it.
        signIn(host, "gina9401");
        QBDialog request = new QBDialog();
        request.setName("Trip");
        request.setType(QBDialogType.GROUP);
        // Only the two other members are passed. The assertion below expects the creator's id in
        // front, giving [9401, 9402, 9403].
        request.setOccupantsIds(new ArrayList<Integer>(Arrays.asList(9402, 9403)));
        QBCreateGroupDialogCommand.start(host.app, request);
        // The created dialog comes back serialized under the room_name extra.
        QBDialog group = (QBDialog) host.await(QBService.CREATE_GROUP_CHAT_SUCCESS_ACTION).getSerializable("room_name");
        assertEquals(Arrays.asList(9401, 9402, 9403), group.getOccupants());
        // The test puts the dialog into the cache itself before any message is sent to it.
        DatabaseManager.saveDialog(host.app, group);

        // No attachment, and zero for both numeric arguments. The sender's own message is expected
        // back as new_message_received.
        helper.sendGroupMessage(group, null, "meet at nine", Consts.CONTENT_TYPE.NORMAL, 0, 0);
        host.await("new_message_received");
        // Exactly one row is expected for the dialog, with status SEND, even though the message
        // also came back as a broadcast.
        Cursor own = DatabaseManager.getAllDialogMessagesByDialogId(host.app, group.getDialogId());
        try {
            assertEquals(1, own.getCount());
            own.moveToFirst();
            assertEquals(MyConstants.CHAT_SEND_STATUS.SEND.toString(), own.getString(own.getColumnIndex("file_send_status")));
        } finally {
            own.close();
        }
        signOut(host);

        // Each other occupant gets it on joining the room after signing in.
        for (String login : new String[]{"hugo9402", "ida9403"}) {
            signIn(host, login);
            // Joining is what delivers the earlier message. The await below times out after 5 s if
            // the history does not arrive on join.
            join(host, group);
            Bundle received = host.await("new_message_received");
            // dialog_id in the broadcast ties the message to this group.
            assertEquals(group.getDialogId(), received.getString("dialog_id"));

            QBDialog cached = DatabaseManager.getDialogByDialogId(host.app, group.getDialogId());
            assertNotNull(cached);
            assertEquals("meet at nine", cached.getLastMessage());
            // The count of 1 holds for both occupants, so the second one sees no rows left in the
            // cache by the first.
            assertEquals(1, cached.getUnreadMessageCount());
            Cursor messages = DatabaseManager.getAllDialogMessagesByDialogId(host.app, group.getDialogId());
            try {
                assertEquals(1, messages.getCount());
                messages.moveToFirst();
                assertEquals("meet at nine", messages.getString(messages.getColumnIndex("body")));
                assertEquals(9401, messages.getInt(messages.getColumnIndex("sender_id")));
                // Group messages are cached with the room's JID as room_id.
                assertEquals(group.getRoomJid(), messages.getString(messages.getColumnIndex("room_id")));
            } finally {
                messages.close();
            }
            signOut(host);
        }
    }

    @Test
    public void aMessageToARoomNotJoinedStaysFailed() throws Exception {
        registerChatUser(9501, "jon9501");
        registerChatUser(9502, "kim9502");
        registerChatUser(9503, "lea9503");
        // The create action is not listed because this test creates the dialog through the chat
        // SDK, not through the app's command.
        ChatServiceHost host = new ChatServiceHost(QBService.LOGIN_SUCCESS_ACTION, QBService.LOGOUT_SUCCESS_ACTION,
                QBService.LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION, "new_message_received");
        QBGroupChatHelper helper = (QBGroupChatHelper) host.service.getHelper(QBService.MULTI_CHAT_HELPER);

        signIn(host, "jon9501");
        QBDialog request = new QBDialog();
        request.setName("Jon and Kim");
        // No dialog type is set, and only one other occupant is given, so the third user is
        // outside the occupants list.
        request.setOccupantsIds(new ArrayList<Integer>(Arrays.asList(9502)));
        QBDialog group = QBChatService.getInstance().getGroupChatManager().createDialog(request);
        signOut(host);

        // Lea is no occupant: joining is refused, and her message is kept as FAIL.
        signIn(host, "lea9503");
        // join still waits for LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION, so the command reports success
        // even though the room refuses a non-occupant. The real outcome is checked next.
        join(host, group);
        // For the room JID the chat manager's group chat is expected to report not joined.
        assertTrue(!QBChatService.getInstance().getGroupChatManager().createGroupChat(group.getRoomJid()).isJoined());
        // No await follows, so the row and its FAIL status must already be in the cache when
        // sendGroupMessage returns.
        helper.sendGroupMessage(group, null, "let me in", Consts.CONTENT_TYPE.NORMAL, 0, 0);
        Cursor messages = DatabaseManager.getAllDialogMessagesByDialogId(host.app, group.getDialogId());
        try {
            assertEquals(1, messages.getCount());
            messages.moveToFirst();
            assertEquals(MyConstants.CHAT_SEND_STATUS.FAIL.toString(), messages.getString(messages.getColumnIndex("file_send_status")));
        } finally {
            messages.close();
        }
        signOut(host);
    }
}
