/*
 * Looks up the seven views of MineAttentionActivity by resource id in the given source and stores
 * each one, cast to the field's type, into the activity. unbind clears the same seven fields so
 * the activity no longer holds the views. Every lookup is required, so a layout that lacks any of
 * these ids makes bind fail with the quoted field description.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineAttentionActivity$$ViewBinder<T extends MineAttentionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local is reused for every lookup, and each find is paired with a cast to the
        // type of the field it is assigned to.
        view = finder.findRequiredView(source, R.id.mine_expert_tv, "field 'mTvExpert'");
        target.mTvExpert = finder.castView(view, R.id.mine_expert_tv, "field 'mTvExpert'");
        view = finder.findRequiredView(source, R.id.mine_talent_tv, "field 'mTvTalent'");
        target.mTvTalent = finder.castView(view, R.id.mine_talent_tv, "field 'mTvTalent'");
        view = finder.findRequiredView(source, R.id.mine_department_tv, "field 'mTvDepartment'");
        target.mTvDepartment = finder.castView(view, R.id.mine_department_tv, "field 'mTvDepartment'");
        view = finder.findRequiredView(source, R.id.mine_job_tv, "field 'mTvJob'");
        target.mTvJob = finder.castView(view, R.id.mine_job_tv, "field 'mTvJob'");
        view = finder.findRequiredView(source, R.id.iv_line3, "field 'ivLine3'");
        target.ivLine3 = finder.castView(view, R.id.iv_line3, "field 'ivLine3'");
        view = finder.findRequiredView(source, R.id.mine_interPersonal_vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.mine_interPersonal_vp, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.pager_tabs, "field 'pagerTabs'");
        target.pagerTabs = finder.castView(view, R.id.pager_tabs, "field 'pagerTabs'");
    }

    /**
     * Must null exactly the fields that bind sets, so the two lists have to stay in step.
     */
    @Override public void unbind(T target) {
        target.mTvExpert = null;
        target.mTvTalent = null;
        target.mTvDepartment = null;
        target.mTvJob = null;
        target.ivLine3 = null;
        target.mViewPager = null;
        target.pagerTabs = null;
    }
}
