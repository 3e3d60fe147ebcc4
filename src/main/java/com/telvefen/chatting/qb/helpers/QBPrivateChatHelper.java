/*
 * Handles private chat. init registers this helper with the private chat manager, chatCreated
 * attaches it to every chat, and incoming messages reach processMessage. Every send path goes
 * through privateDialog, which needs a signed-in user and finds or creates the opponent's dialog.
 * Next, newMessage builds the message and a new one is cached as SENDING. Finally, send delivers
 * the message, sets SEND or FAIL, updates the dialog's last message and broadcasts it.
 */
package com.telvefen.chatting.qb.helpers;

import android.content.Context;
import android.database.Cursor;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.my_constants.MyConstants;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;

/**
 * Private (one-to-one) chat: sends messages (text, media, documents, edits, broadcasts to each
 * member), keeps them in the chat cache with their send status, and stores incoming ones.
 * Each outgoing message is cached first (SENDING), then sent (SEND); one that can't be sent stays
 * FAIL and checkAndSendPreviousMessages sends it again. The chat message id is the cache row's _id.
 */
public class QBPrivateChatHelper extends BaseChatHelper implements QBPrivateChatManagerListener {

    public QBPrivateChatHelper(Context context) {
        super(context);
    }

    @Override
    public void init(QBUser user) {
        super.init(user);
        // Must run after the chat login, on the logged-in service, so that incoming chats are
        // reported here.
        QBChatService.getInstance().getPrivateChatManager().addPrivateChatManagerListener(this);
    }

    @Override
    public void chatCreated(QBPrivateChat chat, boolean createdLocally) {
        // Attached for chats opened on either side, so replies and incoming first messages both
        // reach processMessage.
        chat.addMessageListener(this);
    }

    /** An incoming private message: cached in its dialog, which is cached or updated too. */
    @Override
    public void processMessage(QBPrivateChat chat, QBChatMessage message) {
        QBDialog dialog = DatabaseManager.getDialogByDialogId(context, message.getDialogId());
        // An uncached dialog is built from the message: private type, with the sender and the
        // signed-in user as occupants.
        if (dialog == null) {
            dialog = new QBDialog(message.getDialogId());
            dialog.setType(QBDialogType.PRIVATE);
            ArrayList<Integer> occupants = new ArrayList<Integer>();
            occupants.add(message.getSenderId());
            occupants.add(chatCreator.getId());
            dialog.setOccupantsIds(occupants);
        }
        // An edit ("edited" = "1") replaces the text of the existing row and adds no unread. Any
        // other message adds a row and one unread.
        if ("1".equals(message.getProperty("edited"))) {
            DatabaseManager.updateMessageBody(context, message.getId(), message.getBody());
        } else {
            saveMessageToCache(DatabaseManager.toCache(message, message.getDialogId(), null));
            dialog.setUnreadMessageCount(dialog.getUnreadMessageCount() + 1);
        }
        // The last message follows edits too, so the dialog list shows the edited text.
        dialog.setLastMessage(message.getBody());
        dialog.setLastMessageDateSent(message.getDateSent());
        dialog.setLastMessageUserId(message.getSenderId());
        DatabaseManager.saveDialog(context, dialog);
        notifyNewMessage(message);
    }

    public void sendPrivateMessage(QBFile file, String body, int opponentId, Consts.CONTENT_TYPE type, long localId,
                                   int isWASnap, boolean isDelayedMsg, boolean isBroadcast) throws QBResponseException {
        // Throws a 401 when no user is signed in, before anything is cached or sent.
        QBDialog dialog = privateDialog(opponentId);
        // localId 0 means a new message; otherwise the id of the cached row is reused, and a row
        // that is not found counts as new.
        String messageId = localId == 0 ? null : DatabaseManager.getMessageIdByRowId(context, localId);
        QBChatMessage message = newMessage(messageId, body, type, isWASnap, file == null ? null : file.getPublicUrl());
        if (isDelayedMsg) {
            message.setProperty("is_delayed_msg", "1");
        }
        if (isBroadcast) {
            message.setProperty("is_broadcast", "1");
        }
        // A new message is cached before sending, so a failed send still leaves a FAIL row to
        // resend.
        if (messageId == null) {
            cacheOwnMessage(message, dialog.getDialogId());
        } else if (file != null) {
            // An existing row, such as an upload placeholder, gets only the file's server URL.
            DatabaseManager.updateAttachServerUrl(context, messageId, file.getPublicUrl());
        }
        send(message, opponentId, dialog);
    }

