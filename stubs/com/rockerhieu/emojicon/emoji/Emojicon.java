// Stand-in for com.rockerhieu.emojicon.emoji.Emojicon (rockerhieu's emojicon library): a small
// working replacement. An Emojicon holds the text of one emoji, made from its code point; the
// project's emoji tables (Flavien, Life, Sports, WASutra, WaEighteen) are arrays of them.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    /**
     * The library's Emojicon exposes this text through getEmoji(); this stub has no getter for it.
     */
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Code points above 0xFFFF become a surrogate pair of two chars.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }
}
