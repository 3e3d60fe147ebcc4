/*
 * Shared base for the chat list adapters: it keeps the context and an inflater made from it for
 * building rows, and loads user pictures through the app-wide ImageLoader, all with the same
 * avatar display options.
 */
package com.telvefen.chatting.ui.base;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.utils.Consts;

/**
 * A CursorAdapter with the context and layout inflater its rows use, and the user pictures they
 * show (the default picture when a user has none).
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    protected final Context context;
    protected final LayoutInflater layoutInflater;

    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected String getAvatarUrlForFriend(Friend friend) {
        // A missing avatar URL becomes "", so callers always pass a non-null uri to
        // displayAvatarImage.
        return friend.getAvatarUrl() == null ? "" : friend.getAvatarUrl();
    }

    protected void displayAvatarImage(String uri, ImageView imageView) {
        // Every avatar uses the one shared ImageLoader instance and
        // Consts.UIL_AVATAR_DISPLAY_OPTIONS.
        ImageLoader.getInstance().displayImage(uri, imageView, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
    }
}
