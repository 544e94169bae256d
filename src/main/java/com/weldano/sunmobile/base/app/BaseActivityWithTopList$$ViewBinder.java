/*
 * Binds the list view and pull-to-refresh frame of BaseActivityWithTopList by id through
 * ButterKnife's Finder, and clears both fields on unbind. findRequiredView fails when an id is
 * absent, using the quoted field name in its message.
 */
package com.weldano.sunmobile.base.app;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class BaseActivityWithTopList$$ViewBinder<T extends BaseActivityWithTopList> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Lookups run against source, which is the view or activity the bind call was given.
        View view  = finder.findRequiredView(source, R.id.include_loadmore_lv, "field 'mLoadMoreListView'");
        target.mLoadMoreListView = finder.castView(view, R.id.include_loadmore_lv, "field 'mLoadMoreListView'");

        View view1  = finder.findRequiredView(source, R.id.include_loadmore_ptr, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view1, R.id.include_loadmore_ptr, "field 'mPtrFrameLayout'");


    }

    @Override
    public void unbind(T target) {
        target.mLoadMoreListView = null;
        target.mPtrFrameLayout = null;

    }
}
