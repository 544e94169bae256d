/*
 * Hosts the study tabs: a ViewPager filled by StudyFragmentAdapter, with titles from the
 * study_maintitle array and linked to a PagerSlidingTabStrip. The top bar hides its back button
 * when the host activity is the main menu. Its right icon opens the search screen in study mode.
 * The title shows the selected project's name and is refreshed by the sticky ProjectMsgEvent. The
 * title view is given this fragment as click listener, and onWidgetClick then opens
 * ProjectManagerActivity.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithTopPull;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.main.ProjectManagerActivity;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.study.adapter.StudyFragmentAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab host for the course lists. The title follows the selected project; a tap on it opens the
 * project switch.
 */
public class StudyFragment extends BaseFragmentWithTopPull {

    @Bind(value = R.id.pager_tabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.vp_context)
    ViewPager            vpContext;
    private StudyFragmentAdapter mStudyFragmentAdapter;

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // The INTENT_SEARCH_STUDY extra puts SearchModuleActivity into study search.
                startActivity(new Intent(getContext(), SearchModuleActivity.class).putExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_STUDY));
            }
        };
    }

    @Override
    protected ITopClickListener getTopLeftListener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_pagertabstrip_big; //Fragment里面嵌套Fragment
    }

    @Override
    public void initWidget() {
        // Because the project event is sticky, the last one is delivered on registration and sets
        // the title again from selectProjectEntity.
        registerEventBus();

        // getLocalClassName gives the class name relative to the app package, for example
        // "main.MainMenuActivity". A contains match against the simple name still recognises it.
        String className1 = getActivity().getLocalClassName(); //获取宿主 Activity 名称 以判断是被谁启动
        String className2 = MainMenuActivity.class.getSimpleName();
        if (className1.contains(className2)) {
            setTopBarBackVisible(false);
        } else {
            setTopBarBackVisible(true);
        }
        setTopRight1Img(R.drawable.main_search_gray, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);

        // With no selected project, a fixed string resource is used as the title.
        if (AppConstants.selectProjectEntity != null) {
            setTopBarTitle(AppConstants.selectProjectEntity.getAppName());
        } else {
            setTopBarTitle(R.string.mine_note_course);
        }
        // Routes title taps to onWidgetClick.
        mTopContentView.findViewById(R.id.topbar_tv_title).setOnClickListener(this);
        String[] tabTitles = getResources().getStringArray(R.array.study_maintitle);
        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one.
        mStudyFragmentAdapter = new StudyFragmentAdapter(getChildFragmentManager(), tabTitles);

        vpContext.setAdapter(mStudyFragmentAdapter);
        // Keeps up to four pages on each side alive, so swiping between tabs does not destroy the
        // nested list fragments or reload them.
        vpContext.setOffscreenPageLimit(4); //设置缓存页面
        pagerTabs.setViewPager(vpContext);
        pagerTabs.setShouldExpand(false);
        // The tab padding is scaled to screen width by AutoUtils before it is applied.
        pagerTabs.setTabPaddingLeftRight(AutoUtils.getPercentWidthSize(getResources().getDimensionPixelSize(R.dimen.common_measure_40dp)));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProjectMsgEventMain(ProjectMsgEvent event) {
        // Reads the name from AppConstants.selectProjectEntity rather than from the event, so that
        // field must be set when the event arrives.
        setTopBarTitle(AppConstants.selectProjectEntity.getAppName());
    }

    @Override
    public void onWidgetClick(View v) {
        // Does not check which view was clicked, so any click routed here opens the project
        // switch.
        startActivity(new Intent(getContext(), ProjectManagerActivity.class));
    }
}
