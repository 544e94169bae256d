/*
 * Supplies the pages of the study tab pager: three course lists, each built with a different list
 * constant, and one catalog list. getItem creates each fragment the first time its position is
 * asked for and keeps it in a field, so later calls return the same instance. The page count and
 * the titles both come from tabTitle, so it needs one entry per page, and any position from 4 up
 * gets null.
 */
package com.weldano.sunmobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.study.StudyCatalogListFragment;
import com.weldano.sunmobile.study.StudyCourseListFragment;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.log.MyLog;

/**
 * Describe: 适配器
 */
public class StudyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Gives both the tab labels and the page count, one entry per position.
     */
    private String[] tabTitle;
    private StudyCourseListFragment mStudyReadFragment;
    private StudyCourseListFragment mStudyRequiredFragment;
    private StudyCourseListFragment mStudyRecommendFragment;
    private StudyCatalogListFragment mStudyCatalogFragment;

    public StudyFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions past 3, or when creating a fragment throws, because the
        // exception is only logged.
        Fragment ft = null;
        try {
            switch (position) {
                case 0:
                    if (mStudyReadFragment == null) {
                        // Positions 0 to 2 differ only in the constant passed to newInstance.
                        mStudyReadFragment = StudyCourseListFragment.newInstance(AppConstants.INTENT_STUDY_READ);
                    }
                    ft = mStudyReadFragment;
                    break;
                case 1:
                    if (mStudyRequiredFragment == null) {
                        mStudyRequiredFragment = StudyCourseListFragment.newInstance(AppConstants.INTENT_STUDY_REQUIRED);
                    }
                    ft = mStudyRequiredFragment;
                    break;
                case 2:
                    if (mStudyRecommendFragment == null) {
                        mStudyRecommendFragment = StudyCourseListFragment.newInstance(AppConstants.INTENT_STUDY_RECOMMED);
                    }
                    ft = mStudyRecommendFragment;
                    break;
                case 3:
                    if (mStudyCatalogFragment == null) {
                        mStudyCatalogFragment = new StudyCatalogListFragment();
                    }
                    ft = mStudyCatalogFragment;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyLog.e("zh", "exception:" + e.getMessage());
        }
        return ft;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getCount returns this array's length, so the positions the pager asks for stay within
        // the array.
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }
}
