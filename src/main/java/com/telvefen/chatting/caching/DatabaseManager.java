/*
 * Runs the chat cache through static methods over one lazily created DatabaseHelperChat, whose
 * writable database every call obtains through db(). Dialog cursors are registered on DIALOGS_URI
 * and message cursors on DialogMessageTable.CONTENT_URI, and writes call notifyChange on those
 * URIs so open cursors requery; a write that skips the notify leaves open lists stale until they
 * next requery. The in-memory HISTORY_LOADED set decides whether getLastReadMessageDateSent asks
 * for a full history or only newer messages. Friend look-ups try the chat FRIEND table first and
 * fall back to the main DatabaseHelper user table. Broadcast lists share the dialog table as rows
 * of type BroadcastBean.BROADCAST.
 */
package com.telvefen.chatting.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.telvefen.Wa_Application;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.tables.DialogMessageTable;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat cache: dialogs, their messages and chat friends in the "WA" database
 * (DatabaseHelperChat), and look-ups of friends in the app's main (ORMLite) database.
 * Dialog and message times are in seconds.
 */
public class DatabaseManager {

    /**
     * Table names of the chat database, used in every query below.
     */
    private static final String DIALOG = "dialog";
    private static final String MESSAGE = "dialog_message";
    private static final String FRIEND = "friend";

    /**
     * Created once by db() and kept for the life of the process; only db() reads or sets it.
     */
    private static DatabaseHelperChat helper;
    /** The dialogs whose whole history this phone has loaded since the cache was last cleared. */
    private static final java.util.Set<String> HISTORY_LOADED = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** The dialog lists' cursors watch this address: a stored or removed dialog requeries them. */
    private static final Uri DIALOGS_URI = Uri.parse("content://com.telvefen.chat/dialog");

    /**
     * Callback for deleteMessagesByDialogId; a QBResponseException it throws is logged there and
     * does not undo the local deletion.
     */
    public interface onChatDeleteOfDialogId {
        void onChatDelete(String dialogId) throws QBResponseException;
    }

    /**
     * Only static members, so no instance is ever made.
     */
    private DatabaseManager() {
    }

    /**
     * Synchronized so two threads cannot each create a helper; the application context keeps the
     * helper from holding on to an Activity. SQLiteOpenHelper returns its already open database on
     * later calls, so calling this for every statement does not reopen it.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new DatabaseHelperChat(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    // ---------------------------------------------------------------- dialogs

    public static Cursor getAllDialogs(Context context, QBDialogType type) {
        // Types are stored as their numeric code; rows come newest last message first. The caller
        // must close the cursor, which is registered on DIALOGS_URI so dialog writes that notify
        // make it requery.
        return watched(context, db(context).query(DIALOG, null, "type = ?", new String[]{String.valueOf(type.getCode())},
                null, null, "last_date_sent DESC"));
    }

    /**
     * setNotificationUri only ties the cursor to the URI; no content provider has to exist,
     * because the writes call notifyChange on the same resolver directly.
     */
    private static Cursor watched(Context context, Cursor cursor) {
        cursor.setNotificationUri(context.getContentResolver(), DIALOGS_URI);
        return cursor;
    }

