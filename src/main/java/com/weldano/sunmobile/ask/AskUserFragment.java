/*
 * Lists people for the ask screen according to a search type from its arguments, paging through
 * AskActionImpl.getAskWhoList. Refresh resets the page counter and load-more raises it. For an
 * empty type or ALREADY no request is sent; that list is instead replaced from outside through
 * setRelationList.
 */
package com.weldano.sunmobile.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.ask.adapter.AskUserAdapter;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.model.api.AskWhoUserApiResponse;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问的时候选择指定的人，以及联想的人，以及已选中的人
 */

public class AskUserFragment extends BaseFragmentWithList {

    private AskActionImpl mActionImpl;
    /**
     * Created with the fragment, so it is never null when a response or setRelationList arrives.
     */
    private List<MineRelationEntity> mRelationList = new ArrayList<>();
    private AskUserAdapter mAdapter;
    private String mSearchType;

    public static AskUserFragment newInstance(String searchType) {
        AskUserFragment fragment = new AskUserFragment();
        Bundle b = new Bundle();
        b.putString("searchType", searchType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void initData() {
        mSearchType = getArguments().getString("searchType");
        mActionImpl = new AskActionImpl(getContext());
        mAdapter = new AskUserAdapter(getActivity(), mRelationList, mSearchType);
        setAdapter(mAdapter);
        autoRefresh();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * 刷新数据
     */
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * 请求数据
     */
    private void requestData() {

        // The ALREADY list has nothing to fetch, so the refresh is just ended; its rows come only
        // from setRelationList.
        if (StrUtil.isEmpty(mSearchType) || "ALREADY".equals(mSearchType)) {
            MyLog.i("mSearchType == null: mSearchType is not null");
            refreshComplete();
        } else {
            mActionImpl.getAskWhoList(mSearchType, new IActionCallbackListener<AskWhoUserApiResponse>() {
                @Override
                public void onSuccess(AskWhoUserApiResponse response, Object... objects) {
                    // Only code 0 changes the list; any other code keeps the current rows and
                    // still ends the refresh. A null or empty page appends nothing, but on page 1
                    // the old rows are already cleared, so the list ends empty.
                    if (response.getCode() == 0) {
                        if (mActionImpl.page == 1) {
                            mRelationList.clear();
                        }
                        List<MineRelationEntity> relationList = response.getRelationList();
                        if (relationList != null && relationList.size() > 0) {
                            mRelationList.addAll(relationList);
                        }
                    }
                    refreshComplete();
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mActionImpl.page > 1) {
                        mActionImpl.page--;
                    }
                    refreshComplete();
                }
            });
        }
    }

    /**
     * 已选择的人接受数据
     */
    public void setRelationList(List<MineRelationEntity> relationEntityList) {
        // Replaces rather than merges: the rows become exactly the given list, such as the
        // selected people gathered by the pager adapter. A null list leaves the current rows
        // untouched.
        if(relationEntityList != null && mRelationList!= null) {
            mRelationList.clear();
            mRelationList.addAll(relationEntityList);
            notifyDataSetChanged();
        }
    }
}
