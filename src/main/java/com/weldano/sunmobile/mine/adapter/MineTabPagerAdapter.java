/*
 * Backs a ViewPager: page n shows fragment n under title n, and the page count comes from the
 * fragment list alone.
 */
package com.weldano.sunmobile.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab screen: the given fragments, titled by the given names.
 */
public class MineTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list reach the pager.
     */
    private List<Fragment> mFragments;
    /**
     * Needs at least one entry per fragment, or getPageTitle throws IndexOutOfBoundsException.
     */
    private List<String> mTitles;

    public MineTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
