// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBPrivateChatManagerListener: a small
// working replacement (the QuickBlox SDK is served by no registry). Told of each new private chat,
// local or opened by an incoming message.
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

public interface QBPrivateChatManagerListener {

    void chatCreated(QBPrivateChat chat, boolean createdLocally);
}
