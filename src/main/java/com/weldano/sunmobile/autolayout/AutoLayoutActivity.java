package com.weldano.sunmobile.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's root Activity class: an AppCompatActivity, so every screen has the support fragment
 * manager and the support v7 dialogs. Sizes are scaled where needed through
 * {@link com.weldano.sunmobile.autolayout.utils.AutoUtils}.
 */
public abstract class AutoLayoutActivity extends AppCompatActivity {
}