    /** Sends media whose file is already on the server (a forward); the row messageId is cached. */
    public void sendPrivateMessage(boolean isForward, String attachUrl, String base64Thumbnail, int opponentId,
                                   Consts.CONTENT_TYPE type, String messageId, int isWASnap) throws QBResponseException {
        QBDialog dialog = privateDialog(opponentId);
        // The thumbnail travels as the body, and the row's existing id is reused, so no new row is
        // cached.
        QBChatMessage message = newMessage(messageId, base64Thumbnail, type, isWASnap, attachUrl);
        if (isForward) {
            message.setProperty("is_forward", "1");
        }
        // Stored before the send, so the row keeps the URL even if the send fails.
        DatabaseManager.updateAttachServerUrl(context, messageId, attachUrl);
        send(message, opponentId, dialog);
    }

    /** Sends an uploaded file for the cached row localId (from saveMessageToCache). */
    public void sendPrivateMessageWithAttach(QBFile file, String body, int opponentId, Consts.CONTENT_TYPE type,
                                             long localId, int isWASnap) throws QBResponseException {
        sendPrivateMessage(file, body, opponentId, type, localId, isWASnap, false, false);
    }

    public void sendPrivateMessageWithAttach(QBFile file, String body, int opponentId, Consts.CONTENT_TYPE type,
                                             long localId, int isWASnap, QBDialog dialog) throws QBResponseException {
        // Caches a dialog that is not cached yet. sendPrivateMessage then looks up the opponent's
        // cached private dialog and calls the server only when none is found.
        if (dialog != null && dialog.getDialogId() != null && DatabaseManager.getDialogByDialogId(context, dialog.getDialogId()) == null) {
            DatabaseManager.saveDialog(context, dialog);
        }
        sendPrivateMessage(file, body, opponentId, type, localId, isWASnap, false, false);
    }

    /** Replaces the text of an own message, here and at the opponent. */
    public void sendPrivateMessageEdited(String body, int opponentId, Consts.CONTENT_TYPE type, String messageId)
            throws QBResponseException {
        QBDialog dialog = privateDialog(opponentId);
        // The same id lets the opponent's processMessage find and overwrite its copy. There is no
        // attachment and the snap flag is 0.
        QBChatMessage message = newMessage(messageId, body, type, 0, null);
        message.setProperty("edited", "1");
        // Updated locally before sending, so the new text stays even when send marks the row FAIL.
        DatabaseManager.updateMessageBody(context, messageId, body);
        send(message, opponentId, dialog);
    }

    /** One member's copy of a broadcast: a private message marked as broadcast. */
    public void sendBroadcastMessage(QBFile file, String body, Integer opponentId, Consts.CONTENT_TYPE type, long localId,
                                     int isWASnap, BroadcastBean broadcast) throws QBResponseException {
        // localId is always passed as 0, so each member's copy is cached as its own new row.
        sendPrivateMessage(file, body, opponentId, type, 0, isWASnap, false, true);
    }

    /** The broadcast's own copy, kept in the broadcast list's dialog (its id). */
    public void saveBroadcastMessage(QBFile file, String body, Long broadcastId, Consts.CONTENT_TYPE type, long localId,
                                     int isWASnap, BroadcastBean broadcast) throws QBResponseException {
        // This copy is never sent. It is cached directly as SEND, read and marked broadcast.
        QBChatMessage message = newMessage(null, body, type, isWASnap, file == null ? null : file.getPublicUrl());
        message.setSenderId(chatCreator.getId());
        // The broadcast's numeric id is used as text; for example, 12 becomes "12".
        message.setDialogId(String.valueOf(broadcastId));
        message.setDateSent(DateUtils.getCurrentTime());
        DialogMessageCache cache = DatabaseManager.toCache(message, String.valueOf(broadcastId),
                MyConstants.CHAT_SEND_STATUS.SEND.toString());
        cache.setRead(true);
        cache.setBroadcast(true);
        saveMessageToCache(cache);
        broadcast.setLastMessage(body);
        broadcast.setLastMessageDateSent(message.getDateSent());
        DatabaseManager.saveBroadcast(context, broadcast);
    }

