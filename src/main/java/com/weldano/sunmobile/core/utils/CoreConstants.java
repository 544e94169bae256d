package com.weldano.sunmobile.core.utils;

/**
 * Values shared by the action classes.
 */
public class CoreConstants {

    /** Token of the logged-in user, sent with every request; saved in "SP_TOKEN"/"SP_TOKEN_NAME". */
    public static String TOKEN;
}
