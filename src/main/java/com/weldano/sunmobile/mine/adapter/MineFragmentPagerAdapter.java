package com.weldano.sunmobile.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.mine.frag.MineAttentionFragment;

import java.util.List;

/**
 * Pages of the relationship screen: one MineAttentionFragment per relation type (the tags), titled
 * by the matching name.
 */
public class MineFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mNames;
    private List<String> mTags;

    public MineFragmentPagerAdapter(FragmentManager fm, String[] names, List<String> tags) {
        super(fm);
        mNames = names;
        mTags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        // No search text: each page lists all relations of its type.
        return MineAttentionFragment.newInstance("", mTags.get(position));
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNames[position];
    }
}
