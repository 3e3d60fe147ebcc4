/*
 * Builds option-list dialogs for the chat screens and reports the tapped row through a callback.
 * The callers own showing the dialogs, and a row's position is its index in the options array.
 */
package com.telvefen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvefen.R;
import com.telvefen.chatting.model.Friend;

/**
 * Option lists for the chat screens, built as AlertDialogs that the caller shows.
 */
public class ImageHelper {

    /** Chat background kind picked in chat settings: 0 solid colour, 1 wallpapers and photos. */
    public interface OnDialogChatBgOptionChoose {
        void onChatBgOptionClick(int position);
    }

    /** Option picked on a chat: 0 delete its messages, 1 show its details. */
    public interface OnDialogChatOptionChoose {
        void onChatOptionClick(int position, String dialogId, Friend opponentFriend);
    }

    /**
     * Background kinds for the chat settings screen; the activity must implement
     * OnDialogChatBgOptionChoose and gets the tapped position.
     */
    public static AlertDialog chatBgOptionClick(final Activity activity) {
        // Array order sets the positions the callback gets: colour is 0, images 1.
        String[] options = {activity.getString(R.string.helpers_chat_bg_color),
                activity.getString(R.string.helpers_chat_bg_images)};
        return new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.helpers_chat_bg_title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((OnDialogChatBgOptionChoose) activity).onChatBgOptionClick(which);
                    }
                })
                .create();
    }

    /**
     * Options for a long-pressed chat; the listener gets the tapped position with the dialog id
     * and friend given here (the friend is null for a group).
     */
    public static AlertDialog chatOptionClick(Activity activity, final OnDialogChatOptionChoose listener,
                                              final String dialogId, final Friend opponentFriend) {
        String[] options = {activity.getString(R.string.helpers_chat_option_delete),
                activity.getString(R.string.helpers_chat_option_details)};
        // Untitled, unlike the background dialog; the order below makes delete 0 and details 1.
        return new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog id and friend are those captured when the dialog was built,
                        // not read again at the tap.
                        listener.onChatOptionClick(which, dialogId, opponentFriend);
                    }
                })
                .create();
    }
}
