/*
 * Supplies a fixed, ordered list of 75 emoji entries as a static array, filled once at class
 * initialization by calling Emojicon.fromCodePoint for each code point. The list is made of three
 * ascending runs with gaps between them, so a single offset cannot turn an array position into a
 * code point.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * Sports emoji set.
 */
public class Sports {
    /**
     * The first run is 0x14010 to 0x14021 (18 entries, indexes 0 to 17), the second is 0x14030 to
     * 0x14032 (indexes 18 to 20), and the third is 0x14040 to 0x14075 (54 entries, indexes 21 to
     * 74). To find a code point, locate its run first: index 25 falls in the third run, so it is
     * 0x14040 + (25 - 21) = 0x14044. Inserting a value into a gap shifts the index of every later
     * entry. All values exceed 0xFFFF, so each needs a surrogate pair in a Java String.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x14010),
            Emojicon.fromCodePoint(0x14011),
            Emojicon.fromCodePoint(0x14012),
            Emojicon.fromCodePoint(0x14013),
            Emojicon.fromCodePoint(0x14014),
            Emojicon.fromCodePoint(0x14015),
            Emojicon.fromCodePoint(0x14016),
            Emojicon.fromCodePoint(0x14017),
            Emojicon.fromCodePoint(0x14018),
            Emojicon.fromCodePoint(0x14019),
            Emojicon.fromCodePoint(0x1401A),
            Emojicon.fromCodePoint(0x1401B),
            Emojicon.fromCodePoint(0x1401C),
            Emojicon.fromCodePoint(0x1401D),
            Emojicon.fromCodePoint(0x1401E),
            Emojicon.fromCodePoint(0x1401F),
            Emojicon.fromCodePoint(0x14020),
            Emojicon.fromCodePoint(0x14021),

            Emojicon.fromCodePoint(0x14030),
            Emojicon.fromCodePoint(0x14031),
            Emojicon.fromCodePoint(0x14032),

            Emojicon.fromCodePoint(0x14040),
            Emojicon.fromCodePoint(0x14041),
            Emojicon.fromCodePoint(0x14042),
            Emojicon.fromCodePoint(0x14043),
            Emojicon.fromCodePoint(0x14044),
            Emojicon.fromCodePoint(0x14045),
            Emojicon.fromCodePoint(0x14046),
            Emojicon.fromCodePoint(0x14047),
            Emojicon.fromCodePoint(0x14048),
            Emojicon.fromCodePoint(0x14049),
            Emojicon.fromCodePoint(0x1404A),
            Emojicon.fromCodePoint(0x1404B),
            Emojicon.fromCodePoint(0x1404C),
            Emojicon.fromCodePoint(0x1404D),
            Emojicon.fromCodePoint(0x1404E),
            Emojicon.fromCodePoint(0x1404F),
            Emojicon.fromCodePoint(0x14050),
            Emojicon.fromCodePoint(0x14051),
            Emojicon.fromCodePoint(0x14052),
            Emojicon.fromCodePoint(0x14053),
            Emojicon.fromCodePoint(0x14054),
            Emojicon.fromCodePoint(0x14055),
            Emojicon.fromCodePoint(0x14056),
            Emojicon.fromCodePoint(0x14057),
            Emojicon.fromCodePoint(0x14058),
            Emojicon.fromCodePoint(0x14059),
            Emojicon.fromCodePoint(0x1405A),
            Emojicon.fromCodePoint(0x1405B),
            Emojicon.fromCodePoint(0x1405C),
            Emojicon.fromCodePoint(0x1405D),
            Emojicon.fromCodePoint(0x1405E),
            Emojicon.fromCodePoint(0x1405F),
            Emojicon.fromCodePoint(0x14060),
            Emojicon.fromCodePoint(0x14061),
            Emojicon.fromCodePoint(0x14062),
            Emojicon.fromCodePoint(0x14063),
            Emojicon.fromCodePoint(0x14064),
            Emojicon.fromCodePoint(0x14065),
            Emojicon.fromCodePoint(0x14066),
            Emojicon.fromCodePoint(0x14067),
            Emojicon.fromCodePoint(0x14068),
            Emojicon.fromCodePoint(0x14069),
            Emojicon.fromCodePoint(0x1406A),
            Emojicon.fromCodePoint(0x1406B),
            Emojicon.fromCodePoint(0x1406C),
            Emojicon.fromCodePoint(0x1406D),
            Emojicon.fromCodePoint(0x1406E),
            Emojicon.fromCodePoint(0x1406F),
            Emojicon.fromCodePoint(0x14070),
            Emojicon.fromCodePoint(0x14071),
            Emojicon.fromCodePoint(0x14072),
            Emojicon.fromCodePoint(0x14073),
            Emojicon.fromCodePoint(0x14074),
            Emojicon.fromCodePoint(0x14075),
    };
}
