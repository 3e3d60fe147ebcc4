/*
 * Sets the light sans-serif typeface on every instance, whichever constructor builds it.
 */
package com.telvefen.chatting.ui.views.customFontComponents.editTexts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText written in the light weight of the system's sans-serif font.
 */
public class LightEditText extends EditText {

    public LightEditText(Context context) {
        super(context);
        init();
    }

    public LightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors so that fields from XML and from code look alike; a later
     * setTypeface call replaces it.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
