package com.weldano.sunmobile.utils.util;

import android.os.SystemClock;

/**
 * App-wide helpers for views: guards against double taps.
 */
public class AppUtil {

    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_INTERVAL = 500;

    /** Set so that the very first tap always counts. */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this tap follows the previous accepted one too quickly and should be dropped.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
