package com.weldano.sunmobile.examine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.examine.ExamineTestFragment;

/**
 * Pages of the examine tab: one test list per title (the tab strip is hidden, so one title).
 */
public class ExamineFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitle;

    public ExamineFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return ExamineTestFragment.newInstance(tabTitle[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }
}
