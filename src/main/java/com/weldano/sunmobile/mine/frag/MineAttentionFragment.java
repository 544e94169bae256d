/*
 * Shows a paged list of relation entries for one search type, fetched through IMineActionImpl into
 * a list that MineAttentionAdapter displays. A refresh sets the action object's page counter to 1
 * and load-more raises it; the shared callback then replaces the rows on page 1 and appends them
 * on later pages. When marked as a search page with setSearch, the fragment listens on the event
 * bus for search-box changes and reloads with the new text. Otherwise it loads the unfiltered
 * list.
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
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心 - 关注
 */

public class MineAttentionFragment extends BaseFragmentWithList {

  /**
   * 数据相关
   */
  private List<MineRelationEntity> mRelationList;
  private MineAttentionAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  /**
   * Set only through setSearch; while false, search events are ignored.
   */
  private boolean isSearch = false;
  private String searchType;
  private String searchContent;

  /**
   * 实例化
   */
  public static MineAttentionFragment newInstance(String searchContent, String searchType) {
    MineAttentionFragment fragment = new MineAttentionFragment();
    Bundle bundle = new Bundle();
    // searchContent must not be null, because it is trimmed here. A blank string becomes empty
    // after trimming, so the fragment then loads the unfiltered list.
    bundle.putString("searchContent", searchContent.trim());
    bundle.putString("searchType", searchType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void initData() {
    // Registered here and released in onDestroy, so search events reach this fragment only between
    // those two calls.
    registerEventBus();

    searchType = getArguments().getString("searchType");
    mRelationList = new ArrayList<>();
    mActionImpl = new IMineActionImpl(getContext());
    // The adapter holds mRelationList itself, so the callback's clear and addAll change what is
    // shown without building a new adapter.
    mAdapter = new MineAttentionAdapter(mActionImpl, getContext(), mRelationList, searchType);
    setAdapter(mAdapter);

    searchContent = getArguments().getString("searchContent");
    // With initial search text, the content area is shown at once instead of waiting for the first
    // response.
    if(!StrUtil.isEmpty(searchContent)){
      showContent();
    }
    autoRefresh();
  }

  private void requestData() {
    // An empty search string, including one sent later by a search event, falls back to the plain
    // list call.
    if(StrUtil.isEmpty(searchContent)){
      mActionImpl.getAttentionList(searchType, mIApiCallbackListener);
    } else{
      mActionImpl.getAttentionListForSearch(searchType, searchContent, mIApiCallbackListener);
    }
  }

  /**
   * 请求数据接口
   */
  private IApiCallbackListener mIApiCallbackListener = new IApiCallbackListener<MineAttentionApiResponse>() {
    @Override
    public void onSuccess(MineAttentionApiResponse o) {
      if(o.getCode() == 0){
        List<MineRelationEntity> relationList = o.getRelationList();
        // The page is read when the response arrives. Page 1 means a refresh, so old rows are
        // dropped first, and any later page is appended. A non-zero code leaves the list
        // unchanged.
        if(mActionImpl.page == 1){
          mRelationList.clear();
        }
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
  };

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
    // The counter is not rolled back if the request fails, so the next load-more asks for the page
    // after this one.
    mActionImpl.page ++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

  }

  /**
   * 监听搜索框改变事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateSearch(MainSearchMsgEvent event) {
    // The event is delivered on the main thread (ThreadMode.MAIN), so the reload starts on the UI
    // thread.
    if(isSearch == true){
      searchContent = event.getSearchContent();
      onRefresh();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterEventBus();
  }

  /**
   * Returns this so the call can be chained after newInstance.
   */
  public MineAttentionFragment setSearch(boolean search) {
    isSearch = search;
    return this;
  }

}
