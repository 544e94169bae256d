// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (served by no registry).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map SDK start-up; there is no map SDK here, so it does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
