/*
 * Shows a list of training schedule entries in a vertical list. setTrainScheduleList may be called
 * before or after the view exists: it always stores the list, empty when null, and builds the
 * adapter only once mView is set, while initData builds it when the view is ready.
 */
package com.weldano.sunmobile.train;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseFragment;
import com.weldano.sunmobile.model.app.train.TrainingListEntity;
import com.weldano.sunmobile.train.adapter.TrainScheduleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训课表主界面
 */
public class TrainScheduleFragment extends BaseFragment {

    private List<TrainingListEntity> mTrainList;

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    private TrainScheduleAdapter mTrainScheduleAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    protected int getLayoutId() {
        return R.layout.study_frag_infores1;
    }

    @Override
    public void initWidget() {
        showContent();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
    }

    @Override
    public void initData() {
        // Only builds the list once the layout has been inflated; otherwise setTrainScheduleList
        // builds it later.
        if (mView != null) {
            updateListView();
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    private void updateListView() {
        if (mTrainList == null) {
            mTrainList = new ArrayList<>();
        }
        // A new adapter is made on every call, so each new list replaces the whole display.
        mTrainScheduleAdapter = new TrainScheduleAdapter(getActivity(), mTrainList);
        recyclerview.setAdapter(mTrainScheduleAdapter);
    }

    public void setTrainScheduleList(List<TrainingListEntity> trainList) {
        if (trainList == null) {
            trainList = new ArrayList<>();
        }
        this.mTrainList = trainList;
        if (mView != null) {
            updateListView();
        }
    }
}
