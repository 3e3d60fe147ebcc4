// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBMessageStatusesManager: a small working
// replacement (the QuickBlox SDK is served by no registry). Delivered/read receipts for the
// signed-in user's own messages reach its listeners on the main looper.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBMessageStatusesManager {

    private final List<QBMessageStatusListener> listeners = new CopyOnWriteArrayList<QBMessageStatusListener>();

    QBMessageStatusesManager() {
    }

    public void addMessageStatusListener(QBMessageStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void delivered(String messageId, String dialogId, Integer userId) {
        for (QBMessageStatusListener listener : new ArrayList<QBMessageStatusListener>(listeners)) {
            listener.processMessageDelivered(messageId, dialogId, userId);
        }
    }

    void read(String messageId, String dialogId, Integer userId) {
        for (QBMessageStatusListener listener : new ArrayList<QBMessageStatusListener>(listeners)) {
            listener.processMessageRead(messageId, dialogId, userId);
        }
    }
}
