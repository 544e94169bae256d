/*
 * Shows a paged list of groups returned by getDiscoverList, with the page number kept in
 * mActionImpl.page. initData starts the first load with the base class's autoRefresh. A refresh
 * sets the page to 1 and replaces the list, while a load-more increments the page and appends to
 * it. If a later page fails, the counter steps back. The adapter is created once, over mListData,
 * and later loads only change that list.
 */
package com.weldano.sunmobile.group;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.group.adapter.GroupDiscoverAdapter;
import com.weldano.sunmobile.model.api.GroupDiscoverApiResponse;
import com.weldano.sunmobile.model.app.group.GroupListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：[发现]
 */
public class GroupDiscoverActivity extends BaseActivityWithTopList {

    private GroupDiscoverAdapter mAdapter;
    private List<GroupListEntity> mListData;

    private GroupActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void initData() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.group_popup_discover);

        // Dividers are set to zero height here and again after data arrives.
        mLoadMoreListView.setDividerHeight(0);
        mActionImpl = new GroupActionImpl(getApplicationContext());
        mListData = new ArrayList<>();
        autoRefresh();
    }

    private void requestData() {

        mActionImpl.getDiscoverList("", new IApiCallbackListener<GroupDiscoverApiResponse>() {
            @Override
            public void onSuccess(GroupDiscoverApiResponse response) {
                if (response.getCode() == 0) {
                    // Page 1 replaces the list, and any later page is appended to what is already
                    // there.
                    if (mActionImpl.page == 1) {
                        mListData.clear();
                    }
                    List<GroupListEntity> list = response.getGroupList();
                    // The content view is shown only when the response brings at least one group,
                    // so an empty page leaves the current state as it is.
                    if (list != null && list.size() > 0){
                        mListData.addAll(list);
                        showContent();
                        mLoadMoreListView.setDividerHeight(0);
                    }

                    // Created on the first successful response only, over the same mListData that
                    // later pages fill.
                    if (mAdapter == null){
                        mAdapter = new GroupDiscoverAdapter(getWindow(), mListData, mActionImpl);
                        setAdapter(mAdapter);
                    }

                }
                // A non-zero code ends the indicator without touching the list or the page
                // counter.
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mActionImpl.page > 1) {
                    mActionImpl.page--;
                }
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
        // The page is advanced before the request, and onFailure undoes this if the load fails.
        mActionImpl.page = mActionImpl.page + 1;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
