/*
 * Wraps each QBDialog in a ParcelableQBDialog, keeping the order, in a new list that can be put
 * into a Bundle or an Intent; an empty list gives an empty list, and a null list throws.
 */
package com.telvefen.chatting.utils;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.model.ParcelableQBDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatDialogUtils {

    private ChatDialogUtils() {
    }

    public static ArrayList<ParcelableQBDialog> dialogsToParcelableDialogs(List<QBDialog> dialogs) {
        ArrayList<ParcelableQBDialog> parcelableDialogs = new ArrayList<ParcelableQBDialog>();
        for (QBDialog dialog : dialogs) {
            parcelableDialogs.add(new ParcelableQBDialog(dialog));
        }
        return parcelableDialogs;
    }
}
