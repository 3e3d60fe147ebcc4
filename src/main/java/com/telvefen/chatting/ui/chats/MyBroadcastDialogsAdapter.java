package com.telvefen.chatting.ui.chats;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseCursorAdapter;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * Cursor adapter for broadcast lists; each row shows the name, an unread badge and the occupant
 * names.
 */
public class MyBroadcastDialogsAdapter extends BaseCursorAdapter {
    private WaPreferences preferences;
    private Context mContext;

    public MyBroadcastDialogsAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        preferences = WaPreferences.getInstance(context);
        this.mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so the row's own layout params from XML are not applied.
        View view = layoutInflater.inflate(R.layout.list_item_dialog, null);
        ViewHolder holder = new ViewHolder();
        holder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
        holder.userCountTextView = (TextView) view.findViewById(R.id.user_count_textview);
        holder.nameTextView = (TextView) view.findViewById(R.id.name_textview);
        holder.lastMessageTextView = (EmojiconTextView) view.findViewById(R.id.last_message_textview);
        // getDimension already returns pixels, and dpToPx scales that value again.
        holder.lastMessageTextView.setEmojiconSize(dpToPx(((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size))));
        holder.unreadMessagesTextView = (TextView) view.findViewById(R.id.unread_messages_textview);
        holder.messageDate = (TextView) view.findViewById(R.id.message_date);
        // The date colour is read once per created row, so rows recycled from before a colour
        // change keep the old colour.
        holder.messageDate.setTextColor(preferences.getColorCode());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        BroadcastBean broadcastbean = DatabaseManager.getBroadcastFromCursor(cursor);

        holder.nameTextView.setText(broadcastbean.getName());
        holder.userCountTextView.setVisibility(View.GONE);
        // Every broadcast uses the same fixed icon and the current theme colour as border.
        holder.avatarImageView.setImageResource(R.drawable.boradcast_h);
        holder.avatarImageView.setBorderColor(WaPreferences.getInstance(mContext).getColorCode());


        // A count of zero or less hides the badge, so a negative count is never shown.
        if (broadcastbean.getUnreadMessageCount() > 0) {
            holder.unreadMessagesTextView.setText("" + broadcastbean.getUnreadMessageCount());
            holder.unreadMessagesTextView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMessagesTextView.setVisibility(View.GONE);
        }

        holder.lastMessageTextView.setText(broadcastbean.getOccupantsName());
    }

    /**
     * Used by callers that need a Friend for a QuickBlox occupant id; this never returns null.
     */
    public Friend getFriendById(int occupantIdForPrivateChat) {
        WaUserBean waFriend = DatabaseHelper.getInstance(context).getQuickBloxWaFriend(Long.parseLong(occupantIdForPrivateChat + ""));
        Friend opponentFriend = DatabaseManager.getFriendFromWaUserBean(context, waFriend, occupantIdForPrivateChat);
        if (opponentFriend == null) {
            // Fallback when no local user matches, so callers always get a Friend with the id and
            // a generic name.
            opponentFriend = new Friend();
            opponentFriend.setId(occupantIdForPrivateChat);
            opponentFriend.setFullname("WA-app User");

        }
        return opponentFriend;
    }

    private static class ViewHolder {
        public TextView userCountTextView;
        public TextView nameTextView;
        public TextView unreadMessagesTextView;
        public RoundedImageView avatarImageView;
        public EmojiconTextView lastMessageTextView;
        public TextView messageDate;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Uses the horizontal physical dpi, not the density bucket. For example, a dp of 10 at 320
        // xdpi gives 10 * 320/160 = 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
