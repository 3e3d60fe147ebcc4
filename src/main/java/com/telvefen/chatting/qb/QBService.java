/*
 * Maps action strings to prebuilt command objects and runs them one by one on a single worker
 * thread. onCreate initialises the chat SDK, builds the private and group chat helpers, and hands
 * them to the commands that need them, so commands and bound screens share the same helper
 * instances. onStartCommand only looks up and queues a command; results travel back through the
 * broadcast actions each command was given. Helpers are fetched by integer id through the binder,
 * and the caller casts them.
 */
package com.telvefen.chatting.qb;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.quickblox.chat.QBChatService;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBAddFriendCommand;
import com.telvefen.chatting.qb.commands.QBCreateGroupDialogCommand;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.qb.commands.QBJoinGroupDialogCommand;
import com.telvefen.chatting.qb.commands.QBLoadAttachFileCommand;
import com.telvefen.chatting.qb.commands.QBLoginCommand;
import com.telvefen.chatting.qb.commands.QBLogoutAndDestroyChatCommand;
import com.telvefen.chatting.qb.commands.QBLogoutCommand;
import com.telvefen.chatting.qb.commands.QBReloginCommand;
import com.telvefen.chatting.qb.commands.QBUpdateDialogCommand;
import com.telvefen.chatting.qb.commands.QBUpdateStatusMessageCommand;
import com.telvefen.chatting.qb.helpers.QBGroupChatHelper;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat service. Each QB*Command.start(...) sends it an Intent whose action names the command;
 * the command runs on the service's worker thread and answers with a local broadcast (its success
 * or fail action). Screens bind to it for its helpers (getHelper(PRIVATE_CHAT_HELPER), group chat: MULTI_CHAT_HELPER).
 */
public class QBService extends Service {

    /**
     * Keys into the helpers map, not indexes; getHelper with any other value returns null.
     */
    public static final int PRIVATE_CHAT_HELPER = 2;
    public static final int MULTI_CHAT_HELPER = 3;

    /**
     * Each request action is paired below with the success and fail actions its command
     * broadcasts; receivers must match these exact strings.
     */
    public static final String LOGIN_ACTION = "login_action";
    public static final String LOGIN_SUCCESS_ACTION = "login_success_action";
    public static final String LOGIN_FAIL_ACTION = "login_fail_action";
    public static final String LOGOUT_ACTION = "logout_action";
    public static final String LOGOUT_SUCCESS_ACTION = "logout_success_action";
    public static final String LOGOUT_FAIL_ACTION = "logout_fail_action";
    public static final String LOGOUT_AND_DESTROY_CHAT_ACTION = "logout_and_destroy_chat_action";
    public static final String LOGOUT_AND_DESTROY_CHAT_SUCCESS_ACTION = "logout_and_destroy_chat_success_action";
    public static final String LOGOUT_AND_DESTROY_CHAT_FAIL_ACTION = "logout_and_destroy_chat_fail_action";
    /**
     * Relogin reports through LOGIN_SUCCESS_ACTION and LOGIN_FAIL_ACTION, so a listener can not
     * tell a relogin from a first login by action alone.
     */
    public static final String RELOGIN_ACTION = "relogin_action";
    public static final String JOIN_GROUP_CHAT_ACTION = "join_group_chat_action";
    /**
     * Success action for joining group dialogs; its name differs from the request action's, so
     * receivers register for this constant rather than one built from JOIN_GROUP_CHAT.
     */
    public static final String LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION = "login_and_join_chats_sucess_action";
    public static final String JOIN_GROUP_CHAT_FAIL_ACTION = "join_group_chat_fail_action";
    public static final String CREATE_PRIVATE_CHAT_ACTION = "create_private_chat_action";
    public static final String CREATE_PRIVATE_CHAT_SUCCESS_ACTION = "create_private_chat_success_action";
    public static final String CREATE_PRIVATE_CHAT_FAIL_ACTION = "create_private_chat_fail_action";
    public static final String CREATE_GROUP_CHAT_ACTION = "create_group_chat_action";
    public static final String CREATE_GROUP_CHAT_SUCCESS_ACTION = "create_group_chat_success_action";
    public static final String CREATE_GROUP_CHAT_FAIL_ACTION = "create_group_chat_fail_action";
    public static final String UPDATE_DIALOG_ACTION = "update_dialog_action";
    public static final String UPDATE_DIALOG_SUCCESS_ACTION = "update_dialog_success_action";
    public static final String UPDATE_DIALOG_FAIL_ACTION = "update_dialog_fail_action";
    public static final String ADD_FRIEND_ACTION = "add_friend_action";
    public static final String ADD_FRIEND_SUCCESS_ACTION = "add_friend_success_action";
    public static final String ADD_FRIEND_FAIL_ACTION = "add_friend_fail_action";
    public static final String UPDATE_STATUS_MESSAGE_ACTION = "update_status_message_action";
    public static final String UPDATE_STATUS_MESSAGE_SUCCESS_ACTION = "update_status_message_success_action";
    public static final String UPDATE_STATUS_MESSAGE_FAIL_ACTION = "update_status_message_fail_action";
    public static final String LOAD_ATTACH_FILE_ACTION = "load_attach_file_action";
    public static final String LOAD_ATTACH_FILE_SUCCESS_ACTION = "load_attach_file_success_action";
    public static final String LOAD_ATTACH_FILE_FAIL_ACTION = "load_attach_file_fail_action";

