/*
 * Receives a prepared image, either as a File or as a path string, with its dialog and friend.
 */
package com.telvefen.chatting.utils;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.model.Friend;

import java.io.File;

public interface ReceiveFileListener {
    void onCachedImageFileReceived(File file, QBDialog dialog, Friend frienD);

    void onAbsolutePathExtFileReceived(String path, QBDialog dialog, Friend friend);
}
