/*
 * Builds a fragment's view with the inflated top bar layout as its root. When getLayoutId is
 * non-zero, the empty view from initEmptyView and the page layout are added beneath the bar.
 * Subclasses give the bar layout and may give listeners for the left and first right buttons. Both
 * buttons share mTopBarClickListener, which drops taps that AppUtil.isFastClick flags and chooses
 * the listener by view id. The right buttons start invisible, and setTopRight1Img shows the first
 * one. The setters check both the holder and the view for null, so they do nothing on a bar that
 * lacks the view or before initContentView has run.
 */
package com.weldano.sunmobile.base.app;

import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

/**
 * Fragment twin of BaseActivityWithTop: its view is the inflated top bar, with the pull-to-refresh
 * empty view and the page layout added beneath the bar.
 */
public abstract class BaseFragmentWithTopPull extends BaseFragment {

    protected ViewGroup mTopContentView;
    protected TopViewHolder mTopViewHolder;
    protected ITopClickListener mITopLeftListener;
    protected ITopClickListener mITopRight1Listener;

    private View.OnClickListener mTopBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtil.isFastClick())
                return;
            // Only the left and first right buttons get this listener, so any id other than the
            // left button's is the right button.
            ITopClickListener listener = v.getId() == R.id.topbar_tv_left ? mITopLeftListener : mITopRight1Listener;
            if (null != listener) {
                listener.onTopClickListener();
            }
        }
    };

    /** The top bar layout; its root is a vertical LinearLayout. */
    @LayoutRes
    protected abstract int getTopBarId();

    @Nullable
    protected ITopClickListener getTopLeftListener() {
        return null;
    }

    @Nullable
    protected ITopClickListener getTopRight1Listener() {
        return null;
    }

    @Override
    protected View initContentView() {
        // Inflated without a parent, so the container that receives the returned view sets the
        // root's layout params.
        mTopContentView = (ViewGroup) mInflater.inflate(getTopBarId(), null);
        mTopViewHolder = new TopViewHolder(mTopContentView);
        // The listener getters are called once here, each time the view is built, not at each
        // click.
        mITopLeftListener = getTopLeftListener();
        mITopRight1Listener = getTopRight1Listener();
        if (null != mTopViewHolder.topbarTvLeft) {
            // Puts the back arrow left of the text. The dimens' pixel values are scaled through
            // AutoUtils: by height for the 10dp by 17dp icon size, by width for the 5dp gap.
            DrawableUtil.setControlsDrawable(getContext(), mTopViewHolder.topbarTvLeft, R.drawable.main_tv_back, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_10dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_17dp)),
                    Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));
            mTopViewHolder.topbarTvLeft.setOnClickListener(mTopBarClickListener);
        }
        if (null != mTopViewHolder.topbarTvRight1) {
            mTopViewHolder.topbarTvRight1.setOnClickListener(mTopBarClickListener);
            // INVISIBLE rather than GONE keeps the button's space in the bar while it is hidden.
            mTopViewHolder.topbarTvRight1.setVisibility(View.INVISIBLE);
        }
        if (null != mTopViewHolder.topbarTvRight2) {
            mTopViewHolder.topbarTvRight2.setVisibility(View.INVISIBLE);
        }
        // A layout id of 0 means the fragment is only the bar.
        if (0 != getLayoutId()) {
            // mEmptyView is given params and added right after this call.
            initEmptyView();
            mRootView = mInflater.inflate(getLayoutId(), null);
            // Both children share one MATCH_PARENT params object of LinearLayout type, fitting the
            // bar's LinearLayout root.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mEmptyView.setLayoutParams(params);
            mRootView.setLayoutParams(params);
            // The empty view is added before the page, so it sits directly under the bar.
            mTopContentView.addView(mEmptyView);
            mTopContentView.addView(mRootView);
        }
        // The bar root is returned, so mRootView is the page inside it, not the fragment's whole
        // view.
        return mTopContentView;
    }

    /**
     * 设置左边按钮是否可见
     */
    public void setTopBarBackVisible(boolean visible) {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvLeft) {
            mTopViewHolder.topbarTvLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置标题
     */
    public void setTopBarTitle(@StringRes int redId) {
        // A resource id of 0 is ignored and the title is left unchanged.
        if (0 != redId) {
            setTopBarTitle(getString(redId));
        }
    }

    /**
     * 设置标题
     */
    public void setTopBarTitle(String title) {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvTitle) {
            // A null or empty title clears the shown text.
            mTopViewHolder.topbarTvTitle.setText(StrUtil.isEmpty(title) ? "" : title);
        }
    }

    /**
     * 设置右侧按钮图片
     */
    public void setTopRight1Img(@DrawableRes int resId, @DimenRes int width, @DimenRes int height) {
        if (0 != resId && null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
            // The text is cleared so that only the icon shows. The icon is sized from the two
            // dimens scaled by height, with a 0dp gap.
            mTopViewHolder.topbarTvRight1.setText("");
            DrawableUtil.setControlsDrawable(getContext(), mTopViewHolder.topbarTvRight1, resId,
                    AutoUtils.getPercentHeightSize((int) getResources().getDimension(width)),
                    AutoUtils.getPercentHeightSize((int) getResources().getDimension(height)),
                    Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_0dp)));
            // This is where the first right button becomes visible.
            mTopViewHolder.topbarTvRight1.setVisibility(View.VISIBLE);
        }
    }
}
