/*
 * Measures and empties the app's caches. getTotalCacheSize adds up the internal cache, the
 * external cache when storage is mounted and an optional extra folder, each walked recursively,
 * then turns the byte count into text. clearAllCache deletes the contents of the same folders but
 * keeps the folders themselves.
 */
package com.weldano.sunmobile.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache: its internal and external cache folders plus a given
 * folder (the download folder).
 */
public class DataCleanManager {

    /** Total size of the cache folders and the given folder, e.g. "1.25MB". */
    public static String getTotalCacheSize(Context context, String folder) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null here; getFolderSize then counts 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        if (folder != null) {
            size += getFolderSize(new File(folder));
        }
        return formatSize(size);
    }

    /** Deletes everything inside the cache folders and the given folder. */
    public static void clearAllCache(Context context, String folder) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
        if (folder != null) {
            deleteContents(new File(folder));
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null folder, or one whose listing fails, is left untouched.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first, because File.delete fails on a directory that is
                // not empty.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // For example, 1,310,720 bytes is 1280 KB, which becomes "1.25MB". Anything under 1024
        // bytes shows as "0K".
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // A fixed locale keeps the decimal point the same whatever the device's language.
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
