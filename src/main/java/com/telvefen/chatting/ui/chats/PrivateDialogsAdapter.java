/*
 * Binds each cached private dialog row to a list item. For every row, bindView rebuilds the
 * QBDialog from the cursor, picks the other occupant's id and resolves that user through
 * getFriendById. It then shows the avatar, the name, the last message and an unread badge that is
 * hidden at zero. getFriendById never returns null, because an unknown user gets a Friend named by
 * the id.
 */
package com.telvefen.chatting.ui.chats;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quickblox.chat.model.QBDialog;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseCursorAdapter;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.database.DatabaseHelper;

/**
 * The rows of the private chats page (DialogsFragment): the friend's picture and name, the last
 * message and the number of unread messages of each cached private dialog.
 */
public class PrivateDialogsAdapter extends BaseCursorAdapter {

    public PrivateDialogsAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each row inflates item_private_dialog; bindView fills it in for the current cursor row.
        return layoutInflater.inflate(R.layout.item_private_dialog, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The dialog is rebuilt from the cursor's current row on every bind, because recycled
        // views carry no dialog of their own.
        QBDialog dialog = DatabaseManager.getDialogFromCursor(cursor);
        Friend friend = getFriendById(ChatUtils.getOccupantIdFromList(dialog.getOccupants()));
        RoundedImageView avatar = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
        avatar.setOval(true);
        displayAvatarImage(getAvatarUrlForFriend(friend), avatar);
        ((TextView) view.findViewById(R.id.name_textview)).setText(friend.getFullname());
        String last = dialog.getLastMessage();
        ((EmojiconTextView) view.findViewById(R.id.last_message_textview))
                .setText(last == null || last.equalsIgnoreCase("null") ? "" : last);
        TextView unread = (TextView) view.findViewById(R.id.unread_messages_textview);
        unread.setText(String.valueOf(dialog.getUnreadMessageCount()));
        // The badge shows only when the count is above 0.
        unread.setVisibility(dialog.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The friend with this chat id from the friends table; one named by the id when not there. */
    public Friend getFriendById(int friendId) {
        WaUserBean user = DatabaseHelper.getInstance(context).getQuickBloxWaFriend(friendId);
        Friend friend = DatabaseManager.getFriendFromWaUserBean(context, user, friendId);
        // When the user is not in the friends table, a Friend with only the id is built; for
        // example, id 42 shows as "42".
        if (friend == null) {
            friend = new Friend();
            friend.setId(friendId);
            friend.setFullname(String.valueOf(friendId));
        }
        return friend;
    }
}
