// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBMessageListener: a small working
// replacement (the QuickBlox SDK is served by no registry). Called on the main looper.
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBChatMessage;

public interface QBMessageListener<T> {

    void processMessage(T chat, QBChatMessage message);
}
