/*
 * Cursor adapter that draws one list row per group chat dialog. newView inflates the row and keeps
 * its child views in a ViewHolder on the view's tag, and bindView reuses them for each cursor row.
 * bindView rebuilds a QBDialog from the row, shows its photo or a default image, name, unread
 * count and last message time. It shows a typing notice or the last message, with the sender's
 * name in front when the local database knows it. Only GROUP dialogs have their fields filled; for
 * other types the row's views are left as they were.
 */
package com.telvefen.chatting.ui.chats;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseCursorAdapter;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;

public class GroupDialogsAdapter extends BaseCursorAdapter {
    private ImageLoader imageLoader;
    private WaPreferences preferences;

    public GroupDialogsAdapter(Context context, Cursor cursor) {
        // Passes true for auto-requery to the base cursor adapter.
        super(context, cursor, true);
        this.imageLoader = ImageLoader.getInstance();
        this.preferences = WaPreferences.getInstance(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_chat_group, null);
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.adapterNameTv);
        holder.lastMessageTextView = (EmojiconTextView) view.findViewById(R.id.adapterDetailTv);
        holder.tvCount = (TextView) view.findViewById(R.id.adapterCountTv);
        holder.unreadMessagesTextView = (TextView) view.findViewById(R.id.unread_messages_textview);
        holder.ivGroupImage = (RoundedImageView) view.findViewById(R.id.rIV_group_Image);
        holder.messageDate = (TextView) view.findViewById(R.id.message_date);
        // The date color is the same for every row, so it is set once when the row is created.
        holder.messageDate.setTextColor(context.getResources().getColor(R.color.color6));
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        QBDialog dialog = DatabaseManager.getDialogFromCursor(cursor);
        // The border follows the user's theme color from preferences.
        holder.ivGroupImage.setBorderColor(preferences.getColorCode());
        if (dialog.getType().equals(QBDialogType.GROUP)) {
            if (dialog.getPhoto() != null &&
                    dialog.getPhoto().length() > 0) {
                // The tag holds the photo URL, or an empty string when the default image is used.
                holder.ivGroupImage.setTag(dialog.getPhoto());
                this.imageLoader.displayImage(dialog.getPhoto(), holder.ivGroupImage,
                        Consts.UIL_GROUP_DISPLAY_OPTIONS);
            } else {
                holder.ivGroupImage.setTag("");
                holder.ivGroupImage.setImageResource(R.drawable.creategroup_profile);

            }
            holder.tvName.setText(dialog.getName());
            // The badge shows only for a count above zero; otherwise it is hidden so a reused row
            // does not keep an old count.
            if (dialog.getUnreadMessageCount() > 0) {
                holder.unreadMessagesTextView.setText(dialog.getUnreadMessageCount() + "");
                holder.unreadMessagesTextView.setVisibility(View.VISIBLE);
            } else {
                holder.unreadMessagesTextView.setVisibility(View.GONE);
            }
            holder.messageDate.setText(Formater.dateDiff(DateUtils.getMessageSentTime(dialog.getLastMessageDateSent())));
            // The is_typing column is read from the cursor directly rather than from the dialog;
            // the value 1 shows the typing text instead of the message.
            int isTyping = cursor.getInt(cursor
                    .getColumnIndex("is_typing"));
            if (isTyping == 1) {
                holder.lastMessageTextView.setText(context.getString(R.string.typiing));
            } else if (dialog.getLastMessage() != null && !dialog.getLastMessage().equalsIgnoreCase("null")) {
                // The sender id goes through a string into a long for the friend lookup.
                WaUserBean user = DatabaseHelper.getInstance(context)
                        .getQuickBloxWaFriend(Long
                                .parseLong("" + dialog.getLastMessageUserId()));
                // A known, non-blank name gives "<name>: <message>"; otherwise the message is
                // shown alone.
                if (user != null && user.getUserName() != null && user.getUserName().trim().length() > 0)
                    holder.lastMessageTextView.setText(user.getUserName() + ": " + dialog.getLastMessage());
                else
                    holder.lastMessageTextView.setText(dialog.getLastMessage());
            } else {
                holder.lastMessageTextView.setText("");
            }
        }
    }

    /**
     * Looks up the friend in the local database by id. When no Friend comes back, it returns a new
     * Friend with that id and a fixed placeholder name, so it never returns null.
     */
    public Friend getFriendById(int friendId) {
        WaUserBean user = DatabaseHelper
                .getInstance(context).getQuickBloxWaFriend(
                        Long.parseLong("" + friendId));
        Friend friend = DatabaseManager.getFriendFromWaUserBean(context, user, friendId);
        if (friend == null) {
            friend = new Friend();
            friend.setId(friendId);
            friend.setFullname("WA-app User");
        }
        return friend;
    }

    /**
     * Caches the row's child views so bindView does not call findViewById for every row.
     */
    private static class ViewHolder {
        private TextView tvName;
        public EmojiconTextView lastMessageTextView;
        public TextView unreadMessagesTextView;
        public TextView messageDate;
        private TextView tvCount;
        private RoundedImageView ivGroupImage;
    }
}
