// Stand-in for com.rockerhieu.emojicon.EmojiconTextView (rockerhieu's emojicon library): a small
// working replacement. A TextView that shows each emoji of its text at the emojicon size (by
// default the text size), so an emoji can be drawn bigger or smaller than the letters around it.
// The emoji are drawn by the system font, not from the library's images.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    /**
     * Size of the emoji in pixels; 0 until the constructor has set it.
     */
    private int mEmojiconSize;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The emojiconSize attribute in attrs is never read here, so the size always starts at the
        // text size; the library's view reads that attribute and falls back to the text size only
        // when it is absent.
        mEmojiconSize = (int) getTextSize();
        setText(getText());
    }

    public int getEmojiconSize() {
        return mEmojiconSize;
    }

    /**
     * Resizes the emoji already shown and those of later texts.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mEmojiconSize <= 0 || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (EmojiSizeSpan old : builder.getSpans(0, builder.length(), EmojiSizeSpan.class)) {
            builder.removeSpan(old);
        }
        int i = 0;
        while (i < builder.length()) {
            int codePoint = Character.codePointAt(builder, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                builder.setSpan(new EmojiSizeSpan(mEmojiconSize), i, i + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        super.setText(builder, type);
    }

    /**
     * Emoji lie above 0xFFFF (the project's own sets too) or are symbols of the basic plane
     * (such as the sun, 0x2600).
     */
    private static boolean isEmoji(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }

    /**
     * Marks the spans this view adds, so a new size replaces them.
     */
    private static class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }
}
