/*
 * Lists shares from StudyActionImpl.getShareList, page by page, in the top-list base screen.
 * initWidget takes the title from the intent or falls back to the default string. initData reads
 * the user id (0 when absent), wires a list shared with the adapter and starts an automatic
 * refresh. onRefresh and onLoadMore set the page on the action object before requestData, whose
 * success callback replaces or appends rows and tells the base whether more pages may follow.
 * Tapping a course share opens StudyInfoActivity.
 */
package com.weldano.sunmobile.schoolmate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.SchoolmateShareApiResponse;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.SchoolmateShareEntity;
import com.weldano.sunmobile.schoolmate.adapter.SchoolmateShareAdapter;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shares of one user (extra ACTIVITY_ID, title ACTIVITY_TITLE), newest first, paged. Without
 * a user id it lists everyone's shares. A shared course opens its detail.
 */
public class SchoolmateShareActivity extends BaseActivityWithTopList {

    private StudyActionImpl mIStudyAction;
    private List<SchoolmateShareEntity> mShareList;
    private SchoolmateShareAdapter mAdapter;
    /**
     * 0 when the extra is missing; it is passed unchanged to getShareList on every page.
     */
    private int mUserId;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        String title = getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE);
        // A missing or empty title extra falls back to the string resource.
        if (StrUtil.isEmpty(title)) {
            setTopBarTitle(R.string.schoolmate_title);
        } else {
            setTopBarTitle(title);
        }
    }

    @Override
    public void initData() {
        mUserId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, 0);
        mShareList = new ArrayList<>();
        mAdapter = new SchoolmateShareAdapter(this, mShareList);
        setAdapter(mAdapter);
        mIStudyAction = new StudyActionImpl(this);
        autoRefresh();
    }

    private void requestData() {
        mIStudyAction.getShareList(mUserId, new IActionCallbackListener<SchoolmateShareApiResponse>() {
            @Override
            public void onSuccess(SchoolmateShareApiResponse o, Object... params) {
                // Only page 1 clears the list; every later page appends to it.
                if (mIStudyAction.page == 1) {
                    mShareList.clear();
                }
                mShareList.addAll(o.getShareList());
                // A full page means more may follow: if rp were 20, a page of 20 rows keeps
                // load-more on, while 7 rows end it.
                loadMoreFinish(o.getShareList().size() >= mIStudyAction.rp);
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        mIStudyAction.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIStudyAction.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check guards positions past the list's last index. Only share type "C" is
        // treated as a course; taps on other rows do nothing.
        if (position < mShareList.size() && "C".equals(mShareList.get(position).getShareType())) {
            CourseEntity course = new CourseEntity();
            course.setCourseId(mShareList.get(position).getTargetId());
            // The detail screen receives a CourseEntity under the key "Course", with only its id
            // set from the share's target id.
            startActivity(new Intent(this, StudyInfoActivity.class).putExtra("Course", course));
        }
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
