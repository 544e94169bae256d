/*
 * Sets up a three-tab pager of favourites. initData builds the tab titles, creates the course,
 * question and note fragments in the same order, and hands both lists to MineTabPagerAdapter. The
 * tab strip is bound last.
 */
package com.weldano.sunmobile.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.mine.adapter.MineTabPagerAdapter;
import com.weldano.sunmobile.mine.frag.MineCollectAskFragment;
import com.weldano.sunmobile.mine.frag.MineCollectCourseFragment;
import com.weldano.sunmobile.mine.frag.MineCollectNoteFragment;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My favourites: one tab each for collected courses, questions and notes, each of all tags
 * (tag id 0).
 */
public class MineCollectActivity extends BaseActivityWithTop {

    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip mPagerTabs;
    @Bind(R.id.vp_tabs)
    ViewPager mViewPager;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_tabs;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_collect);
        // titles.get(i) is also the tag name given to fragment i, so the order of this list must
        // match the order of the fragments below.
        List<String> titles = Arrays.asList(getString(R.string.mine_collect_course),
                getString(R.string.mine_collect_ask), getString(R.string.mine_collect_note));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MineCollectCourseFragment.newInstance(new TagEntity(0, titles.get(0))));
        fragments.add(MineCollectAskFragment.newInstance(new TagEntity(0, titles.get(1))));
        fragments.add(MineCollectNoteFragment.newInstance(new TagEntity(0, titles.get(2))));
        mViewPager.setAdapter(new MineTabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit equal to the page count keeps all three fragments in memory, so swiping between
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Bound after setAdapter so the strip can read the titles from the adapter.
        mPagerTabs.setViewPager(mViewPager);
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
