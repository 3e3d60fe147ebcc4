/*
 * Adds nothing to TextView; its only constructor is the one layout inflation calls, so it is built
 * from layouts.
 */
package com.telvefen.chatting.ui.views.smiles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a chat bubble, used by the chat background settings to preview incoming and
 * outgoing messages with the chosen text size and colour.
 */
public class ChatTextView extends TextView {

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
