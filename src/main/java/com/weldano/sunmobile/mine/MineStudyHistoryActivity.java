/*
 * Shows a paged list of study-history courses fetched through IMineActionImpl and opens a course's
 * detail screen when a row is tapped. initData binds the adapter to mCourseEntityList and calls
 * autoRefresh. After that, onRefresh and onLoadMore set or advance the page counter on
 * mActionImpl, and then requestData asks for that page. The callback clears the list only when
 * page 1 succeeds, appends any returned courses, and ends each callback with refreshComplete.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineStudyApiResponse;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习历史
 *
 */
public class MineStudyHistoryActivity extends BaseActivityWithTopList {

    private IMineActionImpl mActionImpl;

    private StudyCourseListAdapter mAdapter;
    /**
     * Created once in initData and passed to the adapter. After that it is only cleared or
     * appended to, never reassigned.
     */
    private List<CourseEntity> mCourseEntityList;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_study_title);
        mActionImpl = new IMineActionImpl(getApplicationContext());

        mCourseEntityList = new ArrayList<>();
        mAdapter = new StudyCourseListAdapter(this, mCourseEntityList);

        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getStudyHistoryList(new IApiCallbackListener<MineStudyApiResponse>() {
            @Override
            public void onSuccess(MineStudyApiResponse response) {
                // A nonzero code changes nothing in the list, but refreshComplete below still runs
                // so the loading state ends.
                if (response.getCode() == 0) {
                    // Page 1 means a refresh. Old rows are dropped only after the new first page
                    // has arrived, so a failed refresh leaves them on screen.
                    if (mActionImpl.page == 1) {
                        mCourseEntityList.clear();
                    }
                    List<CourseEntity> entities = response.getCourseList();
                    if (entities != null && entities.size() > 0) {
                        mCourseEntityList.addAll(entities);
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mActionImpl.page > 1) {
                    mActionImpl.page--;
                }
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 is what makes onSuccess clear the list. For example, after pages 1 to 3
        // are loaded, a refresh replaces all their rows with the new first page.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent. From page 2 this asks for page 3, and onFailure
        // moves it back to 2.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the loaded size are ignored, so only rows backed by a course open
        // the detail screen.
        if (position < mCourseEntityList.size()) {
            CourseEntity entity = mCourseEntityList.get(position);
            Intent intents = new Intent(getApplicationContext(), StudyInfoActivity.class);
            // The whole CourseEntity travels under the "Course" key, so it must be Serializable or
            // Parcelable for putExtra to accept it.
            intents.putExtra("Course", entity);
            startActivity(intents);
        }
    }
}
