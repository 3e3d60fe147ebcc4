/*
 * Holds the state that the chat screens' cursor-backed message adapters share: the dialog, the
 * scroll listener, the selection map and the id of the opened snap message. Subclasses fill these
 * fields, and the screens read them back through the getters.
 */
package com.telvefen.chatting.ui.chats;

import android.content.Context;
import android.database.Cursor;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.ui.base.BaseCursorAdapter;

import java.util.HashMap;

/**
 * Base of the chat screens' message lists: rows of the dialog's cached messages (the cursor),
 * the dialog, the screen to scroll, the rows selected for copy/delete/forward (by list position),
 * and the WA snap message the user opened (messageId), which the screen deletes on return.
 */
public abstract class BaseDialogMessagesAdapter extends BaseCursorAdapter {

    protected QBDialog dialog;
    protected ScrollMessagesListener scrollMessagesListener;
    protected HashMap<Integer, Cursor> selecetdViewHashMap;
    protected String messageId;

    /**
     * Starts false, and only setWaSnapView changes it; this class does nothing else with it.
     */
    private boolean waSnapViewed;

    public BaseDialogMessagesAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
    }

    /** True when the message was sent by the user signed in to chat. */
    protected boolean isOwnMessage(int senderId) {
        QBUser user = AppSession.getSession().getUser();
        // A missing session user or user id makes every message count as someone else's. The id is
        // unboxed for the comparison only after the null checks, so that case cannot throw.
        return user != null && user.getId() != null && user.getId() == senderId;
    }

    public void setWaSnapView(boolean waSnapViewed) {
        this.waSnapViewed = waSnapViewed;
    }

    public boolean isWaSnapViewed() {
        return waSnapViewed;
    }

    /** The id of the WA snap message last opened. */
    public String getMessageId() {
        return messageId;
    }

    public HashMap<Integer, Cursor> getSelectedMsgsHashMap() {
        // Returns the field itself rather than a copy, so changing the map changes the adapter's
        // selection. It stays null until a subclass assigns it.
        return selecetdViewHashMap;
    }
}
