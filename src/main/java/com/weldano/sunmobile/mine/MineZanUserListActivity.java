/*
 * Shows a paged list of users for the current account, loaded with IMineActionImpl.getZanUserList.
 * initData shows loading, creates the list and action object, hands both to a MineAttentionAdapter
 * with the "ALL" argument, and calls autoRefresh. onRefresh sets the action object's page to 1 and
 * onLoadMore increments it before requestData runs. On success, a page-1 response replaces the
 * rows and later pages append, and each outcome ends with refreshComplete. Tapping a row does
 * nothing.
 */
package com.weldano.sunmobile.mine;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.adapter.MineAttentionAdapter;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户获得的赞列表
 *
 */
public class MineZanUserListActivity extends BaseActivityWithTopList {
    /**
     * Holds the page counter that onRefresh, onLoadMore and requestData share. The adapter
     * receives this same instance.
     */
    private IMineActionImpl mIMineAction;

    private MineAttentionAdapter mAdapter;
    /**
     * Filled in place by requestData and never reassigned after initData.
     */
    private List<MineRelationEntity> mRelationList;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_zan_list);
        showLoading();

        mRelationList = new ArrayList<>();
        // Built with the activity as its context.
        mIMineAction = new IMineActionImpl(this);
        // The adapter gets the same IMineActionImpl that requestData pages with, along with the
        // "ALL" argument.
        mAdapter = new MineAttentionAdapter(mIMineAction ,this, mRelationList, "ALL");

        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mIMineAction.getZanUserList(new IApiCallbackListener<MineAttentionApiResponse>() {
            @Override
            public void onSuccess(MineAttentionApiResponse response) {
                if (response.getCode() == 0) {
                    // Old rows are cleared only when a first page succeeds, so a failed refresh
                    // keeps them.
                    if (mIMineAction.page == 1) mRelationList.clear();
                    List<MineRelationEntity> pagers = response.getRelationList();
                    // A null or empty relation list leaves the rows unchanged.
                    if (pagers != null && pagers.size() > 0) {
                        mRelationList.addAll(pagers);
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Only the loading state ends here. The list is left unchanged.
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Page 1 tells onSuccess to replace rather than append.
        mIMineAction.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request, for example from 1 to 2.
        mIMineAction.page++;
        requestData();
    }
    
    /**
     * Row taps are accepted but start nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
