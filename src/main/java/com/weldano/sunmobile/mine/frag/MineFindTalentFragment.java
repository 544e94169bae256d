/*
 * Shows a paged list of relation entries for one tag tab, using the TagEntity passed through
 * newInstance to choose the request. initData reads the tag from the arguments, builds the action
 * object, the list and the adapter, then calls autoRefresh. onRefresh and onLoadMore set or
 * advance mActionImpl.page before each request. The shared listener reads that same page value to
 * decide whether a response replaces the list or is appended to it.
 */
package com.weldano.sunmobile.mine.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.adapter.MineAttentionAdapter;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineFindTalentFragment extends BaseFragmentWithList {
    private IMineActionImpl mActionImpl;
    private MineAttentionAdapter mAdapter;
    private List<MineRelationEntity> mRelationList;
    /**
     * Stays null when no tag was passed or the stored argument is not a TagEntity; requestData
     * then sends no request.
     */
    private TagEntity mTabTag;

    public MineFindTalentFragment() {
    }

    /**
     * A null tag sets no arguments at all, so initData finds no bundle and mTabTag stays null.
     */
    public static MineFindTalentFragment newInstance(TagEntity tabTag) {
        MineFindTalentFragment fragment = new MineFindTalentFragment();
        if (tabTag != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(AppConstants.ACTIVITY_TYPE, tabTag);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(AppConstants.ACTIVITY_TYPE);
            if (serializable != null && serializable instanceof TagEntity) {
                mTabTag = (TagEntity) serializable;
            }
        }

        mActionImpl = new IMineActionImpl(getContext());
        mRelationList = new ArrayList<>();
        // The adapter is given mRelationList, the list that the listener below clears and fills.
        mAdapter = new MineAttentionAdapter(mActionImpl, getContext(), mRelationList, "DEPART");
        setAdapter(mAdapter);

        autoRefresh();
    }

    /**
     * One listener serves both request kinds. On code 0, page 1 replaces the list and later pages
     * append to it. refreshComplete runs after success, after a non-zero code and after failure,
     * so the refresh or load-more state always ends.
     */
    private IApiCallbackListener<MineAttentionApiResponse> iApiCallbackListener = new IApiCallbackListener<MineAttentionApiResponse>() {
        @Override
        public void onSuccess(MineAttentionApiResponse o) {
            if (o.getCode() == 0) {
                // The page is read when the response arrives, so it reflects the last onRefresh or
                // onLoadMore call.
                if (mActionImpl.page == 1) {
                    mRelationList.clear();
                }

                List<MineRelationEntity> relationList = o.getRelationList();
                if (relationList != null && relationList.size() > 0) {
                    mRelationList.addAll(relationList);
                }
            }
            refreshComplete();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            refreshComplete();
        }
    };

    private void requestData() {
        // Without a tag there is nothing to ask for, so the pull state is ended right away.
        if (mTabTag == null) {
            refreshComplete();
            return;
        }

        int tagId = mTabTag.getTagId();
        // Tag id 0 loads the recommended list; any other id, for example 12, calls
        // getFindTalentList("12").
        if (tagId == 0) {
            mActionImpl.getRecommendTalentList(iApiCallbackListener);
        } else {
            mActionImpl.getFindTalentList(Integer.toString(tagId), iApiCallbackListener);
        }
    }

    //------------------------------------------接口方法------------------------------------------
    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request so that the listener clears the old entries.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // For example, page 1 becomes 2 and that response is appended.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
