/*
 * Binds the search "more" footer row: tvSearchMore is cast to a TextView and tvSearchLine is kept
 * as a plain View. Both are found inside the row passed as source, and unbind nulls both.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$MoreViewHolder$$ViewBinder<T extends SearchAllAdapter.MoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_more, "field 'tvSearchMore'");
    target.tvSearchMore = finder.castView(view, R.id.tv_search_more, "field 'tvSearchMore'");
    view = finder.findRequiredView(source, R.id.tv_search_line, "field 'tvSearchLine'");
    target.tvSearchLine = view;
  }

  @Override
  public void unbind(T target) {
    target.tvSearchMore = null;
    target.tvSearchLine = null;
  }
}
