/*
 * A suggestion field that never filters by itself, so its dropdown shows only what the screen puts
 * in the adapter.
 */
package com.telvefen.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView whose suggestions are exactly the adapter the screen sets: the screens
 * filter their friends themselves while the user types, set a new adapter with the matches and
 * call showDropDown(), so the adapter's own filter is never run.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Typing still reaches this hook, and doing nothing here leaves the adapter's contents
     * untouched.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
    }
}
