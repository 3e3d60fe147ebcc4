/*
 * Callback asking a listener to show its list's last item.
 */
package com.telvefen.chatting.ui.chats;

public interface SwitchViewListener {
    public void showLastListItem();
}
