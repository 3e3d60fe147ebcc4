/*
 * Callback asking a listener to scroll its messages to the bottom.
 */
package com.telvefen.chatting.ui.chats;

public interface ScrollMessagesListener {
	public void onScrollToBottom();

}
