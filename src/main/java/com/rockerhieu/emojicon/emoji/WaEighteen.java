/*
 * Supplies a fixed, ordered list of 19 emoji entries, built once at class initialization from
 * Emojicon.fromCodePoint calls.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * WA18 emoji set.
 */
public class WaEighteen {
    /**
     * The code points form one gap-free run from 0x15010 to 0x15022, so entry i is 0x15010 + i and
     * index 18, the last, is 0x15022. Appending at the end keeps every existing index unchanged.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x15010),
            Emojicon.fromCodePoint(0x15011),
            Emojicon.fromCodePoint(0x15012),
            Emojicon.fromCodePoint(0x15013),
            Emojicon.fromCodePoint(0x15014),
            Emojicon.fromCodePoint(0x15015),
            Emojicon.fromCodePoint(0x15016),
            Emojicon.fromCodePoint(0x15017),
            Emojicon.fromCodePoint(0x15018),
            Emojicon.fromCodePoint(0x15019),
            Emojicon.fromCodePoint(0x1501A),
            Emojicon.fromCodePoint(0x1501B),
            Emojicon.fromCodePoint(0x1501C),
            Emojicon.fromCodePoint(0x1501D),
            Emojicon.fromCodePoint(0x1501E),
            Emojicon.fromCodePoint(0x1501F),
            Emojicon.fromCodePoint(0x15020),
            Emojicon.fromCodePoint(0x15021),
            Emojicon.fromCodePoint(0x15022),
    };
}
