/*
 * A RadioGroup that lays its RadioButtons in one row, so they work as segments of a single choice.
 */
package com.telvefen.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Segmented control (e.g. phone / email): a horizontal RadioGroup whose RadioButtons are the
 * segments; exactly one is checked.
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super so that it overrides any orientation set from XML.
		setOrientation(HORIZONTAL);
	}
}
