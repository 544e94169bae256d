package com.weldano.sunmobile.utils.widget.loadandretry;

/**
 * Loading and retry views of the screens: the layout shown while a screen loads.
 */
public class LoadingAndRetryManager {

    public static int BASE_LOADING_LAYOUT_ID;
}
