package com.weldano.sunmobile.train;

import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;

/**
 * 培训班: the list of all training classes, shown by a TrainClassListFragment without search text.
 */
public class TrainClassListActivity extends BaseActivityWithTop {

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.train_act_list;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.train_list_title);
        if (getSupportFragmentManager().findFragmentById(R.id.train_fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.train_fl_content, TrainClassListFragment.newInstance(""))
                    .commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
