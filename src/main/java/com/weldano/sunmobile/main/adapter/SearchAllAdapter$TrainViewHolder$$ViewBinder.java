/*
 * Populates SearchAllAdapter.TrainViewHolder from a row inflated from train_adp_list and clears it
 * again in unbind. bind finds eight views by ID within the row and casts each to its field type:
 * the praise icon, count and container, the course image, the enroll-state icon, the name, the
 * date and the address. A missing ID or a type mismatch throws an IllegalStateException naming the
 * quoted field, so the error shows when the holder is created.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$TrainViewHolder$$ViewBinder<T extends SearchAllAdapter.TrainViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // llPraiseTrain is cast to LinearLayout, the field's declared type. The adapter attaches its
    // praise click handler to this container rather than to the icon.
    view = finder.findRequiredView(source, R.id.ll_praise_train, "field 'llPraiseTrain'");
    target.llPraiseTrain = finder.castView(view, R.id.ll_praise_train, "field 'llPraiseTrain'");
    view = finder.findRequiredView(source, R.id.tv_date_train, "field 'tvDateTrain'");
    target.tvDateTrain = finder.castView(view, R.id.tv_date_train, "field 'tvDateTrain'");
    view = finder.findRequiredView(source, R.id.tv_address_train, "field 'tvAddressTrain'");
    target.tvAddressTrain = finder.castView(view, R.id.tv_address_train, "field 'tvAddressTrain'");
  }

  @Override
  public void unbind(T target) {
    target.ivPraiseTrain = null;
    target.tvPraiseTrain = null;
    target.ivTrainImg = null;
    target.ivStateTrain = null;
    target.tvNameTrain = null;
    target.llPraiseTrain = null;
    target.tvDateTrain = null;
    target.tvAddressTrain = null;
  }
}
