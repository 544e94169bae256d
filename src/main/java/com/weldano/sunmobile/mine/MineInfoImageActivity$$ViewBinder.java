/*
 * Copies the single iv_img image view from the screen into the activity's ivImg field, and clears
 * that field again when unbind is called.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineInfoImageActivity$$ViewBinder<T extends com.weldano.sunmobile.mine.MineInfoImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message if the layout lacks
        // iv_img.
        view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
        target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    }

    @Override
    public void unbind(T target) {
        target.ivImg = null;
    }
}
