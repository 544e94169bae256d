/*
 * Fills the six view fields of the schedule row holder from a row layout, and nulls them on
 * unbind. Each id is located with findRequiredView, which fails when the id is missing. castView
 * then converts the view to the field's declared type, and the quoted field name only serves error
 * messages. unbind clears the same six fields so the holder drops its view references.
 */
package com.weldano.sunmobile.train.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

/**
 * Assigns the holder's package-visible fields directly, so T must expose these names.
 */
public class TrainScheduleAdapter$TrainViewHolder$$ViewBinder<T extends TrainScheduleAdapter.TrainViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * One find-then-cast pair per field, in declaration order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_theme_schedule, "field 'tvThemeSchedule'");
    target.tvThemeSchedule = finder.castView(view, R.id.tv_theme_schedule, "field 'tvThemeSchedule'");
    view = finder.findRequiredView(source, R.id.tv_start_time_schedule, "field 'tvStartTimeSchedule'");
    target.tvStartTimeSchedule = finder.castView(view, R.id.tv_start_time_schedule, "field 'tvStartTimeSchedule'");
    view = finder.findRequiredView(source, R.id.tv_end_time_schedule, "field 'tvEndTimeSchedule'");
    target.tvEndTimeSchedule = finder.castView(view, R.id.tv_end_time_schedule, "field 'tvEndTimeSchedule'");
    view = finder.findRequiredView(source, R.id.tv_teacher_schedule, "field 'tvTeacherSchedule'");
    target.tvTeacherSchedule = finder.castView(view, R.id.tv_teacher_schedule, "field 'tvTeacherSchedule'");
    view = finder.findRequiredView(source, R.id.tv_address_schedule, "field 'tvAddressSchedule'");
    target.tvAddressSchedule = finder.castView(view, R.id.tv_address_schedule, "field 'tvAddressSchedule'");
    view = finder.findRequiredView(source, R.id.iv_sign_schedule, "field 'ivSignSchedule'");
    target.ivSignSchedule = finder.castView(view, R.id.iv_sign_schedule, "field 'ivSignSchedule'");
  }

  /**
   * Mirrors bind, nulling every field it set.
   */
  @Override public void unbind(T target) {
    target.tvThemeSchedule = null;
    target.tvStartTimeSchedule = null;
    target.tvEndTimeSchedule = null;
    target.tvTeacherSchedule = null;
    target.tvAddressSchedule = null;
    target.ivSignSchedule = null;
  }
}
