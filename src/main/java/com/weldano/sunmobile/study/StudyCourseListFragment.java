/*
 * Shows one paged list of courses and picks the server call from the course-type argument: read,
 * required, recommended or search. initData builds the list and adapter, then calls autoRefresh.
 * onRefresh sets the page counter on mIStudyAction to 1, and onLoadMore increments it; both then
 * go through requestData. The success callback clears the list only when that counter is 1, so
 * later pages are appended. A project change, and a new search text (only after setSearch(true)),
 * restart from page 1. Tapping a row opens StudyInfoActivity with that course.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.StudyCourseListApiResponse;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :
 * [课程列表]
 */
public class StudyCourseListFragment extends BaseFragmentWithList {

    private StudyActionImpl mIStudyAction;
    private StudyCourseListAdapter mAdapter;
    private List<CourseEntity> mCourseEntityList;
    private String                 courseType;
    private String                 searchContent;
    /**
     * Read from the arguments only in the search branch; when true, projectId 0 is sent instead of
     * the selected project's id.
     */
    private boolean                isAll;
    /**
     * Not stored in the arguments. Only setSearch(true) makes onUpdateSearch follow the search
     * box.
     */
    private boolean                isSearch = false;

    public static StudyCourseListFragment newInstance(String courseType) {
        StudyCourseListFragment frag = new StudyCourseListFragment();
        Bundle                  data = new Bundle();
        data.putString(AppConstants.INTENT_STUDY_COURSETYPE, courseType);
        frag.setArguments(data);
        return frag;
    }

    /**
     * Search-mode factory. isAllPro is kept under INTENT_STUDY_SEARCHALL and read back in
     * requestData.
     */
    public static StudyCourseListFragment newInstance(String courseType, String searchContent, boolean isAllPro) {
        StudyCourseListFragment frag = new StudyCourseListFragment();
        Bundle                  data = new Bundle();
        data.putString(AppConstants.INTENT_STUDY_COURSETYPE, courseType);
        data.putString(AppConstants.INTENT_STUDY_SEARCHCONTENT, searchContent);
        data.putBoolean(AppConstants.INTENT_STUDY_SEARCHALL, isAllPro);
        frag.setArguments(data);
        return frag;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Paired with unregisterEventBus in onDestroy, so both subscriber methods receive events
        // only between these two points.
        registerEventBus();
    }

    @Override
    public void initData() {
        // Both factories set arguments, so getArguments() is non-null here; a courseType missing
        // from the bundle comes back null and matches no branch in requestData.
        courseType = getArguments().getString(AppConstants.INTENT_STUDY_COURSETYPE);
        mCourseEntityList = new ArrayList<>();
        mAdapter = new StudyCourseListAdapter(getContext(), mCourseEntityList);
        setAdapter(mAdapter);
        searchContent = getArguments().getString(AppConstants.INTENT_STUDY_SEARCHCONTENT);
        mIStudyAction = new StudyActionImpl(getContext());
        autoRefresh();
    }

    private void requestData() {
        // Created lazily because requestData also runs from the project event, which can arrive
        // while the action object is still null.
        if (mIStudyAction == null) {
            mIStudyAction = new StudyActionImpl(getContext());
        }
        if (AppConstants.INTENT_STUDY_READ.equals(courseType)) {
            // The read, required and recommended branches all need
            // AppConstants.selectProjectEntity to be non-null, since its id is read directly.
            mIStudyAction.getCourseListForRead(AppConstants.selectProjectEntity.getId(), mActionCallbackListener);
        } else if (AppConstants.INTENT_STUDY_REQUIRED.equals(courseType)) {
            mIStudyAction.getCourseListForRequired(AppConstants.selectProjectEntity.getId(), mActionCallbackListener);
        } else if (AppConstants.INTENT_STUDY_RECOMMED.equals(courseType)) {
            mIStudyAction.getCourseListForRecommed(AppConstants.selectProjectEntity.getId(), mActionCallbackListener);
        } else if (AppConstants.INTENT_STUDY_SEARCH.equals(courseType)) {
            // In search mode, projectId stays 0 for an all-project search; otherwise it takes the
            // selected project's id. A courseType that matches none of the four constants sends no
            // request.
            isAll = getArguments().getBoolean(AppConstants.INTENT_STUDY_SEARCHALL);
            int projectId = 0;
            if (!isAll) {
                projectId = AppConstants.selectProjectEntity.getId();
            }
            mIStudyAction.getCourseListForSearch(projectId, searchContent, mActionCallbackListener);
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // The page number lives on the action object, and the success callback reads it to decide
        // between replacing and appending rows.
        mIStudyAction.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the call asks for the next page, for example page 3
        // after pages 1 and 2.
        mIStudyAction.page++;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSearch(MainSearchMsgEvent event) {
        // Fragments created without setSearch(true) ignore the event and keep their current text.
        if (isSearch) {
            searchContent = event.getSearchContent();
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Sticky delivery means the last project event also arrives when the fragment registers. The
     * request uses AppConstants.selectProjectEntity, not the event's project id, and starts again
     * from page 1 so the new project's rows replace the old ones.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProjectMsgEventMain(ProjectMsgEvent event) {
        MyLog.e(event.getProjectId());
        if (mIStudyAction != null) mIStudyAction.page = 1;
        requestData();
    }

    private IActionCallbackListener mActionCallbackListener = new IActionCallbackListener<StudyCourseListApiResponse>() {
        @Override
        public void onSuccess(StudyCourseListApiResponse o, Object... objects) {
            // Page 1 replaces the old rows. Any later page is appended, so after pages 1 and 2 the
            // list holds both in order.
            if (mIStudyAction.page == 1) {
                mCourseEntityList.clear();
            }
            mCourseEntityList.addAll(o.getCourseList());
            // Called on both success and failure, so the refresh or load-more indicator ends
            // either way.
            refreshComplete();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            refreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions at or past the list size are ignored.
        if (position < mCourseEntityList.size()) {
            Intent intent = new Intent(getContext(), StudyInfoActivity.class);
            intent.putExtra("Course", mCourseEntityList.get(position));
            startActivity(intent);
        }
    }

    /**
     * Returns this so the call can be chained on newInstance(...).
     */
    public StudyCourseListFragment setSearch(boolean search) {
        isSearch = search;
        return this;
    }
}