    /**
     * Only upsertDialog and deleteDialogByDialogId call this; the bulk deletes, draft saves and
     * position updates change rows without telling open dialog cursors.
     */
    private static void dialogsChanged(Context context) {
        context.getContentResolver().notifyChange(DIALOGS_URI, null);
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned and must carry
     * every dialog column, as the full-row queries here do. The creator id comes from typing_user:
     * a stored 0, or a NULL that getInt reads as 0, becomes a null user id; 42 stays 42.
     */
    public static QBDialog getDialogFromCursor(Cursor cursor) {
        QBDialog dialog = new QBDialog(cursor.getString(cursor.getColumnIndex("dialog_id")));
        dialog.setRoomJid(cursor.getString(cursor.getColumnIndex("room_jid_id")));
        dialog.setName(cursor.getString(cursor.getColumnIndex("name")));
        dialog.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        dialog.setUnreadMessageCount(cursor.getInt(cursor.getColumnIndex("count_unread_messages")));
        dialog.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")));
        dialog.setLastMessageUserId(cursor.getInt(cursor.getColumnIndex("last_message_user_id")));
        dialog.setLastMessageDateSent(cursor.getLong(cursor.getColumnIndex("last_date_sent")));
        dialog.setOccupantsIds(ChatUtils.getOccupantsIdsListFromString(cursor.getString(cursor.getColumnIndex("occupants_ids"))));
        dialog.setType(QBDialogType.parseByCode(cursor.getInt(cursor.getColumnIndex("type"))));
        int creator = cursor.getInt(cursor.getColumnIndex("typing_user"));
        dialog.setUserId(creator == 0 ? null : creator);
        return dialog;
    }

    /**
     * A null id returns null without querying.
     */
    public static QBDialog getDialogByDialogId(Context context, String dialogId) {
        return getDialog(context, "dialog_id = ?", dialogId);
    }

    /**
     * Same look-up keyed by the room JID; null also returns null.
     */
    public static QBDialog getDialogByRoomId(Context context, String roomJidId) {
        return getDialog(context, "room_jid_id = ?", roomJidId);
    }

    /**
     * Only the first matching row is turned into a dialog; the cursor is closed in every path,
     * including when building the dialog throws.
     */
    private static QBDialog getDialog(Context context, String selection, String value) {
        if (value == null) {
            return null;
        }
        Cursor cursor = db(context).query(DIALOG, null, selection, new String[]{value}, null, null, null);
        try {
            return cursor.moveToFirst() ? getDialogFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Scans every dialog of the type in memory and keeps those whose occupant list holds the
     * opponent. The result keeps the newest-first order of getAllDialogs; an opponent in no dialog
     * gives an empty list, never null.
     */
    public static List<QBDialog> getDialogsByOpponent(Context context, int opponentId, QBDialogType type) {
        List<QBDialog> dialogs = new ArrayList<QBDialog>();
        Cursor cursor = getAllDialogs(context, type);
        try {
            while (cursor.moveToNext()) {
                QBDialog dialog = getDialogFromCursor(cursor);
                if (dialog.getOccupants().contains(opponentId)) {
                    dialogs.add(dialog);
                }
            }
        } finally {
            cursor.close();
        }
        return dialogs;
    }

    /** The cached private dialog with this opponent, or null. */
    public static QBDialog getExistPrivateDialog(Context context, int opponentId) {
        // When several private dialogs include the opponent, the one with the newest last message
        // is returned.
        List<QBDialog> dialogs = getDialogsByOpponent(context, opponentId, QBDialogType.PRIVATE);
        return dialogs.isEmpty() ? null : dialogs.get(0);
    }

    /** Inserts the dialog, or updates the cached row with the same dialog id. */
    public static void saveDialog(Context context, QBDialog dialog) {
        // A dialog without a type is stored as PRIVATE, so it shows up in the private lists and in
        // getExistPrivateDialog.
        ContentValues values = new ContentValues();
        values.put("dialog_id", dialog.getDialogId());
        values.put("room_jid_id", dialog.getRoomJid());
        values.put("name", dialog.getName());
        values.put("photo", dialog.getPhoto());
        values.put("count_unread_messages", dialog.getUnreadMessageCount());
        values.put("last_message", dialog.getLastMessage());
        values.put("last_message_user_id", dialog.getLastMessageUserId());
        values.put("last_date_sent", dialog.getLastMessageDateSent());
        values.put("occupants_ids", ChatUtils.getOccupantsIdsStringFromList(dialog.getOccupants()));
        values.put("type", dialog.getType() == null ? QBDialogType.PRIVATE.getCode() : dialog.getType().getCode());
        // The creator id is kept in typing_user, a column no screen reads.
        values.put("typing_user", dialog.getUserId());
        upsertDialog(context, dialog.getDialogId(), values);
    }

    /**
     * Update first and insert only when no row matched: re-saving dialog "abc" updates 1 row and
     * inserts nothing, while a new id updates 0 rows and is inserted. Because the update writes
     * only the given columns, position and unsent_message of an existing row survive a re-save.
     */
    private static void upsertDialog(Context context, String dialogId, ContentValues values) {
        SQLiteDatabase db = db(context);
        int updated = db.update(DIALOG, values, "dialog_id = ?", new String[]{dialogId});
        if (updated == 0) {
            db.insert(DIALOG, null, values);
        }
        dialogsChanged(context);
    }

    /**
     * Each dialog is saved and notified on its own, so open lists may requery once per dialog.
     */
    public static void saveDialogs(Context context, List<QBDialog> dialogs) {
        for (QBDialog dialog : dialogs) {
            saveDialog(context, dialog);
        }
    }

    /** Removes every cached chat dialog (private and group); broadcasts stay. */
    public static void deleteAllDialogs(Context context) {
        // Broadcast rows and all messages stay, and open dialog cursors are not notified.
        db(context).delete(DIALOG, "type <> ?", new String[]{String.valueOf(BroadcastBean.BROADCAST)});
    }

    /** Removes every cached dialog, broadcasts included (on sign-out). */
    public static void clearAllDialogs(Context context) {
        // Messages are left in place; clearAllCache also removes them.
        db(context).delete(DIALOG, null, null);
    }

    /**
     * Removes the dialog row and all its messages, then notifies both the message and the dialog
     * cursors.
     */
    public static void deleteDialogByDialogId(Context context, String dialogId) {
        db(context).delete(DIALOG, "dialog_id = ?", new String[]{dialogId});
        db(context).delete(MESSAGE, "dialog_id = ?", new String[]{dialogId});
        messagesChanged(context);
        dialogsChanged(context);
    }

    /** Numbers the private dialogs by their last message, newest first (position 0). */
    public static void setPositionSequenceOfPrivateDialogs(Context context) {
        // Positions follow the order of getAllDialogs, so with three private dialogs the newest
        // gets 0 and the oldest 2. Each row takes its own update, and open cursors are not
        // notified.
        Cursor cursor = getAllDialogs(context, QBDialogType.PRIVATE);
        try {
            int position = 0;
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("position", position++);
                db(context).update(DIALOG, values, "dialog_id = ?",
                        new String[]{cursor.getString(cursor.getColumnIndex("dialog_id"))});
            }
        } finally {
            cursor.close();
        }
    }

    /** The draft left in a dialog's input field ("" when none). */
    public static String getEditTextMessage(Context context, String dialogId) {
        // Gives "" both when the dialog has no row and when its draft column is NULL.
        Cursor cursor = db(context).query(DIALOG, new String[]{"unsent_message"}, "dialog_id = ?",
                new String[]{dialogId}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Update only: when the dialog has no cached row yet, the draft is not stored and
     * getEditTextMessage returns "".
     */
    public static void saveEditTextMessage(Context context, String dialogId, String message) {
        ContentValues values = new ContentValues();
        values.put("unsent_message", message);
        db(context).update(DIALOG, values, "dialog_id = ?", new String[]{dialogId});
    }

    /** Stores the number of dialogs with unread messages under the "missed_message" pref. */
    public static void updateCountInPrefs(Context context) {
        // Counts dialogs, not messages: three dialogs with five unread messages each store 3.
        // There is no type filter, so broadcast rows with unread counts are included.
        Cursor cursor = db(context).query(DIALOG, new String[]{"dialog_id"}, "count_unread_messages > ?",
                new String[]{"0"}, null, null, null);
        try {
            Wa_Application.getInstance().getPrefsHelper().savePref("missed_message", cursor.getCount());
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * A message cursor that learns of changes to the messages (DialogMessageTable.CONTENT_URI), so
     * that the chat lists over it (auto-requerying cursor adapters) show each change.
     */
    private static Cursor watchedMessages(Context context, Cursor cursor) {
        cursor.setNotificationUri(context.getContentResolver(), DialogMessageTable.CONTENT_URI);
        return cursor;
    }

    /**
     * Every message write below ends by calling this, which requeries the open chat lists.
     */
    private static void messagesChanged(Context context) {
        context.getContentResolver().notifyChange(DialogMessageTable.CONTENT_URI, null);
    }

    /** Inserts a message row; returns its row id (-1 when a row with this id exists). */
    public static long saveChatMessage(Context context, DialogMessageCache message) {
        ContentValues values = new ContentValues();
        values.put("_id", message.getId());
        values.put("dialog_id", message.getDialogId());
        values.put("room_id", message.getRoomId());
        values.put("sender_id", message.getSenderId());
        values.put("body", message.getMessage());
        values.put("time", message.getTime());
        values.put("is_read", message.isRead() ? 1 : 0);
        values.put("is_sent", 0);
        values.put("is_selected", 0);
        values.put("content_type", message.getContentType().name());
        values.put("contact_detail", message.getContactDetail());
        values.put("location_detail", message.getLocationDetail());
        values.put("document_detail", message.getDocumentDetail());
        values.put("file_send_status", message.getFileSendStatus());
        values.put("attach_file_server_url", message.getAttachServerUrl());
        values.put("attach_file_local_url", message.getAttachLocalUrl());
        values.put("attach_file_thumbnail", message.getThumbNail());
        values.put("download_status", message.getDownloadStatus());
        values.put("is_wa_snap", message.getIsWASnap());
        values.put("message_id", message.getMessageId());
        values.put("video_thumnail_url", message.getThumbnailUrl());
        values.put("is_delayed_msg", message.getIsDelayedMsg());
        values.put("is_broadcast", message.isBroadcast() ? 1 : 0);
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
        long rowId = db(context).insert(MESSAGE, null, values);
        messagesChanged(context);
        return rowId;
    }

    /** Saves messages loaded from the server into the dialog; rows already cached are kept. */
    public static void saveChatMessages(Context context, List<QBChatMessage> messages, String dialogId) {
        // A null send status makes toCache mark each message SEND. Messages are inserted one at a
        // time, each with its own notify.
        for (QBChatMessage message : messages) {
            saveChatMessage(context, toCache(message, dialogId, null));
        }
    }

    /** The cache row for a chat message (incoming or loaded from history). */
    public static DialogMessageCache toCache(QBChatMessage message, String dialogId, String sendStatus) {
        // A missing content_type means NORMAL; a name that is not a Consts.CONTENT_TYPE constant
        // makes valueOf throw IllegalArgumentException.
        String type = message.getProperty("content_type");
        Consts.CONTENT_TYPE contentType = type == null ? Consts.CONTENT_TYPE.NORMAL : Consts.CONTENT_TYPE.valueOf(type);
        String url = "";
        // Only the last attachment's URL is kept; with no attachments the URL stays "".
        for (QBAttachment attachment : message.getAttachments()) {
            url = attachment.getUrl();
        }
        String body = message.getBody() == null ? "" : message.getBody();
        // For photo, video and audio the body moves out of the message text into a later
        // constructor argument and the text becomes "". For a CONTACT message with body "X", the
        // text is "X" and the contact detail is also "X"; the location and document details stay
        // "".
        boolean media = contentType == Consts.CONTENT_TYPE.PHOTO || contentType == Consts.CONTENT_TYPE.VIDEO
                || contentType == Consts.CONTENT_TYPE.AUDIO;
        String snap = message.getProperty("is_wa_snap");
        String delayed = message.getProperty("is_delayed_msg");
        // Every message starts unread with an empty room id, and its id fills both the row id and
        // message_id. The is_wa_snap and is_delayed_msg properties must be integer text such as
        // "1"; anything else makes parseInt throw, and a missing one gives 0.
        DialogMessageCache cache = new DialogMessageCache(message.getId(), dialogId, "", message.getSenderId(),
                media ? "" : body, message.getDateSent(), false, contentType,
                contentType == Consts.CONTENT_TYPE.CONTACT ? body : "",
                contentType == Consts.CONTENT_TYPE.LOCATION ? body : "",
                contentType == Consts.CONTENT_TYPE.DOCUMENT ? body : "",
                url, "", media ? body : "",
                sendStatus == null ? MyConstants.CHAT_SEND_STATUS.SEND.toString() : sendStatus, "",
                snap == null ? 0 : Integer.parseInt(snap), message.getId(), "",
                delayed == null ? 0 : Integer.parseInt(delayed));
        // Only the exact text "1" marks a broadcast; "true" or a missing property gives false.
        cache.setBroadcast("1".equals(message.getProperty("is_broadcast")));
        return cache;
    }

    /** The _id of the message row with this row id (as returned by saveChatMessage), or null. */
    public static String getMessageIdByRowId(Context context, long rowId) {
        // rowid is SQLite's built-in row number, the value insert returns; -1 or any unknown row
        // id finds nothing and gives null.
        Cursor cursor = db(context).query(MESSAGE, new String[]{"_id"}, "rowid = ?",
                new String[]{String.valueOf(rowId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The row id (as saveChatMessage returns it) of the message row with this _id, or 0. */
    public static long getRowIdByMessageId(Context context, String messageId) {
        // longQuery turns "no such row" into 0.
        return longQuery(context, "SELECT rowid FROM " + MESSAGE + " WHERE _id = ?", new String[]{messageId});
    }

    public static Cursor getAllDialogMessagesByDialogId(Context context, String dialogId) {
        // The whole conversation, oldest first, registered so message writes requery it.
        return watchedMessages(context, db(context).query(MESSAGE, null, "dialog_id = ?", new String[]{dialogId}, null, null, "time ASC"));
    }

    /** The newest `limit` messages of the dialog after skipping `offset`, oldest first. */
    public static Cursor getDialogMessagesByDialogIdWithLimitAndOffset(Context context, String dialogId, int limit, int offset) {
        // The inner query takes a page from the newest end and the outer query puts it back in
        // ascending order. With 50 messages, limit 20 and offset 0 give the 20 newest (the 31st to
        // 50th by time), and offset 20 gives the 11th to 30th. Times are in whole seconds, so
        // row_order breaks ties and pages neither overlap nor skip messages sent in the same
        // second.
        return watchedMessages(context, db(context).rawQuery("SELECT * FROM (SELECT rowid AS row_order, * FROM " + MESSAGE
                        + " WHERE dialog_id = ? ORDER BY time DESC, row_order DESC LIMIT ? OFFSET ?) ORDER BY time ASC, row_order ASC",
                new String[]{dialogId, String.valueOf(limit), String.valueOf(offset)}));
    }

    public static Cursor getAllDialogMessagesByMessageId(Context context, String messageId) {
        // Not registered for changes; the caller must close it.
        return db(context).query(MESSAGE, null, "_id = ?", new String[]{messageId}, null, null, null);
    }

    /** Own messages of the dialog not yet sent (SENDING or FAIL), oldest first. */
    public static Cursor getUnsentMessages(Context context, String dialogId, int ownId) {
        // Oldest first, so unsent messages can be sent again in their original order; this cursor
        // is not registered for changes.
        return db(context).query(MESSAGE, null, "dialog_id = ? AND sender_id = ? AND (file_send_status = ? OR file_send_status = ?)",
                new String[]{dialogId, String.valueOf(ownId), MyConstants.CHAT_SEND_STATUS.SENDING.toString(),
                        MyConstants.CHAT_SEND_STATUS.FAIL.toString()}, null, null, "time ASC");
    }

    public static void deleteMessagesByMessageId(Context context, String messageId) {
        db(context).delete(MESSAGE, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    /** Deletes the dialog's messages, then tells the listener (which may delete it on the server). */
    public static void deleteMessagesByDialogId(Context context, onChatDeleteOfDialogId listener, String dialogId) {
        // Clears the dialog's last message and unread count so its list row looks empty, but does
        // not notify dialog cursors. A listener failure is only logged, so the local deletion
        // stands whether or not the server call works; a null listener skips that call.
        db(context).delete(MESSAGE, "dialog_id = ?", new String[]{dialogId});
        messagesChanged(context);
        ContentValues values = new ContentValues();
        values.put("last_message", "");
        values.put("count_unread_messages", 0);
        db(context).update(DIALOG, values, "dialog_id = ?", new String[]{dialogId});
        if (listener != null) {
            try {
                listener.onChatDelete(dialogId);
            } catch (QBResponseException e) {
                com.telvefen.chatting.utils.ErrorUtils.logError(e);
            }
        }
    }

    public static void deleteAllMessages(Context context) {
        // Dialog rows keep their last message and unread count.
        db(context).delete(MESSAGE, null, null);
        messagesChanged(context);
    }

    /** Marks (1) or unmarks (0) a message as selected in the chat's selection bar. */
    public static void selectMsgByMessageId(Context context, String messageId, int selected) {
        updateMessage(context, messageId, "is_selected", selected);
    }

    /**
     * Every status other than SENDING and FAIL also sets is_sent to 1. SEND gives is_sent 1, while
     * FAIL changes only the status and keeps whatever is_sent was; nothing here ever sets it back
     * to 0.
     */
    public static void updateChatSendStatus(Context context, String messageId, String status) {
        ContentValues values = new ContentValues();
        values.put("file_send_status", status);
        if (!MyConstants.CHAT_SEND_STATUS.SENDING.toString().equals(status)
                && !MyConstants.CHAT_SEND_STATUS.FAIL.toString().equals(status)) {
            values.put("is_sent", 1);
        }
        db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    /**
     * Marking read takes two updates and two notifies: is_read becomes 1 and the status READ.
     * Marking unread sets only is_read to 0 and leaves the status as it was.
     */
    public static void updateReadStatusOfMessageId(Context context, String messageId, boolean isRead) {
        updateMessage(context, messageId, "is_read", isRead ? 1 : 0);
        if (isRead) {
            ContentValues values = new ContentValues();
            values.put("file_send_status", MyConstants.CHAT_SEND_STATUS.READ.toString());
            db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
            messagesChanged(context);
        }
    }

    public static void updateTranslatedMsgByMessageId(Context context, String messageId, String translated) {
        ContentValues values = new ContentValues();
        values.put("translated", translated);
        db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    public static void updateMessageBody(Context context, String messageId, String body) {
        ContentValues values = new ContentValues();
        values.put("body", body);
        db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    public static void updateAttachServerUrl(Context context, String messageId, String url) {
        ContentValues values = new ContentValues();
        values.put("attach_file_server_url", url);
        db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    /**
     * Writes one int column of the message with this _id, then notifies message cursors.
     */
    private static void updateMessage(Context context, String messageId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db(context).update(MESSAGE, values, "_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    /** The time (seconds) of the newest message received from others in the dialog, or 0. */
    public static long getLastReceivedMessageTime(Context context, QBDialog dialog) {
        // Without a signed-in user the own id becomes -1, so every sender counts unless one has
        // sender_id -1. MAX over no rows yields one NULL row, which reads as 0.
        Integer ownId = ownId();
        return longQuery(context, "SELECT MAX(time) FROM " + MESSAGE + " WHERE dialog_id = ? AND sender_id <> ?",
                new String[]{dialog.getDialogId(), String.valueOf(ownId == null ? -1 : ownId)});
    }

    /** The time (seconds) of the newest cached message of the dialog, or 0 while its history is not loaded. */
    public static long getLastReadMessageDateSent(Context context, QBDialog dialog) {
        // HISTORY_LOADED lives only in memory, so after a process restart or clearAllCache every
        // dialog reports 0 again until setHistoryLoaded runs for it.
        if (!HISTORY_LOADED.contains(dialog.getDialogId())) {
            return 0; // a dialog whose history this phone has not loaded yet loads it whole
        }
        return longQuery(context, "SELECT MAX(time) FROM " + MESSAGE + " WHERE dialog_id = ?",
                new String[]{dialog.getDialogId()});
    }

    /** Notes that the dialog's history is in the cache: later loads ask only for newer messages. */
    public static void setHistoryLoaded(String dialogId) {
        // Call this only after the dialog's messages are stored; from then on
        // getLastReadMessageDateSent returns the newest cached time.
        HISTORY_LOADED.add(dialogId);
    }

    private static Integer ownId() {
        // Null while AppSession has no user.
        com.quickblox.users.model.QBUser user = com.telvefen.chatting.model.AppSession.getSession().getUser();
        return user == null ? null : user.getId();
    }

    private static long longQuery(Context context, String sql, String[] args) {
        // Returns the first column of the first row; no row at all gives 0, and the cursor is
        // closed in every path.
        Cursor cursor = db(context).rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes every cached dialog, message and chat friend. */
    public static void clearAllCache(Context context) {
        // Clears the in-memory history marks along with the rows, so the next load of any dialog
        // asks for its full history. Only message cursors are notified; dialog cursors are not.
        HISTORY_LOADED.clear();
        db(context).delete(MESSAGE, null, null);
        messagesChanged(context);
        db(context).delete(DIALOG, null, null);
        db(context).delete(FRIEND, null, null);
    }

    // ---------------------------------------------------------------- emoji

    /** Emoji written as hex code points ("&#x1F600;" or "0x1F600") turned into the characters. */
    public static String replaceHexCodeWithEmojiCode(String text) {
        if (text == null) {
            return "";
        }
        // Matches "&#x" or "0x", then 4 to 6 hex digits, then an optional ";". "0x0041" parses to
        // 65 and becomes "A", while "0x110000" lies above the largest code point and is left as
        // typed. Because the digit count tops out at 6, "0x1234567" converts the first six digits
        // and keeps the trailing "7".
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?:&#x|0x)([0-9A-Fa-f]{4,6});?").matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            String emoji = Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : matcher.group();
            // quoteReplacement is needed because appendReplacement would otherwise treat "$" and
            // "\" in the replacement as group references and escapes.
            matcher.appendReplacement(result, java.util.regex.Matcher.quoteReplacement(emoji));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Meant to mask the adult (18+) emoji of a text until the user reveals them. The first commit
     * names no adult emoji set, so the text passes unchanged (null becomes "").
     */
    public static String banAdultEmoji(String text) {
        return text == null ? "" : text;
    }

    /** 1 when the user revealed the adult emoji of this message. */
    public static int getAdultEmojiValidation(Context context, String messageId) {
        // A null id, no row, or a NULL column all give 0.
        if (messageId == null) {
            return 0;
        }
        // Keyed by the message_id column, not by _id.
        return (int) longQuery(context, "SELECT is_adult_read FROM " + MESSAGE + " WHERE message_id = ?", new String[]{messageId});
    }

    /**
     * Updates every row with this message_id, then notifies message cursors.
     */
    public static void showAdultEmoticons(Context context, String messageId, int value) {
        ContentValues values = new ContentValues();
        values.put("is_adult_read", value);
        db(context).update(MESSAGE, values, "message_id = ?", new String[]{messageId});
        messagesChanged(context);
    }

    // ---------------------------------------------------------------- friends

    /** The chat friend cached under this QuickBlox id, or null. */
    public static Friend getFriendById(Context context, int id) {
        // id is the QuickBlox user id stored as _id. When the chat FRIEND table has no row, the
        // lookup falls back to the main user table, so a null result means neither table knows the
        // user. The online column holds the text "1" or "0".
        Cursor cursor = db(context).query(FRIEND, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return getFriendByIdORM(context, id);
            }
            Friend friend = new Friend();
            friend.setId(id);
            friend.setFullname(cursor.getString(cursor.getColumnIndex("fullname")));
            friend.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            friend.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            friend.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUid")));
            friend.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            friend.setOnline("1".equals(cursor.getString(cursor.getColumnIndex("online"))));
            return friend;
        } finally {
            cursor.close();
        }
    }

    /**
     * CONFLICT_REPLACE overwrites a conflicting row with the same _id as a whole, so a field left
     * null in the new friend also becomes null in the table. No cursor is notified.
     */
    public static void saveFriend(Context context, Friend friend) {
        ContentValues values = new ContentValues();
        values.put("_id", friend.getId());
        values.put("fullname", friend.getFullname());
        values.put("email", friend.getEmail());
        values.put("phone", friend.getPhone());
        values.put("avatarUid", friend.getAvatarUrl());
        values.put("status", friend.getStatus());
        values.put("online", friend.isOnline() ? "1" : "0");
        db(context).insertWithOnConflict(FRIEND, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The friend of this QuickBlox id from the app's user table, or null. */
    public static Friend getFriendByIdORM(Context context, int id) {
        // Reads the main ORMLite database, not the chat database.
        WaUserBean bean = DatabaseHelper.getInstance(context).getQuickBloxWaAnyUser(id);
        return getFriendFromWaUserBean(context, bean, id);
    }

    public static Friend getFriendByIdFromMainTable(Context context, int id) {
        return getFriendByIdORM(context, id);
    }

    /**
     * The id comes from the argument, not from the bean; the bean's last-seen text becomes the
     * friend's status, and a null bean gives null.
     */
    public static Friend getFriendFromWaUserBean(Context context, WaUserBean bean, int id) {
        if (bean == null) {
            return null;
        }
        Friend friend = new Friend();
        friend.setId(id);
        friend.setFullname(bean.getUserFullName());
        friend.setEmail(bean.getUserEmail());
        friend.setPhone(bean.getUserPhone());
        friend.setAvatarUrl(bean.getUserImage());
        friend.setOnline(bean.isOnlineStatus());
        friend.setStatus(bean.getLastSeenTime());
        return friend;
    }

    /**
     * Same copy as above for a nearby user, using its online flag and last-seen text.
     */
    public static Friend getFriendFromWaUserBean(Context context, ChatNearbyBean bean, int id) {
        if (bean == null) {
            return null;
        }
        Friend friend = new Friend();
        friend.setId(id);
        friend.setFullname(bean.getUserFullName());
        friend.setEmail(bean.getUserEmail());
        friend.setPhone(bean.getUserPhone());
        friend.setAvatarUrl(bean.getUserImage());
        friend.setOnline(bean.isOnline());
        friend.setStatus(bean.getLastSeenTime());
        return friend;
    }

    /** Writes the friend's last-seen text (its status) to the app's user table. */
    public static void updateLastSeenInMainTable(Context context, Friend friend) {
        // The friend's status holds the last-seen text, as the builders above fill it.
        DatabaseHelper.getInstance(context).updateWaFriendLastSeenStatus(friend.getId(), friend.getStatus());
    }

    public static boolean getOnlineStatusOfQuickBloxId(Context context, long quickBloxId) {
        // An unknown id reads as offline.
        WaUserBean bean = DatabaseHelper.getInstance(context).getQuickBloxWaAnyUser(quickBloxId);
        return bean != null && bean.isOnlineStatus();
    }

    public static String getlastSeenOfQuickBloxId(Context context, long quickBloxId) {
        // Null when the user is not in the main table.
        WaUserBean bean = DatabaseHelper.getInstance(context).getQuickBloxWaAnyUser(quickBloxId);
        return bean == null ? null : bean.getLastSeenTime();
    }

    // ---------------------------------------------------------------- broadcasts

    /** Broadcast lists are kept as dialog rows of type BroadcastBean.BROADCAST, keyed by their id. */
    public static void saveBroadcast(Context context, BroadcastBean broadcast) {
        ContentValues values = new ContentValues();
        // The numeric broadcast id is stored as text, which getBroadcastFromCursor parses back.
        values.put("dialog_id", String.valueOf(broadcast.getId()));
        values.put("name", broadcast.getName());
        values.put("occupants_ids", ChatUtils.getOccupantsIdsStringFromList(broadcast.getOccupantQbIdList()));
        values.put("last_message", broadcast.getLastMessage());
        values.put("last_date_sent", broadcast.getLastMessageDateSent());
        values.put("count_unread_messages", broadcast.getUnreadMessageCount());
        // The member names are kept in room_jid_id, which broadcasts do not otherwise use.
        values.put("room_jid_id", broadcast.getOccupantsName());
        values.put("type", BroadcastBean.BROADCAST);
        // On a re-save, columns not written here keep their old values; on a first save they start
        // as NULL.
        upsertDialog(context, String.valueOf(broadcast.getId()), values);
    }

    public static Cursor getAllBroadcastsDialogs(Context context) {
        // Newest first, registered on DIALOGS_URI so saved broadcasts requery the list.
        return watched(context, db(context).query(DIALOG, null, "type = ?", new String[]{String.valueOf(BroadcastBean.BROADCAST)},
                null, null, "last_date_sent DESC"));
    }

    public static BroadcastBean getBroadcastFromCursor(Cursor cursor) {
        BroadcastBean broadcast = new BroadcastBean();
        // Long.valueOf needs the numeric id that saveBroadcast wrote, so only broadcast rows can
        // be read this way; a chat dialog id that is not a number throws NumberFormatException.
        broadcast.setId(Long.valueOf(cursor.getString(cursor.getColumnIndex("dialog_id"))));
        broadcast.setName(cursor.getString(cursor.getColumnIndex("name")));
        broadcast.setOccupantQbIdList(ChatUtils.getOccupantsIdsListFromString(cursor.getString(cursor.getColumnIndex("occupants_ids"))));
        broadcast.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")));
        broadcast.setLastMessageDateSent(cursor.getLong(cursor.getColumnIndex("last_date_sent")));
        broadcast.setUnreadMessageCount(cursor.getInt(cursor.getColumnIndex("count_unread_messages")));
        broadcast.setOccupantsName(cursor.getString(cursor.getColumnIndex("room_jid_id")));
        return broadcast;
    }
}
