/*
 * Finds five views of MineWithAppActivity by id in the given source and assigns each to its field
 * using findRequiredView and then castView. unbind sets the same five fields back to null.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineWithAppActivity$$ViewBinder<T extends MineWithAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, quoting the field name, if its id is missing from the layout. The ids
    // here must match the @Bind ids on the activity's fields.
    view = finder.findRequiredView(source, R.id.iv_with_logo, "field 'ivWithLogo'");
    target.ivWithLogo = finder.castView(view, R.id.iv_with_logo, "field 'ivWithLogo'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_mine_app_copyright, "field 'tvCopyRight'");
    target.tvCopyRight = finder.castView(view, R.id.tv_mine_app_copyright, "field 'tvCopyRight'");
    view = finder.findRequiredView(source, R.id.ll_function_with, "field 'llFunctionWith'");
    target.llFunctionWith = finder.castView(view, R.id.ll_function_with, "field 'llFunctionWith'");
    view = finder.findRequiredView(source, R.id.ll_feedback_with, "field 'llFeedbackWith'");
    target.llFeedbackWith = finder.castView(view, R.id.ll_feedback_with, "field 'llFeedbackWith'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no references to the bound views.
    target.ivWithLogo = null;
    target.tvVersion = null;
    target.tvCopyRight = null;
    target.llFunctionWith = null;
    target.llFeedbackWith = null;
  }
}
