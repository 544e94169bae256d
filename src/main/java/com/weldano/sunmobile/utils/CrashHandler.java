/*
 * Installs one shared uncaught-exception handler. init records the previous default handler and
 * puts this one in its place. On a crash the exception is logged and then passed to that earlier
 * handler.
 */
package com.weldano.sunmobile.utils;

import android.content.Context;

import com.weldano.sunmobile.utils.log.MyLog;

/**
 * Catches uncaught exceptions: logs them, then hands them on to the system's handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Without this check a second init would save this handler as its own predecessor, and
        // uncaughtException would call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MyLog.e(ex);
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
