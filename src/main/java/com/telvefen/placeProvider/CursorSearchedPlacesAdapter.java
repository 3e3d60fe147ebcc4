/*
 * Fills one list row per cursor position from the row's description and reference columns.
 */
package com.telvefen.placeProvider;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvefen.R;

/**
 * The place suggestions of PlaceProvider.SEARCH_PLACES_URI, one row each: the description in
 * R.id.place_name_textview, whose tag is the place's reference (for PlaceProvider.DETAILS_URI).
 * The cursor comes and goes with swapCursor (the screen's loader owns it).
 */
public class CursorSearchedPlacesAdapter extends CursorAdapter {

    public CursorSearchedPlacesAdapter(Context context, Cursor cursor) {
        // Flag 0 turns off auto-requery and content observers, so the list changes only when a new
        // cursor is swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.place_search_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.place_name_textview);
        name.setText(cursor.getString(cursor.getColumnIndex("description")));
        // The reference is kept on the view itself so a click handler can read it from the tapped
        // row without touching the cursor, whose position moves as rows are reused.
        name.setTag(cursor.getString(cursor.getColumnIndex("reference")));
    }
}
