/*
 * Shows the screen listing every training class. The base top-bar activity gets a top bar with a
 * right-hand button, and initWidget sets the title and the search icon, then puts a list fragment
 * with empty search text into train_fl_content. Tapping the search icon opens SearchModuleActivity
 * set to the training search type.
 */
package com.weldano.sunmobile.train;

import android.content.Intent;
import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.utils.AppConstants;

/**
 * 培训班: the list of all training classes, shown by a TrainClassListFragment without search text.
 * The top-right search opens the class search (search type 3).
 */
public class TrainClassListActivity extends BaseActivityWithTop {

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // The search type extra tells SearchModuleActivity which kind of search to run,
                // here INTENT_SEARCH_TRAIN.
                startActivity(new Intent(TrainClassListActivity.this, SearchModuleActivity.class)
                        .putExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_TRAIN));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.train_act_list;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.train_list_title);
        setTopRight1Img(R.drawable.main_search_gray, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
        // The fragment is added only when the container is empty. After a recreation the fragment
        // manager restores the existing fragment, so adding it again would stack a second list.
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
