/*
 * Two-page pager for a course screen whose callers can push data at any time, whether or not the
 * pages exist yet. The setters store the latest data in fields and pass it on only to pages that
 * already exist. getItem and instantiateItem hand the stored data to a page when it is first made
 * or reattached. Data and page creation may therefore happen in either order, and playFirstRes
 * passes its call on to the resource page.
 */
package com.weldano.sunmobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseExamEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.study.StudyInfoDescFragment;
import com.weldano.sunmobile.study.StudyInfoResFragment;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.List;

/**
 * Page 0 shows the course resources and page 1 shows the description. Data set before a page
 * exists is kept and handed to the page when it is made.
 */
public class StudyInfoAdapter extends FragmentPagerAdapter {

    private String[] tabTitle;
    private StudyInfoResFragment mStudyInfoResFragment;
    private StudyInfoDescFragment mStudyInfoDescFragment;

    /**
     * Read only when the resource page is created, through newInstance; changing it afterwards has
     * no effect.
     */
    private boolean isDownload = false;

    private CourseEntity mCourse;
    private List<CourseResEntity> mResList;
    private CourseExamEntity mPreExam;
    private CourseExamEntity mAfterExam;
    private CourseEntity mDescCourse;

    public StudyInfoAdapter(FragmentManager fm, String[] tabTitle, boolean isDownload) {
        super(fm);
        this.tabTitle = tabTitle;
        this.isDownload = isDownload;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ft = null;

        try {
            switch (position) {
                case 0:
                    if (mStudyInfoResFragment == null) {
                        mStudyInfoResFragment = StudyInfoResFragment.newInstance(isDownload);
                        // mCourse works as the flag that resource data has been set; the list and
                        // the exams are not handed over while it is null.
                        if (mCourse != null) {
                            mStudyInfoResFragment.setStudyResExamShow(mCourse, mResList, mPreExam, mAfterExam);
                        }
                    }
                    ft = mStudyInfoResFragment;
                    break;

                case 1:
                    if (mStudyInfoDescFragment == null) {
                        mStudyInfoDescFragment = new StudyInfoDescFragment();
                        // Handed over even when mDescCourse is still null, unlike page 0, which
                        // waits for mCourse.
                        mStudyInfoDescFragment.setCourseDetailEntity(mDescCourse);
                    }
                    ft = mStudyInfoDescFragment;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyLog.e("zh", "exception:" + e.getMessage());
        }
        return ft;
    }

    /**
     * A recreated screen gets its pages back from the fragment manager without getItem, so the
     * pages are kept from here too and handed the data kept so far.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can return a fragment the manager kept from before without calling getItem; the
        // identity checks skip pages this adapter already holds, so data is not set on them twice.
        Object page = super.instantiateItem(container, position);
        if (page instanceof StudyInfoResFragment && page != mStudyInfoResFragment) {
            mStudyInfoResFragment = (StudyInfoResFragment) page;
            if (mCourse != null) {
                mStudyInfoResFragment.setStudyResExamShow(mCourse, mResList, mPreExam, mAfterExam);
            }
        } else if (page instanceof StudyInfoDescFragment && page != mStudyInfoDescFragment) {
            mStudyInfoDescFragment = (StudyInfoDescFragment) page;
            mStudyInfoDescFragment.setCourseDetailEntity(mDescCourse);
        }
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }

    /**
     * Stores all four values together, so a later call replaces every one of them, including with
     * nulls.
     */
    public void setCourseResEntity(CourseEntity courseEntity, List<CourseResEntity> studyResourceEntity, CourseExamEntity mCoursePREntity, CourseExamEntity mCourseAFEntity) {
        mCourse = courseEntity;
        mResList = studyResourceEntity;
        mPreExam = mCoursePREntity;
        mAfterExam = mCourseAFEntity;
        if (mStudyInfoResFragment != null) {
            mStudyInfoResFragment.setStudyResExamShow(courseEntity, studyResourceEntity, mCoursePREntity, mCourseAFEntity);
        }
    }

    /**
     * Keeps the latest description course; the page picks it up when created if it doesn't exist
     * yet.
     */
    public void setCourseDescEntity(CourseEntity courseDetailEntity) {
        mDescCourse = courseDetailEntity;
        if (mStudyInfoDescFragment != null) {
            mStudyInfoDescFragment.setCourseDetailEntity(courseDetailEntity);
        }
    }

    public void playFirstRes() {
        // Does nothing before page 0 exists.
        if (mStudyInfoResFragment != null) {
            mStudyInfoResFragment.playFirstRes();
        }
    }
}
