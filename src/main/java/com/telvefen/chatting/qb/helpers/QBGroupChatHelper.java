/*
 * Handles group chat. Rooms are joined through join, which QBJoinGroupDialogCommand and
 * QBCreateGroupDialogCommand call. Each joined room reports to one shared listener, which passes
 * messages from others to onGroupMessage for caching. sendGroupMessage refreshes the chat user,
 * caches a new message, sends it to the room, then records the send status and the dialog's last
 * message. Both directions end with a local "new_message_received" broadcast.
 */
package com.telvefen.chatting.qb.helpers;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.my_constants.MyConstants;

import org.jivesoftware.smack.SmackException;

/**
 * Group (room) chat: joins a group dialog's room and listens to it, sends messages to the room
 * (each other occupant gets them) and stores incoming ones in the chat cache. Like private chat,
 * an outgoing message is cached first (SENDING), then sent (SEND) or left FAIL; the cache row's
 * _id is the chat message id. The chat user is the one signed in to the chat service.
 */
public class QBGroupChatHelper extends BaseChatHelper {

    /**
     * One listener instance serves every joined room; onGroupMessage learns which room from the
     * chat argument.
     */
    private final QBMessageListener<QBGroupChat> roomListener = new QBMessageListener<QBGroupChat>() {
        @Override
        public void processMessage(QBGroupChat chat, QBChatMessage message) {
            onGroupMessage(chat, message);
        }
    };

    public QBGroupChatHelper(Context context) {
        super(context);
    }

    /** Joins the dialog's room (if not yet joined) and listens to it. */
    public void join(QBDialog dialog) throws SmackException {
        // Without a signed-in chat user there is no connection to join over, so it throws instead
        // of calling the room.
        if (QBChatService.getInstance().getUser() == null) {
            throw new SmackException.NotConnectedException();
        }
        // Refreshed here so onGroupMessage's own-message check has a user even if init never ran
        // on this helper.
        chatCreator = QBChatService.getInstance().getUser();
        QBGroupChat groupChat = QBChatService.getInstance().getGroupChatManager().createGroupChat(dialog.getRoomJid());
        // Joining only when not yet joined lets this be called again for the same room. The
        // listener is added either way.
        if (!groupChat.isJoined()) {
            groupChat.join();
        }
        groupChat.addMessageListener(roomListener);
    }

    /** Private messages are QBPrivateChatHelper's; this helper only reads them (read receipts). */
    @Override
    public void processMessage(QBPrivateChat chat, QBChatMessage message) {
    }

    /**
     * Sends a message to the group: a new one (localId 0) is cached first; for a row cached by the
     * screen (localId from saveMessageToCache, e.g. an uploaded file) that row is sent.
     */
    public void sendGroupMessage(QBDialog dialog, QBFile file, String body, Consts.CONTENT_TYPE type, long localId,
                                 int isWASnap) throws QBResponseException {
        // Throws a 401 before anything is cached when there is no chat user; it also refreshes
        // chatCreator.
        currentUser();
        // localId 0 means a new message. Otherwise it looks up the cached row; a row that is not
        // found also gives null and is treated as new.
        String messageId = localId == 0 ? null : DatabaseManager.getMessageIdByRowId(context, localId);
        QBChatMessage message = new QBChatMessage();
        // Reusing the cached id lets the status updates below find that row.
        if (messageId != null) {
            message.setId(messageId);
        }
        message.setBody(body);
        message.setProperty("content_type", type.name());
        // Sent as text, for example 1 becomes "1".
        message.setProperty("is_wa_snap", String.valueOf(isWASnap));
        String attachUrl = file == null ? null : file.getPublicUrl();
        // A null or empty URL sends no attachment.
        if (attachUrl != null && attachUrl.length() > 0) {
            // The attachment type is the enum name in lower case; for example, PHOTO becomes
            // "photo".
            QBAttachment attachment = new QBAttachment(type.name().toLowerCase());
            attachment.setUrl(attachUrl);
            message.addAttachment(attachment);
        }
        if (messageId == null) {
            message.setSenderId(chatCreator.getId());
            message.setDateSent(DateUtils.getCurrentTime());
            DialogMessageCache cache = DatabaseManager.toCache(message, dialog.getDialogId(),
                    MyConstants.CHAT_SEND_STATUS.SENDING.toString());
            cache.setRoomId(dialog.getRoomJid());
            // Own messages are cached as read, so they never add to the unread count.
            cache.setRead(true);
            saveMessageToCache(cache);
        } else if (attachUrl != null) {
            // An already cached row only gets the uploaded file's server URL.
            DatabaseManager.updateAttachServerUrl(context, messageId, attachUrl);
        }
        message.setProperty("dialog_id", dialog.getDialogId());
        try {
            QBGroupChat groupChat = QBChatService.getInstance().getGroupChatManager().createGroupChat(dialog.getRoomJid());
            groupChat.sendMessage(message);
            DatabaseManager.updateChatSendStatus(context, message.getId(), MyConstants.CHAT_SEND_STATUS.SEND.toString());
            dialog.setLastMessage(message.getBody());
            // A message from an already cached row never had its date set here, so a date of 0
            // falls back to the current time.
            dialog.setLastMessageDateSent(message.getDateSent() != 0 ? message.getDateSent() : DateUtils.getCurrentTime());
            dialog.setLastMessageUserId(chatCreator.getId());
            DatabaseManager.saveDialog(context, dialog);
        } catch (SmackException e) {
            ErrorUtils.logError(e);
            // Only Smack errors are caught and marked FAIL; the message is still announced below.
            DatabaseManager.updateChatSendStatus(context, message.getId(), MyConstants.CHAT_SEND_STATUS.FAIL.toString());
        }
        // Announced whether the send worked or failed, so screens refresh the row's status.
        notifyNewMessage(message);
    }

    /** An incoming room message: cached in its dialog, whose unread count and last message change. */
    private void onGroupMessage(QBGroupChat chat, QBChatMessage message) {
        // Relies on chatCreator already being set by join, which runs before this listener is
        // attached.
        if (chatCreator.getId().equals(message.getSenderId())) {
            return; // the room echoes our own message; it is already cached by sendGroupMessage
        }
        QBDialog dialog = DatabaseManager.getDialogByDialogId(context, message.getDialogId());
        // A message for an uncached dialog starts a minimal group dialog, with only its id, type
        // and room JID.
        if (dialog == null) {
            dialog = new QBDialog(message.getDialogId());
            dialog.setType(QBDialogType.GROUP);
            dialog.setRoomJid(chat.getJid());
        }
        // Incoming messages get a null send status, unlike own messages.
        DialogMessageCache cache = DatabaseManager.toCache(message, message.getDialogId(), null);
        cache.setRoomId(chat.getJid());
        saveMessageToCache(cache);
        // Every message from another occupant adds one unread; for example, a count of 2 becomes
        // 3.
        dialog.setUnreadMessageCount(dialog.getUnreadMessageCount() + 1);
        dialog.setLastMessage(message.getBody());
        dialog.setLastMessageDateSent(message.getDateSent());
        dialog.setLastMessageUserId(message.getSenderId());
        DatabaseManager.saveDialog(context, dialog);
        notifyNewMessage(message);
    }

    /**
     * Throws a 401 QBResponseException, the type sendGroupMessage declares, rather than a Smack
     * error.
     */
    private void currentUser() throws QBResponseException {
        if (QBChatService.getInstance().getUser() == null) {
            throw new QBResponseException(401, "Not signed in to chat");
        }
        chatCreator = QBChatService.getInstance().getUser();
    }
}
