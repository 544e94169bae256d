/*
 * Shows a paged, pull-to-refresh list of announcements and opens the detail screen for a tapped
 * item. onRefresh and onLoadMore set the page counter held on mActionImpl, then requestData
 * fetches that page and either replaces or extends mAnnounceList, which the adapter displays. When
 * the detail screen returns, the tapped row's read flag, like count and comment count are copied
 * back in place, so the list reflects them without a reload.
 */
package com.weldano.sunmobile.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.main.adapter.AnnounceListAdapter;
import com.weldano.sunmobile.model.api.AnnounceListApiResponse;
import com.weldano.sunmobile.model.app.home.AnnounceEntity;
import com.weldano.sunmobile.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnounceListActivity extends BaseActivityWithTopList {

    /**
     * Filled and cleared in place and never reassigned after initData, since the adapter was built
     * from this instance.
     */
    private List<AnnounceEntity> mAnnounceList;
    private AnnounceListAdapter mAdapter;
    private AppActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    /**
     * Serves both as the request code for the detail screen and as the result code that
     * onActivityResult expects back.
     */
    public static final int RESULT_STATE_CODE = 1201;

    @Override
    public void initData() {
        setTopBarTitle(R.string.announce_title);
        mAnnounceList = new ArrayList<>();
        mActionImpl = new AppActionImpl(getApplicationContext());
        mAdapter = new AnnounceListAdapter(this, mAnnounceList);
        setAdapter(mAdapter);
        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getApplicationContext(), AnnounceDetailActivity.class);
                // The row position is passed along so the detail screen can hand it back and the
                // matching row can be updated.
                intent.putExtra("announceId", mAnnounceList.get(position).getAnnounceId());
                intent.putExtra(AppConstants.ACTIVITY_TYPE, position);
                startActivityForResult(intent, RESULT_STATE_CODE);
            }
        });
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getAnnounceList(new IApiCallbackListener<AnnounceListApiResponse>() {
            @Override
            public void onSuccess(AnnounceListApiResponse announceListApiResponse) {
                // Only code 0 changes the list; any other code keeps the current rows but still
                // ends the refresh indicator below.
                if (announceListApiResponse.getCode() == 0) {
                    List<AnnounceEntity> list = announceListApiResponse.getAnnounceList();
                    // A page of 1 or less means a refresh, so old rows are dropped: after
                    // onRefresh sets page 1 the list is rebuilt, and after onLoadMore moves it to
                    // 2 the new rows are appended.
                    if (mActionImpl.page <= 1) {
                        mAnnounceList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        mAnnounceList.addAll(list);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_STATE_CODE && data != null) {
            Serializable serializableExtra = data.getSerializableExtra(AppConstants.ACTIVITY_CONTENT);
            int position = data.getIntExtra(AppConstants.ACTIVITY_TYPE, -1);
            // The bounds check skips the update if no position came back (-1) or if the list
            // shrank since the item was opened, for example after a refresh returned fewer rows.
            if (serializableExtra instanceof AnnounceEntity && position >= 0 && position < mAnnounceList.size()) {
                AnnounceEntity newObj = (AnnounceEntity) serializableExtra;
                mAnnounceList.get(position).setAlreadyRead(newObj.getAlreadyRead());
                mAnnounceList.get(position).setZanTotal(newObj.getZanTotal());
                mAnnounceList.get(position).setCommentTotal(newObj.getCommentTotal());
                mAdapter.notifyDataSetChanged();
            }
        }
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
        // The counter is advanced before the request is sent; onFailure steps it back.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
