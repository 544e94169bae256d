// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (the served AARs lack
// the InnerAPI this app reads); it reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerAPI;

/**
 * Crash-report entry point; only keeps the application context in {@link InnerAPI#context}.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        InnerAPI.context = context.getApplicationContext();
    }
}
