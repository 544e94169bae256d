/*
 * Shows training classes as a paged list filtered by a search text. initData builds the action
 * object, the row list and the adapter, subscribes to events and starts a refresh. onRefresh
 * resets mActionImpl.page to 1 and onLoadMore increments it; both then call requestData, whose
 * callback reads that same page to decide whether to replace or append rows. Events bring in new
 * search text, which reloads the list, and enrolment changes, which are patched into the rows.
 */
package com.weldano.sunmobile.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.train.TrainActionImpl;
import com.weldano.sunmobile.model.api.TrainClassListApiResponse;
import com.weldano.sunmobile.model.app.train.CourseListEntity;
import com.weldano.sunmobile.train.adapter.TrainClassListAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.eventbus.TrainEnrollMsgEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list of training classes matching a search text (empty for all). A tap opens the class
 * detail when the user is enrolled, else the class intro. Later searches arrive as
 * MainSearchMsgEvent.
 */
public class TrainClassListFragment extends BaseFragmentWithList {
    private TrainActionImpl mActionImpl;
    private List<CourseListEntity> mList;
    private TrainClassListAdapter mAdapter;
    /**
     * May be null when the fragment has no arguments; requestData sends "" in that case.
     */
    private String searchContent;

    public static TrainClassListFragment newInstance(String searchContent) {
        TrainClassListFragment fragment = new TrainClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Read once from the arguments; later searches overwrite it through onUpdateSearch.
        searchContent = getArguments() == null ? null : getArguments().getString("searchContent");
        mActionImpl = new TrainActionImpl(getContext());
        mList = new ArrayList<>();
        mAdapter = new TrainClassListAdapter(getActivity(), mList);
        setAdapter(mAdapter);
        // Needed so onUpdateSearch and onTrainEnroll receive their events.
        registerEventBus();
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getTrainClassList(searchContent == null ? "" : searchContent, new IApiCallbackListener<TrainClassListApiResponse>() {
            @Override
            public void onSuccess(TrainClassListApiResponse apiResponse) {
                // Only code 0 changes the rows. Any other code, like a failure, leaves the list as
                // it was but still ends the refresh.
                if (apiResponse.getCode() == 0) {
                    // The page is read when the reply arrives. A page 1 reply replaces all rows,
                    // while a page 3 reply appends to the rows already shown.
                    if (mActionImpl.page == 1) {
                        mList.clear();
                    }
                    if (apiResponse.getCourseList() != null) {
                        mList.addAll(apiResponse.getCourseList());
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
    public void onRefresh() {
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at or beyond the end of mList are ignored.
        if (position < mList.size()) {
            CourseListEntity course = mList.get(position);
            // Only a status equal to TRAIN_ENROLLED opens the detail screen; any other status,
            // null included, opens the intro.
            Class<? extends Activity> cls = AppConstants.TRAIN_ENROLLED.equals(course.getEnrollStatus())
                    ? TrainClassDetailActivity.class : TrainClassIntroActivity.class;
            Intent intent = new Intent(getContext(), cls);
            intent.putExtra(AppConstants.ACTIVITY_ID, course.getCourseId());
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSearch(MainSearchMsgEvent event) {
        // The new text replaces the old one and the list reloads from page 1.
        searchContent = event.getSearchContent();
        onRefresh();
    }

    /**
     * Shows the new enrolment status on the class's row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainEnroll(TrainEnrollMsgEvent event) {
        for (CourseListEntity course : mList) {
            // Every row with the matching course id is updated, then the adapter is refreshed
            // once.
            if (course.getCourseId() == event.getCourseId()) {
                course.setEnrollStatus(event.getEnrollStatus());
            }
        }
        notifyDataSetChanged();
    }
}
