/*
 * Supplies a fixed, ordered list of 40 emoji entries as a static array, created once at class
 * initialization with one Emojicon.fromCodePoint call per code point.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * WA Sutra emoji set.
 */
public class WASutra {
    /**
     * The code points form one unbroken ascending run from 0x16010 to 0x16037, so entry i holds
     * 0x16010 + i. For example, index 31 gives 0x1602F and index 39, the last, gives 0x16037. Each
     * value lies above 0xFFFF and so takes a surrogate pair in a Java String. Being final fixes
     * only the reference, so elements can still be reassigned by any code that reaches the array.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x16010),
            Emojicon.fromCodePoint(0x16011),
            Emojicon.fromCodePoint(0x16012),
            Emojicon.fromCodePoint(0x16013),
            Emojicon.fromCodePoint(0x16014),
            Emojicon.fromCodePoint(0x16015),
            Emojicon.fromCodePoint(0x16016),
            Emojicon.fromCodePoint(0x16017),
            Emojicon.fromCodePoint(0x16018),
            Emojicon.fromCodePoint(0x16019),
            Emojicon.fromCodePoint(0x1601A),
            Emojicon.fromCodePoint(0x1601B),
            Emojicon.fromCodePoint(0x1601C),
            Emojicon.fromCodePoint(0x1601D),
            Emojicon.fromCodePoint(0x1601E),
            Emojicon.fromCodePoint(0x1601F),
            Emojicon.fromCodePoint(0x16020),
            Emojicon.fromCodePoint(0x16021),
            Emojicon.fromCodePoint(0x16022),
            Emojicon.fromCodePoint(0x16023),
            Emojicon.fromCodePoint(0x16024),
            Emojicon.fromCodePoint(0x16025),
            Emojicon.fromCodePoint(0x16026),
            Emojicon.fromCodePoint(0x16027),
            Emojicon.fromCodePoint(0x16028),
            Emojicon.fromCodePoint(0x16029),
            Emojicon.fromCodePoint(0x1602A),
            Emojicon.fromCodePoint(0x1602B),
            Emojicon.fromCodePoint(0x1602C),
            Emojicon.fromCodePoint(0x1602D),
            Emojicon.fromCodePoint(0x1602E),
            Emojicon.fromCodePoint(0x1602F),
            Emojicon.fromCodePoint(0x16030),
            Emojicon.fromCodePoint(0x16031),
            Emojicon.fromCodePoint(0x16032),
            Emojicon.fromCodePoint(0x16033),
            Emojicon.fromCodePoint(0x16034),
            Emojicon.fromCodePoint(0x16035),
            Emojicon.fromCodePoint(0x16036),
            Emojicon.fromCodePoint(0x16037),
    };
}
