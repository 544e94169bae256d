/*
 * Binds the sixteen header views of the home screen onto the matching fields of
 * HomeFragment.ViewHolder and releases them again. bind resolves each resource id inside the
 * source view through the Finder, casts the view to the field's declared type and stores it in the
 * target. unbind sets the same sixteen fields back to null so the holder no longer keeps those
 * views. ButterKnife.bind(this, view) in the ViewHolder constructor is what reaches bind.
 */
package com.weldano.sunmobile.main;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

/**
 * The type parameter lets the same binder serve HomeFragment.ViewHolder or any subclass of it,
 * with the fields reached directly on target.
 */
public class HomeFragment$ViewHolder$$ViewBinder<T extends HomeFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks an id up and then casts it. A missing id or a view of the wrong type
   * fails with an error whose text carries the quoted field description, so the header layout must
   * contain all sixteen ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup; only the typed field assignment on the next line
    // keeps the result.
    view = finder.findRequiredView(source, R.id.home_bl_banner, "field 'homeBlBanner'");
    target.homeBlBanner = finder.castView(view, R.id.home_bl_banner, "field 'homeBlBanner'");
    view = finder.findRequiredView(source, R.id.home_bt_class, "field 'homeBtClass'");
    target.homeBtClass = finder.castView(view, R.id.home_bt_class, "field 'homeBtClass'");
    view = finder.findRequiredView(source, R.id.home_bt_training, "field 'homeBtTraining'");
    target.homeBtTraining = finder.castView(view, R.id.home_bt_training, "field 'homeBtTraining'");
    view = finder.findRequiredView(source, R.id.home_bt_group, "field 'homeBtGroup'");
    target.homeBtGroup = finder.castView(view, R.id.home_bt_group, "field 'homeBtGroup'");
    view = finder.findRequiredView(source, R.id.home_bt_mall, "field 'homeBtMall'");
    target.homeBtMall = finder.castView(view, R.id.home_bt_mall, "field 'homeBtMall'");
    view = finder.findRequiredView(source, R.id.home_bt_study, "field 'homeBtStudy'");
    target.homeBtStudy = finder.castView(view, R.id.home_bt_study, "field 'homeBtStudy'");
    view = finder.findRequiredView(source, R.id.home_iv_newinfo, "field 'homeIvNewinfo'");
    target.homeIvNewinfo = finder.castView(view, R.id.home_iv_newinfo, "field 'homeIvNewinfo'");
    view = finder.findRequiredView(source, R.id.home_iv_rednew, "field 'homeIvRednew'");
    target.homeIvRednew = finder.castView(view, R.id.home_iv_rednew, "field 'homeIvRednew'");
    view = finder.findRequiredView(source, R.id.home_atv_info, "field 'homeAtvInfo'");
    target.homeAtvInfo = finder.castView(view, R.id.home_atv_info, "field 'homeAtvInfo'");
    view = finder.findRequiredView(source, R.id.home_iv_more, "field 'homeIvMore'");
    target.homeIvMore = finder.castView(view, R.id.home_iv_more, "field 'homeIvMore'");
    view = finder.findRequiredView(source, R.id.home_tv_new_more, "field 'homeTvNewMore'");
    target.homeTvNewMore = finder.castView(view, R.id.home_tv_new_more, "field 'homeTvNewMore'");
    view = finder.findRequiredView(source, R.id.home_lv_new_course, "field 'homeLvNewCourse'");
    target.homeLvNewCourse = finder.castView(view, R.id.home_lv_new_course, "field 'homeLvNewCourse'");
    view = finder.findRequiredView(source, R.id.home_ll_new_course, "field 'homeLlNewCourse'");
    target.homeLlNewCourse = finder.castView(view, R.id.home_ll_new_course, "field 'homeLlNewCourse'");
    view = finder.findRequiredView(source, R.id.home_tv_hot_more, "field 'homeTvHotMore'");
    target.homeTvHotMore = finder.castView(view, R.id.home_tv_hot_more, "field 'homeTvHotMore'");
    view = finder.findRequiredView(source, R.id.home_lv_hot_course, "field 'homeLvHotCourse'");
    target.homeLvHotCourse = finder.castView(view, R.id.home_lv_hot_course, "field 'homeLvHotCourse'");
    view = finder.findRequiredView(source, R.id.home_ll_hot_course, "field 'homeLlHotCourse'");
    target.homeLlHotCourse = finder.castView(view, R.id.home_ll_hot_course, "field 'homeLlHotCourse'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so a holder kept after its layout is
   * gone holds no view references; the target object itself stays usable for a later bind.
   */
  @Override public void unbind(T target) {
    target.homeBlBanner = null;
    target.homeBtClass = null;
    target.homeBtTraining = null;
    target.homeBtGroup = null;
    target.homeBtMall = null;
    target.homeBtStudy = null;
    target.homeIvNewinfo = null;
    target.homeIvRednew = null;
    target.homeAtvInfo = null;
    target.homeIvMore = null;
    target.homeTvNewMore = null;
    target.homeLvNewCourse = null;
    target.homeLlNewCourse = null;
    target.homeTvHotMore = null;
    target.homeLvHotCourse = null;
    target.homeLlHotCourse = null;
  }
}
