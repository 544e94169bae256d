/*
 * Shows the top-level catalogs of the selected project as a pull-to-refresh grid. initWidget shows
 * loading, registers for events and switches load-more off. initData then builds the list, the
 * adapter and the StudyActionImpl and calls autoRefresh. requestData asks with catalog id 0 and an
 * empty search and keeps only the catalogs from the reply. A ProjectMsgEvent reloads them, and
 * tapping a catalog opens StudyCatalogListActivity for it.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseFragmentWithGrid;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.study.adapter.StudyCatalogAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习-目录
 */
public class StudyCatalogListFragment extends BaseFragmentWithGrid{

    private List<CatalogEntity> mCatalogEntityList;
    private StudyCatalogAdapter mAdapter;
    private StudyActionImpl mIStudyAction;

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_grid;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        showLoading();
        registerEventBus();
        // Nothing in this class calls loadMoreFinish again, so load-more stays off unless the base
        // class changes it.
        loadMoreFinish(false);
    }
    @Override
    public void initData() {
        mCatalogEntityList = new ArrayList<>();
        mAdapter = new StudyCatalogAdapter(getContext(), mCatalogEntityList);
        setAdapter(mAdapter);

        mIStudyAction = new StudyActionImpl(getContext());
        autoRefresh();
    }
    private void requestData() {
        // Sends the selected project's id with catalog id 0 and an empty search. Only
        // getCatalogList is read from the reply, and any courses are ignored.
        mIStudyAction.getCourseListForCatalog(AppConstants.selectProjectEntity.getId(), 0, "",
                new IActionCallbackListener<StudyCatalogListApiResponse>() {
                    @Override
                    public void onSuccess(StudyCatalogListApiResponse o, Object... params) {
                        // Page 1 clears the grid; any other page appends its catalogs.
                        if (mIStudyAction.page == 1) {
                            mCatalogEntityList.clear();
                        }
                        mCatalogEntityList.addAll(o.getCatalogList());
                        refreshComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A failure only calls refreshComplete, leaving the grid and the page
                        // number as they were.
                        refreshComplete();
                    }
                });
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * The event is sticky and delivered on the main thread. A project change posted before
     * registration therefore also triggers a reload, and only the logged id is read from the
     * event. The delivery at registration comes before initData, whose autoRefresh loads anyway.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProjectMsgEventMain(ProjectMsgEvent event) {
        MyLog.e(event.getProjectId());
        // mIStudyAction is null until initData runs, which is what skips the request on the
        // delivery made at registration.
        if (mIStudyAction != null) requestData();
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
        // No isShow extra is passed, so the opened catalog screen has no back-to-study button; a
        // tap past the end of the list is ignored.
        if(position < mCatalogEntityList.size()){
            Intent intent = new Intent(getContext(),StudyCatalogListActivity.class);
            CatalogEntity catalogEntity = mCatalogEntityList.get(position);
            intent.putExtra(AppConstants.INTENT_STUDY_CATALOGID, catalogEntity);
            intent.putExtra(AppConstants.ACTIVITY_TITLE, catalogEntity.getCatalogName());
            startActivity(intent);
        }
    }
}
