package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.utils.IntentJumpUtil;

import java.util.Calendar;

/**
 * 关于app
 *
 */
public class MineWithAppActivity extends BaseActivityWithTop {

    @Bind(R.id.iv_with_logo)
    ImageView ivWithLogo;
    @Bind(R.id.tv_version)//版本号
            TextView tvVersion;
    @Bind(R.id.tv_mine_app_copyright) // copyright
            TextView tvCopyRight;
    @Bind(R.id.ll_function_with) // 功能介绍
            LinearLayout llFunctionWith;
    @Bind(R.id.ll_feedback_with) // 意见反馈
            LinearLayout llFeedbackWith;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_with_app;
    }

    @Override
    public void initWidget() {
        ivWithLogo.setImageResource(R.drawable.main_login_logo);
        // The activity itself is the listener, and onWidgetClick switches on these rows' ids.
        llFunctionWith.setOnClickListener(this);
        llFeedbackWith.setOnClickListener(this);
        String version = "4.1.17";
        // The version is formatted into mine_with_version and placed after the app label. For
        // example, the label followed by that string filled with "4.1.17".
        tvVersion.setText(getResources().getString(R.string.app_label)
                + getResources().getString(R.string.mine_with_version, version));
    }

    @Override
    public void initData() {
        setTopBarBackText(getResources().getString(R.string.main_back));
        // The title is the mine_with_sunMobile format filled with the app label.
        setTopBarTitle(getResources().getString(R.string.mine_with_sunMobile,getString(R.string.app_label)));

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        // The year is passed as an int format argument to mine_app_copyright.
        tvCopyRight.setText(getResources().getString(R.string.mine_app_copyright, year));
    }

    @Override
    public void onWidgetClick(View v) {
        // Stays null for any id that has no case, so no activity starts for those clicks.
        Intent intents = null;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_feedback_with:
                // The parameter bundle is built from the input_length_500 integer and the feedback
                // title and hint strings.
                bundle = IntentJumpUtil.getJumpParam(0,
                 getResources().getInteger(R.integer.input_length_500),
                 getString(R.string.mine_feedback),
                 null, getString(R.string.hint_feedback_input));
                intents = IntentJumpUtil.getJumpEditIntent(getApplicationContext(), 201,
                        bundle, true);
                break;
        }

        // The null check keeps startActivity from being called when no case matched.
        if (intents != null) startActivity(intents);
    }
}
