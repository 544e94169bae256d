/*
 * Supplies one AskUserFragment per search type for a tabbed people picker and caches each by
 * position, so the selected-people page can be updated later. There is one more page than there
 * are titles. That last, untitled page is the one updateAlreadyData refills from
 * AskQuestionActivity.mAlreadyMap.
 */
package com.weldano.sunmobile.ask.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.ask.AskQuestionActivity;
import com.weldano.sunmobile.ask.AskUserFragment;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskUserPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds each fragment made by getItem so updateAlreadyData can reach it; a page not yet
     * created is absent and is skipped.
     */
    private Map<Integer, AskUserFragment> mFragmentMap;

    private String[] tabTitle;
    private String[] searchType;

    public AskUserPagerAdapter(FragmentManager fm, String[] titleTab, String[] searchType) {
        super(fm);
        this.tabTitle = titleTab;
        this.searchType = searchType;

        this.mFragmentMap = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            AskUserFragment userFragment = null;
            if (mFragmentMap.containsKey(position)) {
                userFragment = mFragmentMap.get(position);
            }

            if (userFragment == null) {
                // searchType needs an entry for the extra last page too; a position without one
                // returns null.
                if (position < searchType.length) {
                    userFragment = AskUserFragment.newInstance(searchType[position]);
                    mFragmentMap.put(position, userFragment);
                }
            }
            return userFragment;
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
        return new Fragment();
    }

    /**
     * 当已选择人员变化的时候，刷新数据
     */
    public void updateAlreadyData(int position){
        if(mFragmentMap.containsKey(position)){
            AskUserFragment userFragment = mFragmentMap.get(position);
            //只在最后一页（已选择的人）时刷新
            if(userFragment!= null && position == getCount()-1){
                Map<Integer, MineRelationEntity> alreadyMap = AskQuestionActivity.mAlreadyMap;
                List<MineRelationEntity> relationList = new ArrayList<>();
                //获得已选择的人数据
                for(int key: alreadyMap.keySet()) {
                    relationList.add(alreadyMap.get(key));
                }

                // The fragment replaces its rows with every person currently in the selection map.
                userFragment.setRelationList(relationList);
            }
        }
    }

    @Override
    public int getCount() {
        if(tabTitle != null) {
            return tabTitle.length + 1;
        } else{
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The last page, at index tabTitle.length, has no title, so an empty one is shown.
        if(position < tabTitle.length) {
            return tabTitle[position];
        }
        return "";
    }
}
