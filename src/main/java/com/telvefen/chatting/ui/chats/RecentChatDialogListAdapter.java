/*
 * Cursor adapter that draws each cached dialog row as a round avatar. Private dialogs show the
 * opponent's avatar, found by occupant id in the app database, with a theme-colored border when
 * that id matches the one given to selectedFriendId; group dialogs show a fixed group placeholder.
 * newView builds a ViewHolder once per row view, and bindView reuses it when views are recycled.
 */
package com.telvefen.chatting.ui.chats;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseCursorAdapter;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;

public class RecentChatDialogListAdapter extends BaseCursorAdapter {

    private WaPreferences pref;
    /**
     * Holds an occupant user id, not a list index: bindView compares it with each private dialog's
     * opponent id, and until selectedFriendId is called it is 0.
     */
    private int selectedPosition;
    private ImageLoader imageLoader;
    private Context mContext;

    public RecentChatDialogListAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        pref = WaPreferences.getInstance(context);
        imageLoader = ImageLoader.getInstance();
        this.mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_dialog_recentchat, null);
        ViewHolder holder = new ViewHolder();
        holder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
        holder.avatarRalative = (RelativeLayout) view.findViewById(R.id.rl_avatar_image);
        holder.avatarImageView.setOval(true);
        holder.avatarImageView.setBorderWidth(R.dimen.spacing_2);
        // Initial border color; bindView resets it to theme or white for every private row.
        holder.avatarImageView.setBorderColor(pref.getColorCode());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        QBDialog dialog = DatabaseManager.getDialogFromCursor(cursor);

        if (dialog.getType().equals(QBDialogType.PRIVATE)) {

            // The opponent is the one occupant id picked out of the dialog's occupant list.
            final int occupantIdForPrivateChat = ChatUtils.getOccupantIdFromList(dialog.getOccupants());
            final Friend opponentFriend = getFriendById(occupantIdForPrivateChat);


            holder.avatarImageView.setTag(getAvatarUrlForFriend(opponentFriend));

            displayAvatarImage(getAvatarUrlForFriend(opponentFriend), holder.avatarImageView);

            // Example: after selectedFriendId(42), only the private row whose opponent id is 42
            // gets the theme border, and every other private row gets white.
            if (selectedPosition == occupantIdForPrivateChat)
                holder.avatarImageView.setBorderColor(pref.getColorCode());
            else
                holder.avatarImageView.setBorderColor(mContext.getResources().getColor(R.color.white));

            // With 3 or more rows, the avatar container is shown only for the row at cursor
            // position 2 and hidden for every other private row; with fewer rows its visibility is
            // left unchanged.
            if (cursor.getCount() >= 3) {

                if ((cursor.getPosition() == 2)) {
                    holder.avatarRalative.setVisibility(View.VISIBLE);
                } else {
                    holder.avatarRalative.setVisibility(View.GONE);
                }


            }
        } else {
            // Group rows skip the friend lookup and avatar loading and only get the placeholder
            // image.
            holder.avatarImageView.setImageResource(R.drawable.placeholder_group);
        }


    }



    /**
     * Looks up the stored user by occupant id, converted to long through its text form, and maps
     * it to a Friend. If that gives null, a minimal Friend is built so callers never get null: for
     * id 42, id 42 and full name "42".
     */
    public Friend getFriendById(int occupantIdForPrivateChat) {
        WaUserBean waFriend = DatabaseHelper.getInstance(context).getQuickBloxWaFriend(Long.parseLong(occupantIdForPrivateChat + ""));

        Friend opponentFriend = DatabaseManager.getFriendFromWaUserBean(context, waFriend, occupantIdForPrivateChat);

        if (opponentFriend == null) {
            opponentFriend = new Friend();
            opponentFriend.setId(occupantIdForPrivateChat);
            opponentFriend.setFullname(occupantIdForPrivateChat + "");
        }
        return opponentFriend;


    }

    /**
     * Stores the occupant id to highlight and redraws all rows so their borders update.
     */
    public void selectedFriendId(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Caches the avatar view and its container on the row view so bindView avoids repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        public RoundedImageView avatarImageView;
        private RelativeLayout avatarRalative;

    }
}
