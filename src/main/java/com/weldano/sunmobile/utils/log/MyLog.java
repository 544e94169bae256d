package com.weldano.sunmobile.utils.log;

import android.util.Log;

/**
 * App log: writes to logcat under one tag, and only while logging is switched on.
 */
public class MyLog {

    private static final String TAG = "sunmobile";

    /** Debug switch of the whole app; BaseApplication sets it. */
    public static boolean DEBUG = false;

    private static boolean showLog = false;

    public static void init(boolean showLog) {
        MyLog.showLog = showLog;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void a(Object msg) {
        if (showLog) Log.wtf(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (showLog) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (showLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (!showLog) return;
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (!showLog) return;
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