    private static final String TAG = QBService.class.getSimpleName();

    private final IBinder binder = new QBServiceBinder();
    /**
     * Values are stored as Object; callers of getHelper cast to QBPrivateChatHelper or
     * QBGroupChatHelper according to the id.
     */
    private final Map<Integer, Object> helpers = new HashMap<Integer, Object>();
    /**
     * Filled once in onCreate and only read afterwards, on the main thread in onStartCommand.
     */
    private final Map<String, Command> commands = new HashMap<String, Command>();
    /**
     * Single thread, so commands run strictly in the order their Intents arrive and never overlap;
     * for example a login finishes before a join queued after it starts.
     */
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the chat service is initialised before any helper or command built below
        // exists or runs.
        QBChatService.init(this);
        executor = Executors.newSingleThreadExecutor();

        // One instance of each helper is shared by the map, the commands given it, and every bound
        // screen.
        QBPrivateChatHelper privateChatHelper = new QBPrivateChatHelper(this);
        helpers.put(PRIVATE_CHAT_HELPER, privateChatHelper);
        QBGroupChatHelper groupChatHelper = new QBGroupChatHelper(this);
        helpers.put(MULTI_CHAT_HELPER, groupChatHelper);

        commands.put(LOGIN_ACTION, new QBLoginCommand(this, privateChatHelper, LOGIN_SUCCESS_ACTION, LOGIN_FAIL_ACTION));
        commands.put(RELOGIN_ACTION, new QBReloginCommand(this, privateChatHelper, LOGIN_SUCCESS_ACTION, LOGIN_FAIL_ACTION));
        commands.put(LOGOUT_ACTION, new QBLogoutCommand(this, LOGOUT_SUCCESS_ACTION, LOGOUT_FAIL_ACTION));
        commands.put(LOGOUT_AND_DESTROY_CHAT_ACTION, new QBLogoutAndDestroyChatCommand(this,
                LOGOUT_AND_DESTROY_CHAT_SUCCESS_ACTION, LOGOUT_AND_DESTROY_CHAT_FAIL_ACTION));
        commands.put(JOIN_GROUP_CHAT_ACTION, new QBJoinGroupDialogCommand(this, groupChatHelper,
                LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION, JOIN_GROUP_CHAT_FAIL_ACTION));
        commands.put(CREATE_PRIVATE_CHAT_ACTION, new QBCreatePrivateChatCommand(this,
                CREATE_PRIVATE_CHAT_SUCCESS_ACTION, CREATE_PRIVATE_CHAT_FAIL_ACTION));
        commands.put(CREATE_GROUP_CHAT_ACTION, new QBCreateGroupDialogCommand(this, groupChatHelper,
                CREATE_GROUP_CHAT_SUCCESS_ACTION, CREATE_GROUP_CHAT_FAIL_ACTION));
        commands.put(UPDATE_DIALOG_ACTION, new QBUpdateDialogCommand(this, UPDATE_DIALOG_SUCCESS_ACTION, UPDATE_DIALOG_FAIL_ACTION));
        commands.put(ADD_FRIEND_ACTION, new QBAddFriendCommand(this, ADD_FRIEND_SUCCESS_ACTION, ADD_FRIEND_FAIL_ACTION));
        commands.put(UPDATE_STATUS_MESSAGE_ACTION, new QBUpdateStatusMessageCommand(this, privateChatHelper,
                UPDATE_STATUS_MESSAGE_SUCCESS_ACTION, UPDATE_STATUS_MESSAGE_FAIL_ACTION));
        commands.put(LOAD_ATTACH_FILE_ACTION, new QBLoadAttachFileCommand(this, LOAD_ATTACH_FILE_SUCCESS_ACTION,
                LOAD_ATTACH_FILE_FAIL_ACTION));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null Intent or an action with no command is ignored, yet the start is still answered
        // with START_NOT_STICKY.
        final Command command = intent == null ? null : commands.get(intent.getAction());
        if (command != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor thread; getExtras may be null when the Intent
                        // carried no extras, and each command receives it as is.
                        command.execute(intent.getExtras());
                    } catch (Exception e) {
                        // ServiceCommand has already broadcast the fail action.
                        Log.e(TAG, "command " + intent.getAction() + " failed", e);
                    }
                }
            });
        }
        // If the process is killed, the service is not restarted with a redelivered Intent, so
        // commands still queued or running are lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Same binder object for every client; it hands out this service directly, so binding
        // works only from within the same process.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops accepting new commands; ones already queued still run, but this call does not wait
        // for them.
        executor.shutdown();
        super.onDestroy();
    }

    public Object getHelper(int helperId) {
        // Plain HashMap read; helpers are put only in onCreate, so later reads see a fixed map.
        return helpers.get(helperId);
    }

    public class QBServiceBinder extends Binder {

        /**
         * Lets a bound client call getHelper directly on the service instance.
         */
        public QBService getService() {
            return QBService.this;
        }
    }
}
