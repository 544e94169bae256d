package com.weldano.sunmobile.service;

import android.content.Context;

/**
 * Location service of the app, created once by BaseApplication. It keeps the application
 * context for the map SDK; nothing in the app asks it for a position yet.
 */
public class LocationService {

    private final Context mContext;

    public LocationService(Context context) {
        mContext = context.getApplicationContext();
    }
}
