/*
 * Binds the single title TextView of SearchAllAdapter.TiTleViewHolder from the row passed as
 * source, throwing with the field name if the view is missing or of the wrong type, and clears it
 * on unbind.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$TiTleViewHolder$$ViewBinder<T extends SearchAllAdapter.TiTleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_title, "field 'tvSearchTitle'");
    target.tvSearchTitle = finder.castView(view, R.id.tv_search_title, "field 'tvSearchTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvSearchTitle = null;
  }
}
