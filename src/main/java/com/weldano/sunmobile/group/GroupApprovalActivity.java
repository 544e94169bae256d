/*
 * Loads the list of pending entries with getGroupPendingList and shows it through a
 * GroupApprovalAdapter. initData builds the adapter over mPendingList and then requests the first
 * load. Each load refills that same list instance in place, so the adapter always reads the
 * current entries. Pull-to-refresh reloads the whole list. Load-more only stops the indicator,
 * because the request has no paging.
 */
package com.weldano.sunmobile.group;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.group.adapter.GroupApprovalAdapter;
import com.weldano.sunmobile.model.api.GroupPendingApiResponse;
import com.weldano.sunmobile.model.app.group.GroupPendingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：[审批]
 */
public class GroupApprovalActivity extends BaseActivityWithTopList {

    private GroupApprovalAdapter mAdapter;
    private GroupActionImpl mActionImpl;
    List<GroupPendingEntity> mPendingList;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.group_popup_shenpi);
        mActionImpl = new GroupActionImpl(getApplicationContext());
        mPendingList = new ArrayList<>();
        // The adapter is given the same list object that requestData clears and refills, so
        // mPendingList must be changed in place and never reassigned.
        mAdapter = new GroupApprovalAdapter(getWindow(), mPendingList, mActionImpl);
        setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.getGroupPendingList(new IApiCallbackListener<GroupPendingApiResponse>() {
            @Override
            public void onSuccess(GroupPendingApiResponse response) {
                // With a non-zero code the old entries are kept as they were, and only a
                // successful response replaces them.
                if (response.getCode() == 0){
                    mPendingList.clear();
                    List<GroupPendingEntity> list = response.getPendingList();
                    if(list != null && list.size() > 0)
                        mPendingList.addAll(list);
                }
                // The dialog is dismissed and the refresh is ended on both success and failure, so
                // the list never stays in its loading state.
                dismissDialog();
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String message) {
                dismissDialog();
                refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {
        // There is nothing to page through, so load-more only ends the indicator.
        refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
