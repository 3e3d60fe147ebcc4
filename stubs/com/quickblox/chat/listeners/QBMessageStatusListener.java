// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBMessageStatusListener: a small working
// replacement (the QuickBlox SDK is served by no registry).
package com.quickblox.chat.listeners;

public interface QBMessageStatusListener {

    void processMessageDelivered(String messageId, String dialogId, Integer userId);

    void processMessageRead(String messageId, String dialogId, Integer userId);
}
