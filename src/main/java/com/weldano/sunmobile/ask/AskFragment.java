/*
 * Builds the Ask tab as a ViewPager of AskListFragment pages, one per entry of TYPES, labelled
 * from the ask_tab_title array and shown in a PagerSlidingTabStrip. The top-right icon opens
 * SearchModuleActivity in ask-search mode, and the ask button opens AskQuestionActivity.
 * initWidget wires all of this, and initData loads nothing at this level.
 */
package com.weldano.sunmobile.ask;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithTopPull;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

/**
 * 问答: the Ask tab of the main menu. A pager of question lists, one per type, a search button
 * (search type 1) and a button that opens the ask-a-question screen.
 */
public class AskFragment extends BaseFragmentWithTopPull {

    /** List types, in the order of the titles in R.array.ask_tab_title. */
    private static final String[] TYPES = {"ALL", "MYPROVIDE", "MYANSWER", "SOLVED", "PENDING", "FAQ"};

    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.vp_context)
    ViewPager vpContext;
    @Bind(R.id.tv_ask_question)
    TextView tvAskQuestion;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_frag_main;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        // Opens the search screen with INTENT_SEARCH_ASK under the INTENT_SEARCH_TYPE extra;
        // initWidget sets the icon for this button.
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                startActivity(new Intent(getContext(), SearchModuleActivity.class).putExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_ASK));
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarBackVisible(false);
        setTopBarTitle(R.string.ask_title);
        setTopRight1Img(R.drawable.ask_search, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
        final String[] titles = getResources().getStringArray(R.array.ask_tab_title);
        // getItem indexes TYPES by position while getCount comes from the titles array, so the
        // array must hold no more than six titles; with six titles, position 2 gives a list of
        // type MYANSWER.
        vpContext.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AskListFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit equal to the page count keeps every page alive, so no page is torn down when the
        // user swipes away from it.
        vpContext.setOffscreenPageLimit(titles.length);
        // The adapter is set first because the strip takes its tabs and titles from the pager's
        // adapter.
        pagerTabs.setViewPager(vpContext);
        // The fragment itself is the listener; onWidgetClick checks for this view's id.
        tvAskQuestion.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.tv_ask_question) {
            startActivity(new Intent(getContext(), AskQuestionActivity.class));
        }
    }
}
