/*
 * Shows the questions collected under one tag, loaded page by page through IMineActionImpl into a
 * list that AskListAdapter displays. The tag comes from the fragment arguments; without one, every
 * load ends at once with no request. A refresh sets the action's page counter to 1 and load-more
 * raises it; each successful page either replaces or extends the list. Tapping a row opens that
 * question only when JumpPermissionUtil allows it.
 */
package com.weldano.sunmobile.mine.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.ask.adapter.AskListAdapter;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineCollectAskApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.JumpPermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 - 收藏 - 问答
 */
public class MineCollectAskFragment extends BaseFragmentWithList {

  private TagEntity mTabTag;
  private List<KnowQuestionEntity> mQuestionList;

  private AskListAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * 实例化
   */
  public static MineCollectAskFragment newInstance(TagEntity tabTag) {
    MineCollectAskFragment fragment = new MineCollectAskFragment();
    // A null tag leaves the arguments unset, so initData finds no tag and requestData ends every
    // load without a request.
    if(tabTag != null){
      Bundle bundle = new Bundle();
      bundle.putSerializable(AppConstants.ACTIVITY_TYPE, tabTag);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override
  public void initData() {
    Bundle bundle = getArguments();
    Serializable serializable = bundle != null ? bundle.getSerializable(AppConstants.ACTIVITY_TYPE) : null;
    // The instanceof test also rejects any other serializable stored under the same key.
    if(serializable != null && serializable instanceof TagEntity){
      mTabTag = (TagEntity) serializable;
    }
    mActionImpl = new IMineActionImpl(getContext());
    mQuestionList = new ArrayList<>();
    mAdapter = new AskListAdapter(getContext(), mQuestionList);
    setAdapter(mAdapter);
    autoRefresh();
  }

  @Override
  public void onWidgetClick(View v) {

  }

  private void requestData() {
    // No request is made without a tag, but refreshComplete still ends the pull or load-more
    // state.
    if(mTabTag == null){
      refreshComplete();
      return;
    }

    // The tag id is sent with an empty string as the second argument.
    mActionImpl.getCollectAskList(mTabTag.getTagId(), "", new IApiCallbackListener<MineCollectAskApiResponse>() {
      @Override
      public void onSuccess(MineCollectAskApiResponse o) {
        if(o.getCode() == 0){
          List<KnowQuestionEntity> collectList = o.getCollectList();
          // The page is read when the response arrives, so page 1 replaces the rows and later
          // pages are appended. A non-zero code changes nothing, but the load is still completed.
          if(mActionImpl.page == 1){
            mQuestionList.clear();
          }
          if(collectList != null && collectList.size() > 0){
            mQuestionList.addAll(collectList);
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
    // A failed request does not undo this increment, so the following load-more skips ahead by one
    // more page.
    mActionImpl.page ++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Positions at or beyond the list size are ignored.
    if(position < mQuestionList.size()){
      KnowQuestionEntity knowQuestion = mQuestionList.get(position);
      // When the permission check returns false, no screen is opened.
      if(JumpPermissionUtil.getAskPermission(getContext(), knowQuestion)){
        IntentJumpUtil.jumpAskInfoIntent(getContext(), knowQuestion);
      }
    }
  }

}
