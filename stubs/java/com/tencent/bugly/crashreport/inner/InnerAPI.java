// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.inner.InnerAPI.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

/**
 * Holds the application context given to CrashReport.initCrashReport (null before that).
 */
public class InnerAPI {

    public static Context context;
}
