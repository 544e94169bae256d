package com.weldano.sunmobile.emoji.utils;

import android.app.Application;

/**
 * The application base of the emoji module: the Application that the app's own BaseApplication
 * extends.
 */
public class BaseEMoJiContext extends Application {
}
