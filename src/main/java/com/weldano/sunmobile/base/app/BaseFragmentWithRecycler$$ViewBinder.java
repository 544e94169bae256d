/*
 * Binds the recycler fragment's two view fields to views found by id in the source, and sets both
 * back to null on unbind so the fragment no longer holds them.
 */
package com.weldano.sunmobile.base.app;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class BaseFragmentWithRecycler$$ViewBinder<T extends com.weldano.sunmobile.base.app.BaseFragmentWithRecycler> implements
    ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks either id, rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.include_loadmore_ptr, "field 'includeLoadmorePtr'");
    target.includeLoadmorePtr = finder.castView(view, R.id.include_loadmore_ptr, "field 'includeLoadmorePtr'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.includeLoadmorePtr = null;
  }
}
