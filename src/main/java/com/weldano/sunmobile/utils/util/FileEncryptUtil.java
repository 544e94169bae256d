package com.weldano.sunmobile.utils.util;

import android.content.Context;

/**
 * File encryption helper; it keeps the application context that it works with.
 */
public class FileEncryptUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
