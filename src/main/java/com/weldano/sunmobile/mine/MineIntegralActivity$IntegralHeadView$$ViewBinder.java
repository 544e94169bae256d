/*
 * Binds the five views of the integral header layout into an IntegralHeadView: the head image,
 * total points, divider line, rank and rule text. unbind sets all five fields back to null.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class  MineIntegralActivity$IntegralHeadView$$ViewBinder<T extends com.weldano.sunmobile.mine.MineIntegralActivity.IntegralHeadView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field name if the id is missing from the inflated
        // header.
        view = finder.findRequiredView(source, R.id.civ_head_img, "field 'civHeadImg'");
        target.civHeadImg = finder.castView(view, R.id.civ_head_img, "field 'civHeadImg'");
        view = finder.findRequiredView(source, R.id.tv_sum_integral, "field 'tvSumIntegral'");
        target.tvSumIntegral = finder.castView(view, R.id.tv_sum_integral, "field 'tvSumIntegral'");
        view = finder.findRequiredView(source, R.id.view_integral_line, "field 'viewIntegralLine'");
        // The divider is kept as a plain View, so no cast is needed.
        target.viewIntegralLine = view;
        view = finder.findRequiredView(source, R.id.tv_rank_integral, "field 'tvRankIntegral'");
        target.tvRankIntegral = finder.castView(view, R.id.tv_rank_integral, "field 'tvRankIntegral'");
        view = finder.findRequiredView(source, R.id.tv_integral_rule, "field 'tvRule'");
        target.tvRule = finder.castView(view, R.id.tv_integral_rule, "field 'tvRule'");
    }

    @Override
    public void unbind(T target) {
        target.civHeadImg = null;
        target.tvSumIntegral = null;
        target.viewIntegralLine = null;
        target.tvRankIntegral = null;
        target.tvRule = null;
    }
}
