/*
 * Survey screen under a back-arrow top bar, titled with mine_survey. It loads no data and handles
 * no clicks.
 */
package com.weldano.sunmobile.examine;

import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;

/**
 * 测试-问卷界面
 */
public class ExamineSurveyActivity extends BaseActivityWithTop {

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_act_survey;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mine_survey);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
