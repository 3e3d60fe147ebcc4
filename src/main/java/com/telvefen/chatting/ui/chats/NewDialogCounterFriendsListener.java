/*
 * Callback that receives a new friends counter value.
 */
package com.telvefen.chatting.ui.chats;

public interface NewDialogCounterFriendsListener {

       public void onCounterFriendsChanged(int counter);

}
