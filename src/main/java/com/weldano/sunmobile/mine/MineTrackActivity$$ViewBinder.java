/*
 * Looks up the wv_track_content view in the given source, stores it in MineTrackActivity's
 * wvTrackContent field, and clears that field again on unbind.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineTrackActivity$$ViewBinder<T extends MineTrackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is missing from the layout, so the
    // field is never left null after bind.
    view = finder.findRequiredView(source, R.id.wv_track_content, "field 'wvTrackContent'");
    target.wvTrackContent = finder.castView(view, R.id.wv_track_content, "field 'wvTrackContent'");
  }

  @Override
  public void unbind(T target) {
    target.wvTrackContent = null;
  }
}
