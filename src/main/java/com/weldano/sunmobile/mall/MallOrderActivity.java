/*
 * Builds the order screen as a tabbed pager. initData reads two resource arrays side by side, the
 * tab titles and the order state codes, and hands both to an OrderPagerAdapter, which makes one
 * MallOrderFragment per state. The tab strip is bound only after the adapter is set, because it
 * reads its page titles from that adapter. initWidget only sets the top bar title.
 */
package com.weldano.sunmobile.mall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.mall.frag.MallOrderFragment;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

/**
 * 我的订单: one tab of orders per state (all, to pay, to receive, to comment, done).
 */
public class MallOrderActivity extends BaseActivityWithTop {

    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip mPagerTabs;
    @Bind(R.id.vp_mall_order)
    ViewPager mViewPager;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_order;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mall_order_title);
    }

    @Override
    public void initData() {
        // 标题与订单状态一一对应，-1 为全部
        String[] titles = getResources().getStringArray(R.array.mall_order_titles);
        // Entry i of this array must match entry i of titles. The adapter counts pages from titles
        // but builds each fragment from states, so a shorter states array throws when the extra
        // page is built.
        int[] states = getResources().getIntArray(R.array.mall_order_states);
        mViewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), titles, states));
        // A limit equal to the page count keeps every order tab alive once it is created, so
        // switching tabs does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(titles.length);
        mPagerTabs.setViewPager(mViewPager);
    }

    @Override
    public void onWidgetClick(View v) {
    }

    /** One MallOrderFragment per order state. */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        private final String[] mTitles;
        private final int[] mStates;

        /**
         * Both arrays are held as given and are read later by position, from getItem, getPageTitle
         * and getCount.
         */
        OrderPagerAdapter(FragmentManager fm, String[] titles, int[] states) {
            super(fm);
            mTitles = titles;
            mStates = states;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not yet hold a
            // fragment for this position.
            return MallOrderFragment.newInstance(mStates[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }
    }
}
