/*
 * Supplies one fixed, ordered list of 43 emoji entries as a static array. The array is built once
 * when the class initializes, with one Emojicon.fromCodePoint call per code point.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * Flavien emoji set.
 */
public class Flavien {
    /**
     * The code points run without gaps from 0x1100E to 0x11038 in ascending order, so entry i
     * holds 0x1100E + i. For example, index 5 is 0x11013 and the last index, 42, is 0x11038. Every
     * value is above 0xFFFF, so in a Java String each one needs a surrogate pair of two chars. The
     * final keyword fixes only the array reference, so any caller can still overwrite an element.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1100E),
            Emojicon.fromCodePoint(0x1100F),
            Emojicon.fromCodePoint(0x11010),
            Emojicon.fromCodePoint(0x11011),
            Emojicon.fromCodePoint(0x11012),
            Emojicon.fromCodePoint(0x11013),
            Emojicon.fromCodePoint(0x11014),
            Emojicon.fromCodePoint(0x11015),
            Emojicon.fromCodePoint(0x11016),
            Emojicon.fromCodePoint(0x11017),
            Emojicon.fromCodePoint(0x11018),
            Emojicon.fromCodePoint(0x11019),
            Emojicon.fromCodePoint(0x1101A),
            Emojicon.fromCodePoint(0x1101B),
            Emojicon.fromCodePoint(0x1101C),
            Emojicon.fromCodePoint(0x1101D),
            Emojicon.fromCodePoint(0x1101E),
            Emojicon.fromCodePoint(0x1101F),
            Emojicon.fromCodePoint(0x11020),
            Emojicon.fromCodePoint(0x11021),
            Emojicon.fromCodePoint(0x11022),
            Emojicon.fromCodePoint(0x11023),
            Emojicon.fromCodePoint(0x11024),
            Emojicon.fromCodePoint(0x11025),
            Emojicon.fromCodePoint(0x11026),
            Emojicon.fromCodePoint(0x11027),
            Emojicon.fromCodePoint(0x11028),
            Emojicon.fromCodePoint(0x11029),
            Emojicon.fromCodePoint(0x1102A),
            Emojicon.fromCodePoint(0x1102B),
            Emojicon.fromCodePoint(0x1102C),
            Emojicon.fromCodePoint(0x1102D),
            Emojicon.fromCodePoint(0x1102E),
            Emojicon.fromCodePoint(0x1102F),
            Emojicon.fromCodePoint(0x11030),
            Emojicon.fromCodePoint(0x11031),
            Emojicon.fromCodePoint(0x11032),
            Emojicon.fromCodePoint(0x11033),
            Emojicon.fromCodePoint(0x11034),
            Emojicon.fromCodePoint(0x11035),
            Emojicon.fromCodePoint(0x11036),
            Emojicon.fromCodePoint(0x11037),
            Emojicon.fromCodePoint(0x11038),
    };
}
