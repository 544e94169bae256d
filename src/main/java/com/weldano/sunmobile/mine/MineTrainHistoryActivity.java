/*
 * Lists the user's training-history courses a page at a time through IMineActionImpl. A tapped row
 * opens either the class detail screen or the intro screen, depending on its enrollment status.
 * initData shows loading, binds the adapter to mListData and calls autoRefresh. onRefresh sets the
 * page field on mActionImpl to 1 and onLoadMore increments it before requestData runs. The success
 * callback clears the list only for page 1, appends the returned courses, and ends with
 * refreshComplete, which failures also call.
 */
package com.weldano.sunmobile.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineTrainApiResponse;
import com.weldano.sunmobile.model.app.train.CourseListEntity;
import com.weldano.sunmobile.train.TrainClassDetailActivity;
import com.weldano.sunmobile.train.TrainClassIntroActivity;
import com.weldano.sunmobile.train.adapter.TrainClassListAdapter;
import com.weldano.sunmobile.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训历史
 *
 */
public class MineTrainHistoryActivity extends BaseActivityWithTopList {

    private IMineActionImpl mActionImpl;

    private TrainClassListAdapter mAdapter;
    /**
     * The adapter reads from this list. requestData only clears and appends to it.
     */
    private List<CourseListEntity> mListData;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_train_title);
        // Called before the first request starts, ahead of autoRefresh.
        showLoading();
        mActionImpl = new IMineActionImpl(getApplicationContext());

        mListData = new ArrayList<>();
        mAdapter = new TrainClassListAdapter(this, mListData);

        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getTrainHistoryList(new IApiCallbackListener<MineTrainApiResponse>() {
            @Override
            public void onSuccess(MineTrainApiResponse response) {
                if (response.getCode() == 0) {
                    // A page-1 response replaces the old rows. Any later page is appended after
                    // them.
                    if (mActionImpl.page == 1) mListData.clear();
                    List<CourseListEntity> pagers = response.getCourseList();
                    // A null or empty course list adds nothing.
                    if (pagers != null && pagers.size() > 0) {
                        mListData.addAll(pagers);
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful response clear the list.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so from page 1 this fetches page 2.
        mActionImpl.page++;
        requestData();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions without a loaded course do nothing.
        if(position < mListData.size()){
            CourseListEntity bean = mListData.get(position);
            Class<? extends Activity> cls;
            // Only the exact status "ENROLLED" opens the detail screen. Any other status,
            // including null, opens the intro screen, because the equals call is made on the
            // constant.
            if ("ENROLLED".equals(bean.getEnrollStatus())) {
                cls = TrainClassDetailActivity.class;
            } else {
                cls = TrainClassIntroActivity.class;
            }
            Intent intents = new Intent(this, cls);
            // Both screens receive the course id under AppConstants.ACTIVITY_ID and the row index
            // under "position".
            intents.putExtra(AppConstants.ACTIVITY_ID, bean.getCourseId());
            intents.putExtra("position", position);
            startActivity(intents);
        }
    }
}
