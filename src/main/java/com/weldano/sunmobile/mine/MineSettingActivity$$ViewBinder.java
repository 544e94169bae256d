package com.weldano.sunmobile.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.utils.widget.SwitchButton;

public class MineSettingActivity$$ViewBinder<T extends com.weldano.sunmobile.mine.MineSettingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text passed to findRequiredView and castView names the field, so a missing view or a
        // wrong view type reports which field failed.
        view = (View) finder.findRequiredView(source, R.id.tv_user_account, "field 'mTvUserAccount'");
        target.mTvUserAccount = (TextView) finder.castView(view, R.id.tv_user_account, "field 'mTvUserAccount'");
        view = (View) finder.findRequiredView(source, R.id.ll_modified_password, "field 'mLlModifiedPassword'");
        target.mLlModifiedPassword = (LinearLayout) finder.castView(view, R.id.ll_modified_password, "field 'mLlModifiedPassword'");
        view = (View) finder.findRequiredView(source, R.id.btn_set_wifi, "field 'mBtnSetWifi'");
        target.mBtnSetWifi = (SwitchButton) finder.castView(view, R.id.btn_set_wifi, "field 'mBtnSetWifi'");
        view = (View) finder.findRequiredView(source, R.id.ll_clear_cache, "field 'mLlClearCache'");
        target.mLlClearCache = (LinearLayout) finder.castView(view, R.id.ll_clear_cache, "field 'mLlClearCache'");
        view = (View) finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
        target.mTvCacheSize = (TextView) finder.castView(view, R.id.tv_cache_size, "field 'mTvCacheSize'");
        view = (View) finder.findRequiredView(source, R.id.btn_set_voice, "field 'mBtnSetVoice'");
        target.mBtnSetVoice = (SwitchButton) finder.castView(view, R.id.btn_set_voice, "field 'mBtnSetVoice'");
        view = (View) finder.findRequiredView(source, R.id.ll_set_with, "field 'mLlSetWith'");
        target.mLlSetWith = (LinearLayout) finder.castView(view, R.id.ll_set_with, "field 'mLlSetWith'");
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_login, "field 'mTvCancelLogin'");
        target.mTvCancelLogin = (TextView) finder.castView(view, R.id.tv_cancel_login, "field 'mTvCancelLogin'");
        view = (View) finder.findRequiredView(source, R.id.ll_check_update, "field 'llCheckUpdate'");
        target.llCheckUpdate = (LinearLayout) finder.castView(view, R.id.ll_check_update, "field 'llCheckUpdate'");
        view = (View) finder.findRequiredView(source, R.id.iv_dot, "field 'ivDot'");
        target.ivDot = (ImageView) finder.castView(view, R.id.iv_dot, "field 'ivDot'");
        view = (View) finder.findRequiredView(source, R.id.ll_feedback_with, "field 'llFeedbackWith'");
        target.llFeedbackWith = (LinearLayout) finder.castView(view, R.id.ll_feedback_with, "field 'llFeedbackWith'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding only clears the references so the activity no longer holds its views. The
        // views themselves are left untouched.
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
