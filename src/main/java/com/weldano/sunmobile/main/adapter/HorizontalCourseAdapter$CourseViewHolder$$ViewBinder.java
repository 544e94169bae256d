/*
 * Binds the six view fields of a course view holder to the views in its layout, looked up by
 * resource id, and clears them again. bind looks up each id under source, casts the view to the
 * field's type and stores it in target. unbind sets the same six fields back to null so the holder
 * stops referencing its views.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class HorizontalCourseAdapter$CourseViewHolder$$ViewBinder<T extends HorizontalCourseAdapter.CourseViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is absent, so a layout
    // missing any of these ids stops binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_course_name1, "field 'tvCourseName1'");
    target.tvCourseName1 = finder.castView(view, R.id.tv_course_name1, "field 'tvCourseName1'");
    view = finder.findRequiredView(source, R.id.iv_course_img1, "field 'ivCourseImg1'");
    target.ivCourseImg1 = finder.castView(view, R.id.iv_course_img1, "field 'ivCourseImg1'");
    view = finder.findRequiredView(source, R.id.tv_praise_include1, "field 'tvPraiseInclude1'");
    target.tvPraiseInclude1 = finder.castView(view, R.id.tv_praise_include1, "field 'tvPraiseInclude1'");
    view = finder.findRequiredView(source, R.id.tv_comment_include1, "field 'tvCommentInclude1'");
    target.tvCommentInclude1 = finder.castView(view, R.id.tv_comment_include1, "field 'tvCommentInclude1'");
    view = finder.findRequiredView(source, R.id.tv_check_include1, "field 'tvCheckInclude1'");
    target.tvCheckInclude1 = finder.castView(view, R.id.tv_check_include1, "field 'tvCheckInclude1'");
    view = finder.findRequiredView(source, R.id.rl_course1, "field 'rlCourse1'");
    target.rlCourse1 = finder.castView(view, R.id.rl_course1, "field 'rlCourse1'");
  }

  /**
   * Nulls exactly the fields bind filled, so the views must be bound again before the holder is
   * used.
   */
  @Override public void unbind(T target) {
    target.tvCourseName1 = null;
    target.ivCourseImg1 = null;
    target.tvPraiseInclude1 = null;
    target.tvCommentInclude1 = null;
    target.tvCheckInclude1 = null;
    target.rlCourse1 = null;
  }
}
