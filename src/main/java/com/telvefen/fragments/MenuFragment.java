/*
 * Side menu for HomeActivity. Two parallel arrays tie each row's 1-based position to its view id
 * and to the section index it opens. Every press, and every call from HomeActivity, goes through
 * markRow, which keeps exactly one row, or none, coloured with the WaPreferences header colours.
 * The host must be HomeActivity, because the menu asks it for the starting position and hands
 * presses to it.
 */
package com.telvefen.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * HomeActivity's side menu: a row per section that HomeActivity.switchContentOnSideMenuOptionsPress
 * opens; a press opens that section under its index, which is also its fragment tag. A row's place
 * is HomeActivity's selected position (1 profile, 4 chats, 5 trustees, 6 friends, 8 testaments,
 * 9 settings, ...), and the row of the section shown is marked in the header colour.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /** Row ids in order of position: ROW_IDS[position - 1]. */
    private static final int[] ROW_IDS = {
            R.id.menu_row_profile,
            R.id.menu_row_my_wa,
            R.id.menu_row_wa_social,
            R.id.menu_row_my_chat,
            R.id.menu_row_my_trustees,
            R.id.menu_row_my_wa_friends,
            R.id.menu_row_my_broadcasts,
            R.id.menu_row_wa_testaments,
            R.id.menu_row_settings,
            R.id.menu_row_sos,
            R.id.menu_row_credits};

    /** The section index (and tag) that each row opens, in the same order. */
    private static final String[] ROW_INDEXES = {
            "one", "three", "twelve", "two", "five", "four", "ten", "eleven", "six", "seven", "eight"};

    private static final int POSITION_PROFILE = 1;
    private static final int POSITION_CHATS = 4;

    private TextView[] rows;
    private ColorStateList rowTextColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_side_menu, container, false);
        rows = new TextView[ROW_IDS.length];
        for (int i = 0; i < ROW_IDS.length; i++) {
            rows[i] = (TextView) view.findViewById(ROW_IDS[i]);
            rows[i].setOnClickListener(this);
        }
        // Taken before any row is marked, so an unmarked row gets back the layout's own colours;
        // it assumes every row shares the first row's colours.
        rowTextColors = rows[0].getTextColors();
        // Marks the section Home opened first (the chats, or the one a push asked for).
        markRow(((HomeActivity) getActivity()).getSelectedPosition());
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) {
                // i + 1 turns the array index into the 1-based position that markRow and
                // HomeActivity use.
                markRow(i + 1);
                ((HomeActivity) getActivity()).switchContentOnSideMenuOptionsPress(ROW_INDEXES[i], ROW_INDEXES[i]);
                break;
            }
        }
    }

    /** Marks the row at the given position (9 is the settings row). */
    public void setSettingMenuUI(int position) {
        markRow(position);
    }

    public void setProfileUI() {
        markRow(POSITION_PROFILE);
    }

    /** Marks the chats row, the section Home starts with. */
    public void setInitialMenuUI() {
        markRow(POSITION_CHATS);
    }

    public void deselectAll() {
        // Position 0 gives position - 1 = -1, which no row matches, so every row is cleared.
        markRow(0);
    }

    /**
     * Marks the row at position (1-based) and unmarks the others; 0 unmarks all.
     */
    private void markRow(int position) {
        // Read on each call, so a header colour changed in settings applies the next time a row is
        // marked.
        WaPreferences pref = WaPreferences.getInstance(getActivity());
        for (int i = 0; i < rows.length; i++) {
            // A position above 11 also matches no row and clears them all.
            boolean selected = i == position - 1;
            rows[i].setSelected(selected);
            if (selected) {
                rows[i].setBackgroundColor(pref.getColorCode());
                rows[i].setTextColor(pref.getTextColorCode());
            } else {
                rows[i].setBackgroundColor(Color.TRANSPARENT);
                rows[i].setTextColor(rowTextColors);
            }
        }
    }
}
