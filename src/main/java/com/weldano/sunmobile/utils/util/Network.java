package com.weldano.sunmobile.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells what kind of network the device is on.
 */
public class Network {

    /** No connection. */
    private static final int TYPE_NONE = 1;
    /** Mobile data. */
    private static final int TYPE_MOBILE = 2;
    /** Wi-Fi or another unmetered connection. */
    private static final int TYPE_WIFI = 3;

    /**
     * Returns TYPE_NONE, TYPE_MOBILE or TYPE_WIFI for the active connection, the codes that
     * BaseActivity.onNetworkChange takes.
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }
}
