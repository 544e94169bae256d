/*
 * Shows the notes collected under one tag, paged through IMineActionImpl into a list that
 * MineNoteAdapter displays. A refresh resets the action's page counter to 1 and load-more raises
 * it; each response replaces or extends the list. Tapping a permitted row opens
 * MineNoteDetailActivity for a result. When that activity returns RESULT_NOTE_CHANGED, the list is
 * reloaded from page 1 so edits and deletions show up.
 */
package com.weldano.sunmobile.mine.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.MineNoteDetailActivity;
import com.weldano.sunmobile.mine.adapter.MineNoteAdapter;
import com.weldano.sunmobile.model.api.MineCollectNoteApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.JumpPermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 - 收藏 - 心得
 */
public class MineCollectNoteFragment extends BaseFragmentWithList {

  private int page = 1;

  private TagEntity mTabTag;
  private List<MineNoteEntity> mNoteList;

  private MineNoteAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  /**
   * 实例化
   */
  public static MineCollectNoteFragment newInstance(TagEntity tabTag) {
    MineCollectNoteFragment fragment = new MineCollectNoteFragment();
    // A null tag leaves the arguments unset, so every later load ends without a request.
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
    if(serializable != null && serializable instanceof TagEntity){
      mTabTag = (TagEntity) serializable;
    }
    mActionImpl = new IMineActionImpl(getContext());
    mNoteList = new ArrayList<>();
    mAdapter = new MineNoteAdapter(getContext(), mNoteList);
    setAdapter(mAdapter);
    autoRefresh();
  }

  private void requestData() {
    // No request is made without a tag, but the loading state is still ended.
    if(mTabTag == null){
      refreshComplete();
      return;
    }

    mActionImpl.getCollectNoteList(mTabTag.getTagId(), "", new IApiCallbackListener<MineCollectNoteApiResponse>() {
      @Override
      public void onSuccess(MineCollectNoteApiResponse o) {
        if (o.getCode() == 0) {
          List<MineNoteEntity> collectList = o.getCollectList();
          // The page is read when the response arrives. Page 1 drops the old notes, and later
          // pages are appended. A non-zero code leaves the list as it is.
          if (mActionImpl.page == 1) {
            mNoteList.clear();
          }
          if (collectList != null && collectList.size() > 0) {
            mNoteList.addAll(collectList);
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
    // The increment is kept even if the request then fails.
    mActionImpl.page++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Positions at or beyond the loaded notes are ignored.
    if (position < mNoteList.size()) {

      MineNoteEntity mineNoteEntity = mNoteList.get(position);
      if (JumpPermissionUtil.getNotePermission(getContext(), mineNoteEntity)) {

        Intent intent = new Intent(getContext(), MineNoteDetailActivity.class);
        // Only the note id, its row position and an author flag are sent, not the whole entity.
        intent.putExtra("noteId", mineNoteEntity.getNoteId());
        intent.putExtra("position", position);
        // True only when getIsAuthor() returns 1; any other value passes false.
        intent.putExtra("isAuthor", mineNoteEntity.getIsAuthor() == 1);
        // The request code reuses the result constant. onActivityResult checks only resultCode, so
        // the request code is not what triggers the reload.
        startActivityForResult(intent, MineNoteDetailActivity.RESULT_NOTE_CHANGED);

      }
    }
  }

  /**
   * A note changed or deleted in MineNoteDetailActivity (resultCode 209) reloads the list.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any activity started for result by this fragment that returns this code reloads the list
    // from page 1. Notes beyond the first page then have to be loaded again.
    if (resultCode == MineNoteDetailActivity.RESULT_NOTE_CHANGED) {
      onRefresh();
    }
  }
}
