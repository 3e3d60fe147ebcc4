/*
 * Turns a chosen image into something sendable off the calling thread, as a path string or a File
 * depending on a flag. The dialog and friend arrive with the parameters and are kept in fields so
 * onResult can pass them to whichever listener method matches the result's runtime type.
 */
package com.telvefen.chatting.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.core.concurrency.BaseAsyncTask;
import com.telvefen.chatting.model.Friend;

import java.io.File;
import java.io.IOException;

public class ReceiveImageFileTask extends BaseAsyncTask {
    private ReceiveFileListener listener;
    private QBDialog mDialog;
    private Friend friend;

    public ReceiveImageFileTask(ReceiveFileListener l) {
        listener = l;
    }

    @Override
    public Object performInBackground(Object[] params) throws Exception {

        // Parameters are positional: helper, bitmap, file flag, fallback path, dialog, friend;
        // another order fails the casts.
        ImageHelperUtil imageHelper = (ImageHelperUtil) params[0];
        Bitmap bmp = (Bitmap) params[1];
        boolean isGettingFile = (boolean) params[2];
        String selectedPath = (String) params[3];
        mDialog = (QBDialog) params[4];
        friend = (Friend) params[5];

        try {
            if (!isGettingFile) {
                return imageHelper.getAbsolutePathByBitmap(bmp);
            } else {

                File file;
                // A given bitmap wins; the selected path is read only when the bitmap is null.
                if (bmp != null) {
                    file = imageHelper.getFileFromImageView(bmp);

                    Log.e("", "nee selected image path --- >" + file);
                } else {
                    file = new File(selectedPath);
                }

                Log.e("", "selected file exists --- >" + file.exists());
                // A missing file falls through to a null result, for which onResult calls neither
                // listener method.
                if (file.exists()) {
                    return file;
                } else {
                    file = new File(selectedPath);
                }

            }
        } catch (IOException e) {
            onException(e);
        }
        return null;
    }

    @Override
    public void onResult(Object object) {

        if (object instanceof File) {
            Log.e("", "fileloaded on qbserver");
            listener.onCachedImageFileReceived((File) object, mDialog, friend);
        } else if (object instanceof String) {
            listener.onAbsolutePathExtFileReceived((String) object, mDialog, friend);
        }
    }

    @Override
    public void onException(Exception e) {
    }
}
