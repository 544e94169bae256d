/*
 * Binds the five fields of BaseActivity.EmptyViewHolder to views found by id under a source view,
 * and clears them again on unbind. Each lookup is followed by castView, which converts the found
 * view to the field's type. The quoted strings name the field in the error raised when a required
 * view is missing.
 */
package com.weldano.sunmobile.base.app;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class BaseActivity$EmptyViewHolder$$ViewBinder<T extends com.weldano.sunmobile.base.app.BaseActivity.EmptyViewHolder>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.include_empty_lv, "field 'includeEmptyLv'");
        target.includeEmptyLv = finder.castView(view, R.id.include_empty_lv, "field 'includeEmptyLv'");
        view = finder.findRequiredView(source, R.id.include_empty_ptr, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.include_empty_ptr, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.iv_img_empty, "field 'ivImgEmpty'");
        target.ivImgEmpty = finder.castView(view, R.id.iv_img_empty, "field 'ivImgEmpty'");
        // rl_empty is looked up as optional with no description, so a layout without it leaves
        // rlEmpty null instead of failing, which matches the @Nullable field.
        view = finder.findOptionalView(source, R.id.rl_empty, null);
        target.rlEmpty = finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
        view = finder.findRequiredView(source, R.id.tv_content_empty, "field 'tvContentEmpty'");
        target.tvContentEmpty = finder.castView(view, R.id.tv_content_empty, "field 'tvContentEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.includeEmptyLv = null;
        target.mPtrFrameLayout = null;
        target.ivImgEmpty = null;
        target.rlEmpty = null;
        target.tvContentEmpty = null;
    }
}
