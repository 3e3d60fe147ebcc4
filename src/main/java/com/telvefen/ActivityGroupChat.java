/*
 * Fills the group chat screen's group and dialog from application state, not from the Intent
 * extras, before GroupDialogActivity goes on.
 */
package com.telvefen;

import android.os.Bundle;

import com.telvefen.beans.ChatGroupBean;
import com.telvefen.chatting.ui.chats.GroupDialogActivity;

/**
 * The group chat screen opened from the server's group list (FragmentChatsGroup, for result 107,
 * extra "from" = "group"): the group is the one the list put in Wa_Application's group object,
 * and its chat dialog is the cached one of its QuickBlox id, or one made from the group.
 */
public class ActivityGroupChat extends GroupDialogActivity {

    @Override
    protected void initDialog(Bundle extras) {
        // The application's group object must already hold a ChatGroupBean, or this cast fails.
        mChatGroupBean = (ChatGroupBean) Wa_Application.getInstance().getGroupObj();
        mDialog = dialogOf(mChatGroupBean.getGpQuickBloxId(), mChatGroupBean.getGpRoomJID(),
                mChatGroupBean.getGroupName(), mChatGroupBean.getGroupImage());
    }
}
