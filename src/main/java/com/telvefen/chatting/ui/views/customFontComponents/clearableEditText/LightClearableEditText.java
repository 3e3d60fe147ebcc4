package com.telvefen.chatting.ui.views.customFontComponents.clearableEditText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvefen.R;
import com.telvefen.chatting.ui.views.customFontComponents.editTexts.LightEditText;

/**
 * @see android.widget.EditText which shows a "clearable text field" button.
 */
public class LightClearableEditText extends LightEditText {

    /**
     * The index of the right drawable
     */
    private static final int RIGHT_DRAWBLE = 2;
    /**
     * The image we display as the button
     */
    private Drawable clearButtonImage;

    /**
     * Every constructor calls init so the clear button and its listeners exist whatever way the
     * view is inflated.
     */
    public LightClearableEditText(Context context) {
        super(context);
        init();
    }

    public LightClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public String getTextFromField() {
        return getText().toString();
    }

    private void init() {
        /*
         * Get a Drawable object from the Resources object that the LightEditText gets
		 * from the Context object.
		 */
        clearButtonImage = getResources().getDrawable(R.drawable.ic_action_delete);
        // Touch focus is needed because the clear icon shows only while the field has focus.
        setFocusableInTouchMode(true);

		/*
         * Create a new TextWatcher for the LightEditText
		 */
        this.addTextChangedListener(new SimpleTextWatcher() {

            /**
             * Sets the  text field to have the
             * "clear text field" icon
             */
            public void afterTextChanged(Editable s) {
                // Compound drawables are ordered left, top, right, bottom, so index 2 is the clear
                // button slot.
                Drawable[] compoundDrawables = getCompoundDrawables();
                if (s.toString().isEmpty()) {
                    // if empty set right drawable without x
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1], null, compoundDrawables[3]);
                } else {
                    // Skipped once the icon is set, so typing more characters does not reset the
                    // drawables each time.
                    if (!isRightDrawableSet() && hasFocus()) {
                        // if not-empty and the field has focus
                        // set right drawable with x
                        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                                compoundDrawables[1], clearButtonImage, compoundDrawables[3]);
                    }
                }
            }
        });

        // The icon has no click handler of its own, so a tap on it is found by position.
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // clears the text when the touch is released over the clear button
                if (isRightDrawableSet()
                        && (event.getAction() == MotionEvent.ACTION_UP)
                        && (event.getX() > LightClearableEditText.this.getWidth()
                        - LightClearableEditText.this.getPaddingRight()
                        - clearButtonImage.getIntrinsicWidth())) {

                    // An X past width minus right padding minus icon width falls on the icon; for
                    // example, 300 - 10 - 48 gives any X above 242.
                    LightClearableEditText.this.setText("");
                }
                // Returning false lets the EditText still take the touch and handle focus and the
                // cursor.
                return false;
            }
        });

		/*
         * If the focus changes, add or remove the right drawable.
		 */
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            // On focus loss the icon is always removed, so only the focused field shows it.
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable[] compoundDrawables = getCompoundDrawables();
                // if field has focus
                // and if text is not empty
                // set right drawable with x
                // if not remove x
                if (hasFocus && !TextUtils.isEmpty(LightClearableEditText.this.getText())) {
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1], clearButtonImage, compoundDrawables[3]);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1], null, compoundDrawables[3]);
                }
            }
        });
    }

    /**
     * Only checks that the right slot is filled, so any right drawable counts, not just the clear
     * icon.
     */
    private boolean isRightDrawableSet() {
        return this.getCompoundDrawables()[RIGHT_DRAWBLE] != null;
    }

}
