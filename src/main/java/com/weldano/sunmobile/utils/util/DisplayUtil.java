package com.weldano.sunmobile.utils.util;

import android.content.Context;

/**
 * Screen size and unit conversion.
 */
public class DisplayUtil {

    /** Converts dp to whole pixels for this screen. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
