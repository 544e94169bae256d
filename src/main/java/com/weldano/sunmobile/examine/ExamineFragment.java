/*
 * Shows a full-screen pager of examine pages under a top bar. initWidget builds the adapter from
 * the examine_tab_title string array, keeps every page alive and hides the tab strip. The title
 * comes from the shared AppConstants.selectProjectEntity and is refreshed by a sticky
 * ProjectMsgEvent. Tapping the title opens ProjectManagerActivity.
 */
package com.weldano.sunmobile.examine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithTopPull;
import com.weldano.sunmobile.examine.adapter.ExamineFragmentAdapter;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.main.ProjectManagerActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamineFragment extends BaseFragmentWithTopPull {
    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.vp_context)
    ViewPager vpContext;

    private ExamineFragmentAdapter mExamineFragmentAdapter;

    /**
     * 初始化左边自定义
     */
    @Override
    protected ITopClickListener getTopLeftListener() {
        // The back button finishes the whole host activity rather than popping this fragment.
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                getActivity().finish();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_pagertabstrip_big;
    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initWidget() {
        pagerTabs.setVisibility(View.GONE);
        registerEventBus();
        // getLocalClassName gives the name relative to the app package, so contains() still
        // matches the main menu activity if it sits in a subpackage. Under that activity no back
        // arrow is shown.
        String currentActivity = getActivity().getLocalClassName();
        String mainActivity = MainMenuActivity.class.getSimpleName();
        if (currentActivity.contains(mainActivity)) {
            setTopBarBackVisible(false);
        } else {
            setTopBarBackVisible(true);
        }
        // No project may have been picked yet, so the title falls back to the evaluation string.
        if (AppConstants.selectProjectEntity != null) {
            setTopBarTitle(AppConstants.selectProjectEntity.getAppName());
        } else {
            setTopBarTitle(R.string.evaluation);
        }
        mTopContentView.findViewById(R.id.topbar_tv_title).setOnClickListener(this);
        String[] tabTiltle = getResources().getStringArray(R.array.examine_tab_title);
        mExamineFragmentAdapter = new ExamineFragmentAdapter(getChildFragmentManager(), tabTiltle);
        vpContext.setAdapter(mExamineFragmentAdapter);
        // The limit equals the tab count, so with 3 titles all 3 pages stay in memory and are not
        // rebuilt when swiping.
        vpContext.setOffscreenPageLimit(tabTiltle.length);
        pagerTabs.setViewPager(vpContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View view) {
        // The title view is the only widget registered with this listener here, so any click opens
        // the project manager.
        startActivity(new Intent(getContext(), ProjectManagerActivity.class));
    }


    /**
     * Because the subscription is sticky, the last posted event is delivered on registration. The
     * title is read from the shared selection, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProjectMsgEventMain(ProjectMsgEvent event) {
        setTopBarTitle(AppConstants.selectProjectEntity.getAppName());
    }
}
