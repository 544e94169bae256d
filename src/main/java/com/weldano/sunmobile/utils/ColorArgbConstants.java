package com.weldano.sunmobile.utils;

/**
 * Colours as ARGB ints, for code that needs a colour value rather than a resource id.
 */
public class ColorArgbConstants {

    /** Green: passed scores, progress. */
    public static final int COLOR_46BC62 = 0xFF46BC62;
    /** Red: failed scores. */
    public static final int COLOR_EE524D = 0xFFEE524D;
    /** Light grey: secondary swipe-menu item. */
    public static final int COLOR_C7C7CC = 0xFFC7C7CC;
    /** Red: delete swipe-menu item. */
    public static final int COLOR_FF3B30 = 0xFFFF3B30;
}
