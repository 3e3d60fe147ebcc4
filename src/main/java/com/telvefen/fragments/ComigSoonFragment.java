/*
 * Fills in the title of a side-menu section that has no screen yet. The section's index comes in
 * the argument "Value", which the host must set, and picks one of three title strings.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvefen.R;

/**
 * Stands for a side-menu section that is not built yet: shows the section's title (argument
 * "Value", the section's index: "seven" SOS, "eight" credits, "twelve" WA social) above a
 * "coming soon" note.
 */
public class ComigSoonFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coming_soon, container, false);
        // getArguments() is null when the host set no arguments, and the next step then throws.
        String value = getArguments().getString("Value");
        TextView section = (TextView) view.findViewById(R.id.tv_coming_soon_section);
        if ("seven".equals(value)) {
            section.setText(R.string.sos);
        } else if ("eight".equals(value)) {
            section.setText(R.string.credits);
        } else if ("twelve".equals(value)) {
            section.setText(R.string.wa_social);
        }
        return view;
    }
}
