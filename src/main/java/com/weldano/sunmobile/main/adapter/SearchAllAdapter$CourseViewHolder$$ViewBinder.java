/*
 * Fills the image, text and divider fields of SearchAllAdapter.CourseViewHolder from a row
 * inflated from study_adp_course, a layout the adapter uses for both course and catalog results,
 * and nulls those fields again in unbind.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$CourseViewHolder$$ViewBinder<T extends SearchAllAdapter.CourseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is scoped to source, the row view, and throws with the quoted field name when
    // the ID is missing. castView then converts the view to the declared field type and fails the
    // same way on a mismatch.
    view = finder.findRequiredView(source, R.id.study_iv_img, "field 'studyIvImg'");
    target.studyIvImg = finder.castView(view, R.id.study_iv_img, "field 'studyIvImg'");
    view = finder.findRequiredView(source, R.id.study_tv_title, "field 'studyTvTitle'");
    target.studyTvTitle = finder.castView(view, R.id.study_tv_title, "field 'studyTvTitle'");
    view = finder.findRequiredView(source, R.id.study_tv_subtitle, "field 'studyTvSubtitle'");
    target.studyTvSubtitle = finder.castView(view, R.id.study_tv_subtitle, "field 'studyTvSubtitle'");
    view = finder.findRequiredView(source, R.id.study_tv_date, "field 'studyTvDate'");
    target.studyTvDate = finder.castView(view, R.id.study_tv_date, "field 'studyTvDate'");
    view = finder.findRequiredView(source, R.id.study_tv_views, "field 'studyTvViews'");
    target.studyTvViews = finder.castView(view, R.id.study_tv_views, "field 'studyTvViews'");
    view = finder.findRequiredView(source, R.id.study_iv_views, "field 'studyIvViews'");
    target.studyIvViews = finder.castView(view, R.id.study_iv_views, "field 'studyIvViews'");
    view = finder.findRequiredView(source, R.id.study_iv_go, "field 'studyIvGo'");
    target.studyIvGo = finder.castView(view, R.id.study_iv_go, "field 'studyIvGo'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing each field that bind assigned leaves the holder with no references to the row's
    // views.
    target.studyIvImg = null;
    target.studyTvTitle = null;
    target.studyTvSubtitle = null;
    target.studyTvDate = null;
    target.studyTvViews = null;
    target.studyIvViews = null;
    target.studyIvGo = null;
    target.vLine = null;
  }
}
