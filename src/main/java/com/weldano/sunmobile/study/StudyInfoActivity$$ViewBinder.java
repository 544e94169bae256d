/*
 * Connects the views of StudyInfoActivity's layout to its fields and later releases them. bind
 * looks up each view by resource id in the given source, casts it to the field's type and stores
 * it on the target. unbind nulls the same thirteen fields, so the target holds no view references
 * afterwards. bind must run before the activity touches any of these fields.
 */
package com.weldano.sunmobile.study;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class StudyInfoActivity$$ViewBinder<T extends StudyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes ButterKnife throw, and the quoted text names
    // the field in that error. The fields are assigned directly, which is why the activity
    // declares them without private.
    view = finder.findRequiredView(source, R.id.study_iv_img, "field 'studyIvImg'");
    target.studyIvImg = finder.castView(view, R.id.study_iv_img, "field 'studyIvImg'");
    view = finder.findRequiredView(source, R.id.study_bv_img, "field 'studyBvImg'");
    target.studyBvImg = finder.castView(view, R.id.study_bv_img, "field 'studyBvImg'");
    view = finder.findRequiredView(source, R.id.pager_tabs, "field 'pagerTabs'");
    target.pagerTabs = finder.castView(view, R.id.pager_tabs, "field 'pagerTabs'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'appbarlayout'");
    target.appbarlayout = finder.castView(view, R.id.appbarlayout, "field 'appbarlayout'");
    view = finder.findRequiredView(source, R.id.vp_context, "field 'vpContext'");
    target.vpContext = finder.castView(view, R.id.vp_context, "field 'vpContext'");
    view = finder.findRequiredView(source, R.id.coordinatorlayout, "field 'coordinatorlayout'");
    target.coordinatorlayout = finder.castView(view, R.id.coordinatorlayout, "field 'coordinatorlayout'");
    view = finder.findRequiredView(source, R.id.study_bt_zan, "field 'studyBtZan'");
    target.studyBtZan = finder.castView(view, R.id.study_bt_zan, "field 'studyBtZan'");
    view = finder.findRequiredView(source, R.id.study_bt_comment, "field 'studyBtComment'");
    target.studyBtComment = finder.castView(view, R.id.study_bt_comment, "field 'studyBtComment'");
    view = finder.findRequiredView(source, R.id.study_bt_note, "field 'studyBtNote'");
    target.studyBtNote = finder.castView(view, R.id.study_bt_note, "field 'studyBtNote'");
    view = finder.findRequiredView(source, R.id.study_ll_bottom, "field 'studyLlBottom'");
    target.studyLlBottom = finder.castView(view, R.id.study_ll_bottom, "field 'studyLlBottom'");
    view = finder.findRequiredView(source, R.id.study_tv_title, "field 'studyTvTitle'");
    target.studyTvTitle = finder.castView(view, R.id.study_tv_title, "field 'studyTvTitle'");
    view = finder.findRequiredView(source, R.id.study_tv_author, "field 'studyTvAuthor'");
    target.studyTvAuthor = finder.castView(view, R.id.study_tv_author, "field 'studyTvAuthor'");
    view = finder.findRequiredView(source, R.id.study_iv_play, "field 'studyIvPlay'");
    target.studyIvPlay = finder.castView(view, R.id.study_iv_play, "field 'studyIvPlay'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind set, in the same order. Any later use of a view after unbind
    // then fails on a null reference instead of reaching a detached view.
    target.studyIvImg = null;
    target.studyBvImg = null;
    target.pagerTabs = null;
    target.appbarlayout = null;
    target.vpContext = null;
    target.coordinatorlayout = null;
    target.studyBtZan = null;
    target.studyBtComment = null;
    target.studyBtNote = null;
    target.studyLlBottom = null;
    target.studyTvTitle = null;
    target.studyTvAuthor = null;
    target.studyIvPlay = null;
  }
}