    /** Sends again the own messages of the dialog left SENDING or FAIL (those with their content). */
    public void checkAndSendPreviousMessages(String dialogId, int opponentId) throws QBResponseException {
        // Nothing to resend without a dialog id or a signed-in user; the method returns quietly
        // instead of throwing.
        if (dialogId == null || chatCreator == null) {
            return;
        }
        QBDialog dialog = privateDialog(opponentId);
        // Own messages of this dialog that are still unsent, read row by row.
        Cursor cursor = DatabaseManager.getUnsentMessages(context, dialogId, chatCreator.getId());
        try {
            while (cursor.moveToNext()) {
                // An unknown type name throws IllegalArgumentException, which stops the loop; the
                // finally block still closes the cursor.
                Consts.CONTENT_TYPE type = Consts.CONTENT_TYPE.valueOf(cursor.getString(cursor.getColumnIndex("content_type")));
                String serverUrl = cursor.getString(cursor.getColumnIndex("attach_file_server_url"));
                boolean needsFile = type == Consts.CONTENT_TYPE.PHOTO || type == Consts.CONTENT_TYPE.VIDEO
                        || type == Consts.CONTENT_TYPE.AUDIO || type == Consts.CONTENT_TYPE.DOCUMENT;
                // Media whose file has no server URL yet is skipped, because it has nothing to
                // attach until the upload finishes.
                if (needsFile && (serverUrl == null || serverUrl.length() == 0)) {
                    continue;
                }
                // The text to send depends on the type: contact, location or document details, a
                // thumbnail for other media, or the plain body.
                String body;
                if (type == Consts.CONTENT_TYPE.CONTACT) {
                    body = cursor.getString(cursor.getColumnIndex("contact_detail"));
                } else if (type == Consts.CONTENT_TYPE.LOCATION) {
                    body = cursor.getString(cursor.getColumnIndex("location_detail"));
                } else if (type == Consts.CONTENT_TYPE.DOCUMENT) {
                    body = cursor.getString(cursor.getColumnIndex("document_detail"));
                } else if (needsFile) {
                    body = cursor.getString(cursor.getColumnIndex("attach_file_thumbnail"));
                } else {
                    body = cursor.getString(cursor.getColumnIndex("body"));
                }
                // The row's _id becomes the message id, so send updates that same row to SEND or
                // FAIL.
                QBChatMessage message = newMessage(cursor.getString(cursor.getColumnIndex("_id")), body, type,
                        cursor.getInt(cursor.getColumnIndex("is_wa_snap")), needsFile ? serverUrl : null);
                // Each row is sent separately; a NotConnectedException marks that row FAIL and the
                // loop goes on.
                send(message, opponentId, dialog);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * A cached private dialog with the opponent is reused. Otherwise the server creates one and it
     * is cached, so later sends find it locally.
     */
    private QBDialog privateDialog(int opponentId) throws QBResponseException {
        if (chatCreator == null) {
            throw new QBResponseException(401, "Not signed in to chat");
        }
        QBDialog dialog = DatabaseManager.getExistPrivateDialog(context, opponentId);
        if (dialog == null) {
            dialog = QBChatService.getInstance().getPrivateChatManager().createDialog(opponentId);
            DatabaseManager.saveDialog(context, dialog);
        }
        return dialog;
    }

    private QBChatMessage newMessage(String messageId, String body, Consts.CONTENT_TYPE type, int isWASnap, String attachUrl) {
        QBChatMessage message = new QBChatMessage();
        if (messageId != null) {
            message.setId(messageId);
        }
        message.setBody(body);
        // Markable messages invite the opponent's client to send read receipts.
        message.setMarkable(true);
        message.setProperty("content_type", type.name());
        message.setProperty("is_wa_snap", String.valueOf(isWASnap));
        // A null or empty URL sends no attachment; the attachment type is the enum name in lower
        // case.
        if (attachUrl != null && attachUrl.length() > 0) {
            QBAttachment attachment = new QBAttachment(type.name().toLowerCase());
            attachment.setUrl(attachUrl);
            message.addAttachment(attachment);
        }
        return message;
    }

    private void cacheOwnMessage(QBChatMessage message, String dialogId) {
        // Sender and date are set on the message itself, so send and the broadcast afterwards see
        // them.
        message.setSenderId(chatCreator.getId());
        message.setDateSent(DateUtils.getCurrentTime());
        // Cached as SENDING and read; the row's _id is the id that send later updates.
        DialogMessageCache cache = DatabaseManager.toCache(message, dialogId, MyConstants.CHAT_SEND_STATUS.SENDING.toString());
        cache.setRead(true);
        saveMessageToCache(cache);
    }

    private void send(QBChatMessage message, int opponentId, QBDialog dialog) {
        // The dialog id goes both in a custom property and in the message field, so the receiver
        // can place the message.
        message.setProperty("dialog_id", dialog.getDialogId());
        message.setDialogId(dialog.getDialogId());
        try {
            privateChat(opponentId).sendMessage(message);
            DatabaseManager.updateChatSendStatus(context, message.getId(), MyConstants.CHAT_SEND_STATUS.SEND.toString());
            dialog.setLastMessage(message.getBody());
            // A message from an already cached row has a date of 0, so the current time is used
            // instead.
            dialog.setLastMessageDateSent(message.getDateSent() != 0 ? message.getDateSent() : DateUtils.getCurrentTime());
            dialog.setLastMessageUserId(chatCreator.getId());
            DatabaseManager.saveDialog(context, dialog);
        } catch (SmackException.NotConnectedException e) {
            ErrorUtils.logError(e);
            DatabaseManager.updateChatSendStatus(context, message.getId(), MyConstants.CHAT_SEND_STATUS.FAIL.toString());
        }
        // Announced after either outcome, so screens show the row's new status.
        notifyNewMessage(message);
    }
}
