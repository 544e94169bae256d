package com.weldano.sunmobile.utils.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers: names from URLs, existence checks and deletion.
 */
public class FileUtils {

    /** The last path segment of a URL, without its query string. */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file at the path when it exists, else null. */
    public static File getFileExists(String path) {
        if (StrUtil.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** Deletes the file at the path if there is one. */
    public static boolean delFile(String path, Context context) {
        return delFile(getFileExists(path), context);
    }

    /**
     * Deletes the file if there is one. The context is taken for the callers' convenience; the
     * files deleted here are the app's own, so no one else needs telling.
     */
    public static boolean delFile(File file, Context context) {
        return file != null && file.isFile() && file.delete();
    }
}
