/*
 * Gives BaseActivity the test-start layout. Its widget, data and click hooks are empty, so the
 * screen shows only what exam_act_test declares.
 */
package com.weldano.sunmobile.examine;

import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivity;

/**
 * 测试-开始测试
 */
public class ExamineTestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.exam_act_test;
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
