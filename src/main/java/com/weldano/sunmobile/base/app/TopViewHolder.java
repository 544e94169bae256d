package com.weldano.sunmobile.base.app;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

/**
 * The views of a top bar; each may be missing from a given bar layout.
 */
public class TopViewHolder {

    @Nullable @Bind(R.id.topbar_tv_left) TextView topbarTvLeft;
    @Nullable @Bind(R.id.topbar_tv_title) TextView topbarTvTitle;
    @Nullable @Bind(R.id.topbar_tv_right1) TextView topbarTvRight1;
    @Nullable @Bind(R.id.topbar_tv_right2) TextView topbarTvRight2;
    @Nullable @Bind(R.id.topbar_ll_title) View topbarLlTitle;

    TopViewHolder(ViewGroup view) {
        ButterKnife.bind(this, view);
    }

    /** The bar's title area. */
    public View getTopbarLlTitle() {
        return topbarLlTitle;
    }
}
