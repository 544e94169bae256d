/*
 * Shows the relation entries for one tag from the expert lookup, paged through IMineActionImpl
 * into a list that MineAttentionAdapter displays with the type "DEPART". The tag comes from the
 * arguments set by newInstance; without it, each load ends at once. A refresh resets the action's
 * page counter to 1 and load-more raises it. Page 1 responses replace the rows, and later ones
 * append.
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

/**
 * 个人中心 - 找人 - 专家
 */
public class MineFindExportFragment extends BaseFragmentWithList {

  private TagEntity mTabTag;

  /**
   * 数据相关
   */
  private List<MineRelationEntity> mRelationList;
  private MineAttentionAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  /**
   * 实例化
   */
  public static MineFindExportFragment newInstance(TagEntity tabTag) {
    MineFindExportFragment fragment = new MineFindExportFragment();
    Bundle bundle = new Bundle();
    // The arguments are set even for a null tag, so initData always finds a bundle. A null tag
    // then makes each load end without a request.
    bundle.putSerializable(AppConstants.ACTIVITY_TYPE, tabTag);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void initData() {
    Bundle bundle = getArguments();
    // The bundle is not checked for null, so the fragment must be created through newInstance.
    Serializable serializable = bundle.getSerializable(AppConstants.ACTIVITY_TYPE);
    if(serializable != null && serializable instanceof TagEntity){
      mTabTag = (TagEntity) serializable;
    }
    mActionImpl = new IMineActionImpl(getContext());
    mRelationList = new ArrayList<>();
    // The same "DEPART" type string is given to the adapter as in the department and post lists.
    mAdapter = new MineAttentionAdapter(mActionImpl, getContext(), mRelationList, "DEPART");
    setAdapter(mAdapter);
    autoRefresh();
  }

  private void requestData() {
    if(mTabTag == null){
      refreshComplete();
      return;
    }

    // The tag id is sent as its decimal text; for example, 12 becomes "12".
    mActionImpl.getFindExpertList(Integer.toString(mTabTag.getTagId()), new IApiCallbackListener<MineAttentionApiResponse>() {
      @Override
      public void onSuccess(MineAttentionApiResponse o) {
        if(o.getCode() == 0){
          // Page 1 clears the rows before the new ones are added. A non-zero code changes nothing,
          // but the load is still completed.
          if(mActionImpl.page == 1){
            mRelationList.clear();
          }
          List<MineRelationEntity> relationList = o.getRelationList();
          if(relationList != null && relationList.size() > 0){
            mRelationList.addAll(relationList);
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
    mActionImpl.page = 1;
    requestData();
  }

  @Override
  public void onLoadMore() {
    // The page stays incremented if the request fails.
    mActionImpl.page ++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

  }
}
