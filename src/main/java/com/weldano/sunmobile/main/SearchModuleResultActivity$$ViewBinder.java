/*
 * Connects SearchModuleResultActivity's includeContentTop field to the include_content_top view.
 * bind looks the view up as a required view and casts it, and unbind sets the field back to null.
 */
package com.weldano.sunmobile.main;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchModuleResultActivity$$ViewBinder<T extends SearchModuleResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.include_content_top, "field 'includeContentTop'");
        target.includeContentTop = finder.castView(view, R.id.include_content_top, "field 'includeContentTop'");
    }

    @Override
    public void unbind(T target) {
        target.includeContentTop = null;
    }
}
