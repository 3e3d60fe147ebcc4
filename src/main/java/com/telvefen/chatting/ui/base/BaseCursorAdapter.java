package com.telvefen.chatting.ui.base;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;

/**
 * A CursorAdapter with the context and layout inflater its rows use.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    protected final Context context;
    protected final LayoutInflater layoutInflater;

    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
}
