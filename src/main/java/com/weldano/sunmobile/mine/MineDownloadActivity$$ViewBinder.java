/*
 * Binds the pull-to-refresh frame, the swipe list and the title row of MineDownloadActivity's
 * layout by resource id, failing with the quoted field name when a required view is absent. unbind
 * clears those three fields so the activity drops the view references.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineDownloadActivity$$ViewBinder<T extends MineDownloadActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.include_loadmore_ptr, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.include_loadmore_ptr, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.lv_loadmore_swipe, "field 'mLoadMoreListView'");
        target.mLoadMoreListView = finder.castView(view, R.id.lv_loadmore_swipe, "field 'mLoadMoreListView'");
        view = finder.findRequiredView(source, R.id.include_title_rl, "field 'mRlTitle'");
        target.mRlTitle = finder.castView(view, R.id.include_title_rl, "field 'mRlTitle'");
    }

    @Override public void unbind(T target) {
        target.mPtrFrameLayout = null;
        target.mLoadMoreListView = null;
        target.mRlTitle = null;
    }
}
