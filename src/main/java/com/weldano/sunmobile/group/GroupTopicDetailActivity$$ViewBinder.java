/*
 * Binds the topic detail screen's reply box, publish button, empty-comment layout and
 * comment-content layout to the activity's fields after the base binder sets its own, and clears
 * those four fields on unbind.
 */
package com.weldano.sunmobile.group;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList$$ViewBinder;

public class GroupTopicDetailActivity$$ViewBinder<T extends GroupTopicDetailActivity> extends BaseActivityWithTopList$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are set before these; a view missing from the
    // layout makes findRequiredView throw, naming the field.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_content_reply, "field 'mEtContentReply'");
    target.mEtContentReply = finder.castView(view, R.id.et_content_reply, "field 'mEtContentReply'");
    view = finder.findRequiredView(source, R.id.tv_publish_reply, "field 'mTvPublishReply'");
    target.mTvPublishReply = finder.castView(view, R.id.tv_publish_reply, "field 'mTvPublishReply'");
    view = finder.findRequiredView(source, R.id.ll_empty_comment, "field 'mEmptyViewLayout'");
    target.mEmptyViewLayout = view;
    view = finder.findRequiredView(source, R.id.ll_content_comment, "field 'mContentViewLayout'");
    target.mContentViewLayout = view;
  }

  @Override 
  public void unbind(T target) {
    super.unbind(target);

    target.mEtContentReply = null;
    target.mTvPublishReply = null;
    target.mEmptyViewLayout = null;
    target.mContentViewLayout = null;
  }
}
