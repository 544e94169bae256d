package com.weldano.sunmobile.base;

import android.view.View;

/**
 * The steps every screen implements: set up its views, load its data, handle its clicks.
 */
public interface IBaseViewListener {

    void initWidget();

    void initData();

    void onWidgetClick(View v);
}
