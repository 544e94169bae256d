/*
 * Connects the layout views of MineSettingActivity to its @Bind fields for ButterKnife. bind looks
 * up each id in the source and assigns the cast view to the matching field. unbind clears those
 * same fields so the activity no longer holds its views. Both methods cover the same eleven fields
 * and must stay in step with the @Bind annotations on the activity.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineSettingActivity$$ViewBinder<T extends com.weldano.sunmobile.mine.MineSettingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of steps first finds the view, failing with the quoted field description if
        // the layout lacks that id, and then casts it to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_user_account, "field 'mTvUserAccount'");
        target.mTvUserAccount = finder.castView(view, R.id.tv_user_account, "field 'mTvUserAccount'");
        view = finder.findRequiredView(source, R.id.ll_modified_password, "field 'mLlModifiedPassword'");
        target.mLlModifiedPassword = finder.castView(view, R.id.ll_modified_password, "field 'mLlModifiedPassword'");
        view = finder.findRequiredView(source, R.id.btn_set_wifi, "field 'mBtnSetWifi'");
        target.mBtnSetWifi = finder.castView(view, R.id.btn_set_wifi, "field 'mBtnSetWifi'");
        view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'mLlClearCache'");
        target.mLlClearCache = finder.castView(view, R.id.ll_clear_cache, "field 'mLlClearCache'");
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
        target.mTvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'mTvCacheSize'");
        view = finder.findRequiredView(source, R.id.btn_set_voice, "field 'mBtnSetVoice'");
        target.mBtnSetVoice = finder.castView(view, R.id.btn_set_voice, "field 'mBtnSetVoice'");
        view = finder.findRequiredView(source, R.id.ll_set_with, "field 'mLlSetWith'");
        target.mLlSetWith = finder.castView(view, R.id.ll_set_with, "field 'mLlSetWith'");
        view = finder.findRequiredView(source, R.id.tv_cancel_login, "field 'mTvCancelLogin'");
        target.mTvCancelLogin = finder.castView(view, R.id.tv_cancel_login, "field 'mTvCancelLogin'");
        view = finder.findRequiredView(source, R.id.ll_check_update, "field 'llCheckUpdate'");
        target.llCheckUpdate = finder.castView(view, R.id.ll_check_update, "field 'llCheckUpdate'");
        view = finder.findRequiredView(source, R.id.iv_dot, "field 'ivDot'");
        target.ivDot = finder.castView(view, R.id.iv_dot, "field 'ivDot'");
        view = finder.findRequiredView(source, R.id.ll_feedback_with, "field 'llFeedbackWith'");
        target.llFeedbackWith = finder.castView(view, R.id.ll_feedback_with, "field 'llFeedbackWith'");
    }

    @Override
    public void unbind(T target) {
        // After every field is nulled here the views can be collected, and any later use of these
        // fields in the activity sees null.
        target.mTvUserAccount = null;
        target.mLlModifiedPassword = null;
        target.mBtnSetWifi = null;
        target.mLlClearCache = null;
        target.mTvCacheSize = null;
        target.mBtnSetVoice = null;
        target.mLlSetWith = null;
        target.mTvCancelLogin = null;
        target.llCheckUpdate = null;
        target.ivDot = null;
        target.llFeedbackWith = null;
    }
}
