package com.weldano.sunmobile.core.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * Holds the app's one LiteOrm database. It is a cascade instance, so a course is saved and loaded
 * together with its list of downloaded resources.
 */
public class DBHelper {

    public static final String DB_NAME = "sunmobile.db";

    public static LiteOrm liteOrm;

    public static LiteOrm getLiteOrm(Context context, boolean debug) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newCascadeInstance(context.getApplicationContext(), DB_NAME);
            liteOrm.setDebugged(debug);
        }
        return liteOrm;
    }
}
