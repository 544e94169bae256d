/*
 * Supplies only the study_act layout to BaseActivity; widget setup, data loading and click
 * handling are empty, so the screen shows that layout as it is.
 */
package com.weldano.sunmobile.study;

import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivity;

/**
 * 这是 学习主页
 */
public class StudyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.study_act;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
