/*
 * Shows the tests of the currently selected project as a paged, pull-to-refresh list and opens a
 * detail screen for a tapped test. `initData` builds the adapter over a list that `requestData`
 * later fills in place. Paging state lives in `mActionImpl.page`: `onRefresh` resets it to 1 and
 * `onLoadMore` advances it before each request. A sticky `ProjectMsgEvent` received after
 * registration triggers another refresh, so a project change reloads the list.
 */
package com.weldano.sunmobile.examine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.examine.adapter.ExamineTestAdapter;
import com.weldano.sunmobile.model.api.ExamineTestListApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineTestEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamineTestFragment extends BaseFragmentWithList {
    private List<ExamineTestEntity> mTestEntityList;
    private ExamineTestAdapter mAdapter;
    private ExamineActionImpl mActionImpl;
    private int page = 1;

    /**
     * Packs the course type into the arguments bundle under `INTENT_STUDY_COURSETYPE`.
     */
    public static ExamineTestFragment newInstance(String courseType) {
        ExamineTestFragment fragment = new ExamineTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.INTENT_STUDY_COURSETYPE, courseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        mActionImpl = new ExamineActionImpl(getContext());
        mTestEntityList = new ArrayList<>();
        // The adapter is given the same list instance that `requestData` clears and appends to, so
        // the list must be changed in place, never replaced.
        mAdapter = new ExamineTestAdapter(getContext(), mTestEntityList);
        setAdapter(mAdapter);
        autoRefresh();
        // Because the subscriber is sticky, registering delivers any ProjectMsgEvent already
        // posted, which runs `onRefresh` again right after `autoRefresh`.
        registerEventBus();
    }

    private void requestData() {
        if (mActionImpl == null) {
            mActionImpl = new ExamineActionImpl(getContext());
        }
        // With no project selected there is nothing to list: no request is sent.
        if (AppConstants.selectProjectEntity == null) {
            refreshComplete();
            return;
        }
        mActionImpl.getExamineTestList(AppConstants.selectProjectEntity.getId(), new IApiCallbackListener<ExamineTestListApiResponse>() {
            @Override
            public void onSuccess(ExamineTestListApiResponse apiResponse) {
                // A non-zero code leaves the current rows untouched; page 1 replaces the rows
                // while later pages append to them.
                if (apiResponse.getCode() == 0) {
                    List<ExamineTestEntity> testList = apiResponse.getTestList();
                    if (mActionImpl.page == 1) {
                        mTestEntityList.clear();
                    }
                    if (testList != null && testList.size() > 0) {
                        mTestEntityList.addAll(testList);
                    }
                }
                // Reached on every success path, whatever the code, so the refresh or load-more
                // indicator always stops.
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed load-more is asked for again by the next one.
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
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // For example, page 2 becomes 3 here; if that request fails, `onFailure` puts it back to
        // 2.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the loaded rows do nothing.
        if (position < mTestEntityList.size()) {
            Intent intent = new Intent(getContext(), ExamineTestDetailActivity.class);
            intent.putExtra("moduleId", mTestEntityList.get(position).getModuleId());
            startActivity(intent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProjectMsgEventMain(ProjectMsgEvent event) {
        MyLog.e(event.getProjectId());
        // Only a project different from the selected one shows the loading view, but the list is
        // refreshed in both cases.
        if (event.getProjectId() != AppConstants.selectProjectEntity.getId()) {
            showLoading();
        }
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in `initData`.
        unregisterEventBus();
    }
}
