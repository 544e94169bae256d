package com.weldano.sunmobile.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers for messages that arrive from outside the app.
 */
public class PushUtils {

    /**
     * True when the app is not in the foreground: its process is not listed as a foreground
     * process (or not listed at all).
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
