/*
 * Converts occupant ids between lists and comma-joined strings, and picks the other party of a
 * dialog.
 */
package com.telvefen.chatting.utils;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Occupant id lists of a dialog and their stored form "12,34".
 */
public class ChatUtils {

    private ChatUtils() {
    }

    /** The first occupant that is not the signed-in chat user (0 when there is none). */
    public static int getOccupantIdFromList(List<Integer> occupantsIdsList) {
        // Without an initialised chat service there is no current user, and the first id in the
        // list is returned.
        QBUser user = QBChatService.isInitialized() ? QBChatService.getInstance().getUser() : null;
        for (Integer id : occupantsIdsList) {
            // For the list [5, 7] with user 5 the result is 7; an empty list, or one holding only
            // the user, gives 0.
            if (user == null || !id.equals(user.getId())) {
                return id;
            }
        }
        return 0;
    }

    public static ArrayList<Integer> getOccupantsIdsListFromString(String occupantIds) {
        ArrayList<Integer> occupantIdsList = new ArrayList<Integer>();
        if (occupantIds == null) {
            return occupantIdsList;
        }
        for (String id : occupantIds.split(",")) {
            // Blank pieces are skipped: " 12, ,34" gives [12, 34], and null gives an empty list;
            // any other non-number throws NumberFormatException.
            if (id.trim().length() > 0) {
                occupantIdsList.add(Integer.valueOf(id.trim()));
            }
        }
        return occupantIdsList;
    }

    public static String getOccupantsIdsStringFromList(List<Integer> occupantIdsList) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : occupantIdsList) {
            // A comma goes before every id but the first: [12, 34] gives "12,34", and an empty
            // list gives "".
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
