/*
 * A plain EditText under the app's own type, so layouts can name it.
 */
package com.telvefen.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field in forms and dialogs (profile, group name, WA title, status); an EditText
 * usable from layouts.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
