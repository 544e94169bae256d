/*
 * Shows a paged list of relation entries from the department lookup, loaded through
 * IMineActionImpl into a list that MineAttentionAdapter displays with the type "DEPART". It needs
 * no arguments; loads start from the base list's auto-refresh. A refresh sets the action's page
 * counter to 1 and load-more raises it. Page 1 responses replace the rows, and later ones append.
 */
package com.weldano.sunmobile.mine.frag;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.adapter.MineAttentionAdapter;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 - 找人 - 部门
 */

public class MineFindDepartFragment extends BaseFragmentWithList {

  /**
   * 数据相关
   */
  private List<MineRelationEntity> mRelationList;
  private MineAttentionAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  @Override
  public void initData() {
    mActionImpl = new IMineActionImpl(getContext());
    mRelationList = new ArrayList<>();
    // The adapter keeps mRelationList, so the callback's clear and addAll change what is shown.
    mAdapter = new MineAttentionAdapter(mActionImpl, getContext(), mRelationList, "DEPART");
    setAdapter(mAdapter);
    autoRefresh();
  }

  private void requestData() {
    // No tag or type is passed; the only paging state is the action object's page field, set
    // before this call.
    mActionImpl.getFindDepartList(new IApiCallbackListener<MineAttentionApiResponse>() {
      @Override
      public void onSuccess(MineAttentionApiResponse o) {
        if(o.getCode() == 0){
          // Page 1 clears the rows before the new ones are added. A non-zero code leaves the list
          // unchanged.
          if(mActionImpl.page == 1){
            mRelationList.clear();
          }
          List<MineRelationEntity> relationList = o.getRelationList();
          if(relationList != null && relationList.size() > 0){
            mRelationList.addAll(relationList);
          }
        }
        // Called on both success and failure, so the refresh or load-more state always ends.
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
    // A failed request does not undo this increment.
    mActionImpl.page ++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

  }
}
