/*
 * Fills the nine view fields of the course list row holder from a row layout, and clears them
 * again on unbind. For each id, bind looks the view up with findRequiredView, which fails when the
 * id is absent from the source. It then converts the view to the field's type with castView. The
 * quoted field name only labels the error message when either step fails. unbind nulls the same
 * nine fields, so the holder stops referencing the row's views once it is released.
 */
package com.weldano.sunmobile.train.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

/**
 * T may be the holder or any subclass of it; the fields are assigned directly, so they must stay
 * non-private.
 */
public class TrainClassListAdapter$ViewHolder$$ViewBinder<T extends TrainClassListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: find the view by id in source, then cast it to the declared field
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_praise_train, "field 'ivPraiseTrain'");
    target.ivPraiseTrain = finder.castView(view, R.id.iv_praise_train, "field 'ivPraiseTrain'");
    view = finder.findRequiredView(source, R.id.tv_praise_train, "field 'tvPraiseTrain'");
    target.tvPraiseTrain = finder.castView(view, R.id.tv_praise_train, "field 'tvPraiseTrain'");
    view = finder.findRequiredView(source, R.id.iv_train_img, "field 'ivTrainImg'");
    target.ivTrainImg = finder.castView(view, R.id.iv_train_img, "field 'ivTrainImg'");
    view = finder.findRequiredView(source, R.id.iv_state_train, "field 'ivStateTrain'");
    target.ivStateTrain = finder.castView(view, R.id.iv_state_train, "field 'ivStateTrain'");
    view = finder.findRequiredView(source, R.id.tv_name_train, "field 'tvNameTrain'");
    target.tvNameTrain = finder.castView(view, R.id.tv_name_train, "field 'tvNameTrain'");
    view = finder.findRequiredView(source, R.id.tv_full, "field 'tvFull'");
    target.tvFull = finder.castView(view, R.id.tv_full, "field 'tvFull'");
    view = finder.findRequiredView(source, R.id.ll_praise_train, "field 'llPraiseTrain'");
    target.llPraiseTrain = finder.castView(view, R.id.ll_praise_train, "field 'llPraiseTrain'");
    view = finder.findRequiredView(source, R.id.tv_date_train, "field 'tvDateTrain'");
    target.tvDateTrain = finder.castView(view, R.id.tv_date_train, "field 'tvDateTrain'");
    view = finder.findRequiredView(source, R.id.tv_address_train, "field 'tvAddressTrain'");
    target.tvAddressTrain = finder.castView(view, R.id.tv_address_train, "field 'tvAddressTrain'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivPraiseTrain = null;
    target.tvPraiseTrain = null;
    target.ivTrainImg = null;
    target.ivStateTrain = null;
    target.tvNameTrain = null;
    target.tvFull = null;
    target.llPraiseTrain = null;
    target.tvDateTrain = null;
    target.tvAddressTrain = null;
  }
}
