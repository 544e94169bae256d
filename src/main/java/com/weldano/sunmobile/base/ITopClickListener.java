package com.weldano.sunmobile.base;

/**
 * Click on a button of the top bar.
 */
public interface ITopClickListener {

    void onTopClickListener();
}
