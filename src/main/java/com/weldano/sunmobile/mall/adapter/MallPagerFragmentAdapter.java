/*
 * Supplies the mall zone pages to a ViewPager: the title array sets the page count and the tab
 * labels, and the type array picks which goods list each page loads. Each page is a
 * MallTabFragment created on first request and then kept in a map by position.
 */
package com.weldano.sunmobile.mall.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.mall.frag.MallTabFragment;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：首页商城只会专区上方的title适配器
 */
public class MallPagerFragmentAdapter extends FragmentPagerAdapter {

    private String[] mTabTitle;//每个专区的标题
    /**
     * Must have at least as many entries as mTabTitle, since getCount comes from the titles but
     * getItem indexes this array.
     */
    private String[] mType;//每个专区的类型
    /**
     * Caches fragments by position, so repeated getItem calls for the same page return the same
     * instance.
     */
    private Map<Integer, Fragment> mFragmentMap;//专区对应的Fragment

    /**
     * MallPagerFragmentAdapter构造函数
     *
     * @param fm        FragmentManager
     * @param mTabTitle 每个专区的标题
     * @param mType     每个专区的类型
     */
    @SuppressLint("UseSparseArrays")
    public MallPagerFragmentAdapter(FragmentManager fm, String[] mTabTitle, String[] mType) {
        super(fm);
        this.mTabTitle = mTabTitle;
        this.mFragmentMap = new HashMap<>();
        this.mType = mType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ft = null;
        try {
            if (mFragmentMap.containsKey(position)) {
                ft = mFragmentMap.get(position);
            }

            if (ft == null) {
                // An empty search keyword is passed, so the page lists its zone by type alone.
                ft = MallTabFragment.newInstance(mType[position], "");
                mFragmentMap.put(position, ft);
            }
        } catch (Exception e) {
            // Any exception, such as a position past mType, is only logged in debug builds, and
            // the method then returns null.
            if (MyLog.DEBUG) {
                MyLog.e(e);
                e.printStackTrace();
            }
        }

        return ft;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitle[position];
    }

    @Override
    public int getCount() {
        return mTabTitle.length;
    }
}
