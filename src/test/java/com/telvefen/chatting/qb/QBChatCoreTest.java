/*
 * Exercises the sign-in and private chat paths of QBService through ChatServiceHost. It also
 * covers one Activity whose base class reacts to the service's broadcasts. Two users share one
 * device and one cache. The first signs in, sends, and logs out, which is expected to clear the
 * cached dialog. The second then signs in and must receive the message sent while they were
 * offline. The refusal tests read the LOGIN_FAIL_ACTION extras directly, then check that
 * BaseActivity routes the same broadcast to onFailAction and shows the error text as a toast.
 */
package com.telvefen.chatting.qb;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.qb.commands.QBLogoutCommand;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.chatting.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat core through the app's own commands and helper: chat sign-in, a private message from
 * one user to the other (who is offline, then signs in on the same device), a refused sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QBChatCoreTest {

    private static final String PASSWORD = "chat-password";

    /** What the web service stand-in does for each account: a chat user under its quickBloxId. */
    private static QBUser registerChatUser(int quickBloxId, String login) throws QBResponseException {
        QBUser user = new QBUser(login, PASSWORD, login + "@example.com");
        user.setId(quickBloxId);
        // The signed-up user is returned, but the tests ignore it and refer to accounts by id and
        // login.
        return QBUsers.signUp(user);
    }

    @Test
    public void signInAndPrivateMessageReachesTheOtherUser() throws Exception {
        registerChatUser(9101, "alice9101");
        registerChatUser(9102, "bob9102");
        ChatServiceHost host = new ChatServiceHost(QBService.LOGIN_SUCCESS_ACTION, QBService.LOGOUT_SUCCESS_ACTION,
                "new_message_received");
        QBPrivateChatHelper helper = (QBPrivateChatHelper) host.service.getHelper(QBService.PRIVATE_CHAT_HELPER);

        // Alice signs in by login name and writes to Bob, who is not signed in.
        QBLoginCommand.start(host.app, new QBUser("alice9101", PASSWORD, null));
        // The qb_user extra carries the signed-in user. Its id matching the sign-up id shows the
        // login name found the right account.
        Bundle login = host.await(QBService.LOGIN_SUCCESS_ACTION);
        assertEquals(Integer.valueOf(9101), ((QBUser) login.getSerializable("qb_user")).getId());
        assertTrue(QBChatService.getInstance().isLoggedIn());

        // The argument order differs from sendGroupMessage: attachment, body, then the recipient
        // id 9102. The private dialog must be cached right away, with no broadcast awaited.
        helper.sendPrivateMessage(null, "hello bob", 9102, Consts.CONTENT_TYPE.NORMAL, 0, 0, false, false);
        QBDialog aliceDialog = DatabaseManager.getExistPrivateDialog(host.app, 9102);
        assertNotNull(aliceDialog);

        // Alice signs out of the app; Bob signs in on the same device, by email.
        QBLogoutCommand.start(host.app);
        host.await(QBService.LOGOUT_SUCCESS_ACTION);
        assertFalse(QBChatService.getInstance().isLoggedIn());
        // Logging out is expected to clear the cached private dialog, so the second user starts
        // from an empty cache on the same device.
        assertEquals(null, DatabaseManager.getExistPrivateDialog(host.app, 9102));

        // This time the login is null and only the email is given, covering sign-in by email.
        QBLoginCommand.start(host.app, new QBUser(null, PASSWORD, "bob9102@example.com"));
        host.await(QBService.LOGIN_SUCCESS_ACTION);
        // The offline message arrives after sign-in. Since received keeps every matching
        // broadcast, this await finds it even if it came during the login await.
        host.await("new_message_received");

        QBDialog bobDialog = DatabaseManager.getExistPrivateDialog(host.app, 9101);
        assertNotNull(bobDialog);
        // Both sides use the same dialog id, so the recipient files the message under the dialog
        // the sender created.
        assertEquals(aliceDialog.getDialogId(), bobDialog.getDialogId());
        assertEquals(1, bobDialog.getUnreadMessageCount());
        Cursor messages = DatabaseManager.getAllDialogMessagesByDialogId(host.app, bobDialog.getDialogId());
        try {
            assertEquals(1, messages.getCount());
            messages.moveToFirst();
            assertEquals("hello bob", messages.getString(messages.getColumnIndex("body")));
            assertEquals(9101, messages.getInt(messages.getColumnIndex("sender_id")));
            // content_type is stored as the enum constant's name.
            assertEquals("NORMAL", messages.getString(messages.getColumnIndex("content_type")));
        } finally {
            messages.close();
        }
        // Runs anything the last broadcasts posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedSignInBroadcastsTheFailAction() throws Exception {
        registerChatUser(9201, "carol9201");
        // The success action is registered only so that hasReceived can show it never arrived.
        ChatServiceHost host = new ChatServiceHost(QBService.LOGIN_SUCCESS_ACTION, QBService.LOGIN_FAIL_ACTION);

        QBLoginCommand.start(host.app, new QBUser("carol9201", "wrong-password", null));
        Bundle fail = host.await(QBService.LOGIN_FAIL_ACTION);

        // 401 is the HTTP Unauthorized status. The fail extras carry it together with the action
        // name and the QBResponseException itself.
        assertEquals(401, fail.getInt("error_code"));
        assertEquals(QBService.LOGIN_FAIL_ACTION, fail.getString("action"));
        assertTrue(fail.getSerializable("error") instanceof QBResponseException);
        assertFalse(host.hasReceived(QBService.LOGIN_SUCCESS_ACTION));
        assertFalse(QBChatService.getInstance().isLoggedIn());
    }

    /** A screen's failAction: it hides the progress and hands the fail action to onFailAction. */
    public static class LoginScreen extends BaseActivity {
        /**
         * Set by onFailAction, and stays null unless the fail broadcast reaches this screen.
         */
        String failedAction;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A success broadcast would throw inside this command and fail the test.
            addAction(QBService.LOGIN_SUCCESS_ACTION, new Command() {
                @Override
                public void execute(Bundle extras) {
                    throw new AssertionError("signed in with a wrong password");
                }
            });
            // The inherited failAction is used unchanged, so the test checks the base class's
            // routing, not code of its own.
            addAction(QBService.LOGIN_FAIL_ACTION, failAction);
        }

        @Override
        protected void onFailAction(String action) {
            failedAction = action;
        }
    }

    @Test
    public void refusedSignInReachesTheScreensFailAction() throws Exception {
        registerChatUser(9301, "dave9301");
        ChatServiceHost host = new ChatServiceHost(QBService.LOGIN_FAIL_ACTION);
        // setup() takes the activity through onCreate to resumed, so its actions are registered
        // before the command starts.
        ActivityController<LoginScreen> controller = Robolectric.buildActivity(LoginScreen.class).setup();
        LoginScreen screen = controller.get();
        // Progress is shown first so that failAction has something to hide.
        screen.showProgress();

        // The screen is the context here, and the test relies on the host's application-wide queue
        // still picking up the started Intent.
        QBLoginCommand.start(screen, new QBUser("dave9301", "wrong-password", null));
        host.await(QBService.LOGIN_FAIL_ACTION);
        // One more idle, so anything the screen's handling posted to the main looper has run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(QBService.LOGIN_FAIL_ACTION, screen.failedAction);
        // The toast shows the error text Unauthorized, which matches status 401.
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
