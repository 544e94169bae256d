/*
 * Shows the courses collected under one tag, loaded page by page through IMineActionImpl into a
 * list that StudyCourseListAdapter displays. The tag is read from the fragment arguments; without
 * it, each load ends at once with no request. A refresh resets the action's page counter to 1 and
 * load-more raises it; each response replaces the list on page 1 or extends it afterwards. Tapping
 * a permitted row opens StudyInfoActivity with that course.
 */
package com.weldano.sunmobile.mine.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineCollectCourseApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.JumpPermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 - 收藏 - 课程
 */
public class MineCollectCourseFragment extends BaseFragmentWithList {

  private int page = 1;

  private TagEntity mTabTag;
  private List<CourseEntity> mCourseList;

  private StudyCourseListAdapter mAdapter;
  private IMineActionImpl mActionImpl;

  /**
   * 实例化
   */
  public static MineCollectCourseFragment newInstance(TagEntity tabTag) {
    MineCollectCourseFragment fragment = new MineCollectCourseFragment();
    // Without a tag no arguments are set, and initData leaves mTabTag null.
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
    // Only a TagEntity stored under ACTIVITY_TYPE is accepted; anything else leaves the tag null.
    if(serializable != null && serializable instanceof TagEntity){
      mTabTag = (TagEntity) serializable;
    }
    mActionImpl = new IMineActionImpl(getContext());
    mCourseList = new ArrayList<>();
    mAdapter = new StudyCourseListAdapter(getContext(), mCourseList);
    setAdapter(mAdapter);
    autoRefresh();
  }

  private void requestData() {
    // Without a tag, the load is ended so the list does not stay in its loading state.
    if(mTabTag == null){
      refreshComplete();
      return;
    }

    mActionImpl.getCollectCourseList(mTabTag.getTagId(), "", new IApiCallbackListener<MineCollectCourseApiResponse>() {
      @Override
      public void onSuccess(MineCollectCourseApiResponse o) {
        if(o.getCode() == 0){
          List<CourseEntity> collectList = o.getCollectList();
          // The page counter is shared with onRefresh and onLoadMore and read at response time.
          // Page 1 clears the old rows, and higher pages append. A non-zero code keeps the current
          // rows.
          if(mActionImpl.page == 1){
            mCourseList.clear();
          }
          if(collectList != null && collectList.size() > 0){
            mCourseList.addAll(collectList);
          }
        }
        refreshComplete();
      }

      @Override
      public void onFailure(String errorCode, String errorMessage) {
        // A failure only ends the loading state; the rows and page counter stay as they are.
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
    mActionImpl.page ++;
    requestData();
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Positions outside the loaded courses are ignored.
    if(position < mCourseList.size()){
      CourseEntity courseEntity = mCourseList.get(position);
      if(JumpPermissionUtil.getCoursePermission(getContext(), courseEntity)){
        Intent intent = new Intent(getContext(), StudyInfoActivity.class);
        // The whole entity travels in the intent under "Course", so CourseEntity must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("Course", courseEntity);
        startActivity(intent);
      }
    }
  }
}
