/*
 * Subclass that adds no behaviour: all drawing comes from the chat package's RoundedImageView.
 */
package com.telvefen.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view as the profile, notification and member rows name it. It is the chat
 * screens' RoundedImageView, so a row inflated with this class can be used by adapters of either
 * package.
 */
public class RoundedImageView extends com.telvefen.chatting.ui.views.RoundedImageView {

    /**
     * Layout inflation calls this two-argument constructor, so the view can be declared in XML.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
