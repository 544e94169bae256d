/*
 * Each call opens the named preference file in private mode; reading a missing key returns an
 * empty string, or the caller's default.
 */
package com.weldano.sunmobile.utils.util;

import android.content.Context;

/**
 * Reads and writes string values in the app's private preference files.
 */
public class SharedpreferencesUtil {

    public static void write(Context context, String fileName, String key, String value) {
        // commit() writes to disk synchronously, so the calling thread waits until the value is
        // saved.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String readString(Context context, String fileName, String key) {
        return readString(context, fileName, key, "");
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
