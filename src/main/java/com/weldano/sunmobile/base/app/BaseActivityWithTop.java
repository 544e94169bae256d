/*
 * Builds an activity whose content sits under a top bar inflated from a layout the subclass
 * supplies, with a back button on the left, a title, and two right-hand buttons. initContentView
 * runs initTopBar first. That inflates the bar, makes it the whole activity content, and routes
 * every button to one shared click listener. Then, when getLayoutId is not 0, it appends the empty
 * view and the page root view to that same container. The button callbacks are read from the
 * getTop*Listener hooks only once, in initTopBar. Every public setter checks that the holder and
 * its target view exist, so calls made before initTopBar change nothing.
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
import com.weldano.sunmobile.base.IBaseViewListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

public abstract class BaseActivityWithTop extends BaseActivity implements IBaseViewListener, View.OnClickListener {

    /**
     * Container inflated from getTopBarId(). It becomes the activity content and later receives
     * the empty view and root view as extra children, so the bar layout's root must be a
     * ViewGroup.
     */
    protected ViewGroup mTopContentView;
    protected TopViewHolder mTopViewHolder;
    /**
     * Filled from the getTop*Listener hooks during initTopBar. Each may be null, and then its
     * button does nothing (the left button still finishes the activity).
     */
    protected ITopClickListener mITopLeftListener;
    protected ITopClickListener mITopRight1Listener;
    protected ITopClickListener mITopRight2Listener;

    /**
     * One listener serves all three bar buttons and tells them apart by view id.
     */
    private View.OnClickListener mTopBarClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Returns early whenever AppUtil.isFastClick() is true, so taps it flags are ignored
            // for every button, including the back button's finish().
            if (AppUtil.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.topbar_tv_left:
                    if (null != mITopLeftListener) {
                        mITopLeftListener.onTopClickListener();
                    }
                    // The left button always finishes the activity after its optional callback.
                    // The callback cannot cancel the finish.
                    finish();
                    break;
                case R.id.topbar_tv_right1:
                    if (null != mITopRight1Listener) {
                        mITopRight1Listener.onTopClickListener();
                    }
                    break;
                case R.id.topbar_tv_right2:
                    if (null != mITopRight2Listener) {
                        mITopRight2Listener.onTopClickListener();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Layout resource of the top bar. Its root is cast to ViewGroup in initTopBar.
     */
    @LayoutRes
    protected abstract int getTopBarId();

    /**
     * The three hooks return null by default. Override them to react to the matching button; they
     * are read once, in initTopBar.
     */
    @Nullable
    protected ITopClickListener getTopLeftListener() {
        return null;
    }

    @Nullable
    protected ITopClickListener getTopRight1Listener() {
        return null;
    }

    @Nullable
    protected ITopClickListener getTopRight2Listener() {
        return null;
    }

    protected void initTopBar() {
        // Inflated with a null parent, and setContentView below attaches it as the activity's
        // content.
        mTopContentView = (ViewGroup) mInflater.inflate(getTopBarId(), null);
        mTopViewHolder = new TopViewHolder(mTopContentView);

        mITopLeftListener = getTopLeftListener();
        mITopRight1Listener = getTopRight1Listener();
        mITopRight2Listener = getTopRight2Listener();

        // Each button is optional in the bar layout. A null holder field just skips that button's
        // setup.
        if (null != mTopViewHolder.topbarTvLeft) {
            // Gives the back button the main_tv_back drawable. The 10dp and 17dp dimensions pass
            // through AutoUtils.getPercentHeightSize, with Gravity.LEFT and a 5dp value scaled by
            // getPercentWidthSize.
            DrawableUtil.setControlsDrawable(this, mTopViewHolder.topbarTvLeft, R.drawable.main_tv_back, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_10dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_17dp)),
                    Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));
            mTopViewHolder.topbarTvLeft.setOnClickListener(mTopBarClickListener);
        }
        if (null != mTopViewHolder.topbarTvRight1) {
            mTopViewHolder.topbarTvRight1.setOnClickListener(mTopBarClickListener);
            // Right buttons start INVISIBLE, not GONE, so they keep their space. setTopRight1Img,
            // setTopRight1Text and setTopRight2Img make them visible; setTopRight2Text does not,
            // so button 2 also needs setTopRight2Visible(true) or an image.
            mTopViewHolder.topbarTvRight1.setVisibility(View.INVISIBLE);
        }
        if (null != mTopViewHolder.topbarTvRight2) {
            mTopViewHolder.topbarTvRight2.setOnClickListener(mTopBarClickListener);
            mTopViewHolder.topbarTvRight2.setVisibility(View.INVISIBLE);
        }
        // The bar container becomes the entire content view. initContentView adds the page views
        // into it afterwards.
        setContentView(mTopContentView);
    }

    @Override
    protected void initContentView() {
        // Must run first, because mTopContentView is created here and is the parent for the empty
        // and root views.
        initTopBar();
        // A layout id of 0 gives a bar-only screen. No root or empty view is built or added.
        if (0 != getLayoutId()) {
            initRootView();
            initEmptyView();
            // Both views get the same MATCH_PARENT params and are stacked under the bar in the
            // container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mEmptyView.setLayoutParams(params);
            mRootView.setLayoutParams(params);
            // The empty view is added before the root view, so it comes first in the container's
            // child order.
            mTopContentView.addView(mEmptyView);
            mTopContentView.addView(mRootView);
        }
    }

    /**
     * 设置标题
     *
     * @param redId 标题id
     */
    public void setTopBarTitle(@StringRes int redId) {
        // 0 is treated as "no resource" and leaves the title unchanged. The String overload clears
        // the title for empty input.
        if (0 != redId) {
            setTopBarTitle(getString(redId));
        }
    }

    /**
     * 设置标题
     */
    public void setTopBarTitle(String title) {
        // Input that StrUtil.isEmpty flags becomes an empty string, which clears the title text.
        if (StrUtil.isEmpty(title)) {
            title = "";
        }
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvTitle) {
            mTopViewHolder.topbarTvTitle.setText(title);
        }
    }

    /**
     * 设置左边按钮图片
     *
     * @param resId 图片资源ID
     */
    public void setTopBarBackImg(@DrawableRes int resId, @DimenRes int width, @DimenRes int height) {
        if (0 != resId) {
            if (null != mTopViewHolder && null != mTopViewHolder.topbarTvLeft) {
                // Clears the text so only the drawable shows. The last size argument is the 0dp
                // dimension here, where initTopBar uses 5dp.
                mTopViewHolder.topbarTvLeft.setText("");
                // width and height are dimension resource ids, not pixels. Both are resolved with
                // getDimension and scaled by getPercentHeightSize, so the width also scales with
                // screen height.
                DrawableUtil.setControlsDrawable(this, mTopViewHolder.topbarTvLeft, resId, AutoUtils.getPercentHeightSize((int) getResources().getDimension(width)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(height)),
                        Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_0dp)));
                mTopViewHolder.topbarTvLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置左边按钮文字
     *
     * @param redId 文字资源ID
     */
    public void setTopBarBackText(@StringRes int redId) {
        if (0 != redId) {
            setTopBarBackText(getString(redId));
        }
    }

    /**
     * 设置左边按钮文字
     *
     * @param backText 文字资源文字
     */
    public void setTopBarBackText(String backText) {
        if (StrUtil.isEmpty(backText)) {
            // Empty input falls back to the main_back string, so this method never leaves the back
            // button blank.
            backText = getString(R.string.main_back);
        }
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvLeft) {
            mTopViewHolder.topbarTvLeft.setText(backText);
        }
    }

    /**
     * 设置左边按钮是否可见
     *
     * @param visible 是否可见
     */
    public void setTopBarBackVisible(boolean visible) {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvLeft) {
            if (visible) {
                mTopViewHolder.topbarTvLeft.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the button but keeps its space in the bar.
                mTopViewHolder.topbarTvLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置右侧按钮图片
     *
     * @param resId 图片资源ID
     */
    public void setTopRight1Img(@DrawableRes int resId, @DimenRes int width, @DimenRes int height) {
        if (0 != resId) {
            if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
                // Text is cleared so the button shows only the new drawable, and the button is
                // made visible even if it was hidden.
                mTopViewHolder.topbarTvRight1.setText("");
                DrawableUtil.setControlsDrawable(this, mTopViewHolder.topbarTvRight1, resId,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(width)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(height)),
                        Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_0dp)));
                mTopViewHolder.topbarTvRight1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置右侧按钮图片
     *
     * @param resId 图片资源ID
     */
    public void setTopRight1Img(int strId, @DrawableRes int resId, @DimenRes int width, @DimenRes int height) {
        // Only resId is checked. strId goes straight to setText(int), so it must be a valid string
        // resource id.
        if (0 != resId) {
            if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
                mTopViewHolder.topbarTvRight1.setText(strId);
                DrawableUtil.setControlsDrawable(this, mTopViewHolder.topbarTvRight1, resId,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(width)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(height)),
                        Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));
                mTopViewHolder.topbarTvRight1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置右侧按钮文字
     *
     * @param resId 文字资源ID
     */
    public void setTopRight1Text(@StringRes int resId) {
        // A resource id of 0 is ignored and the button is left as it is.
        if (0 != resId) {
            setTopRight1Text(getString(resId));
        }
    }

    /**
     * 设置右侧按钮文字
     *
     * @param text 文字资源文字
     */
    public void setTopRight1Text(String text) {
        if (StrUtil.isEmpty(text)) {
            text = "";
        }
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
            // Removes any drawable set by the Img setters, so the button shows text only, and
            // makes it visible.
            mTopViewHolder.topbarTvRight1.setCompoundDrawables(null, null, null, null);
            mTopViewHolder.topbarTvRight1.setText(text);
            mTopViewHolder.topbarTvRight1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧文字是否可见
     *
     * @param visible 是否可见
     */
    public void setTopRight1Visible(boolean visible) {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
            if (visible) {
                mTopViewHolder.topbarTvRight1.setVisibility(View.VISIBLE);
            } else {
                mTopViewHolder.topbarTvRight1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置右侧按钮图片
     *
     * @param resId 图片资源ID
     */
    public void setTopRight2Img(@DrawableRes int resId, @DimenRes int width, @DimenRes int height) {
        if (0 != resId) {
            if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight2) {
                mTopViewHolder.topbarTvRight2.setText("");
                DrawableUtil.setControlsDrawable(this, mTopViewHolder.topbarTvRight2, resId,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(width)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(height)),
                        Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_0dp)));
                mTopViewHolder.topbarTvRight2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置右侧按钮文字
     *
     * @param resId 文字资源ID
     */
    public void setTopRight2Text(@StringRes int resId) {
        if (0 != resId) {
            setTopRight2Text(getString(resId));
        }
    }

    /**
     * 设置右侧按钮文字颜色
     *
     * @param color 颜色值
     */
    public void setTopRight2Color(int color) {
        // 0 is skipped, so a fully transparent colour value of 0 cannot be applied through this
        // method.
        if (0 != color) {
            if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight2) {
                mTopViewHolder.topbarTvRight2.setTextColor(color);
            }
        }
    }

    /**
     * 设置右侧按钮文字
     *
     * @param text 文字资源文字
     */
    public void setTopRight2Text(String text) {
        if (StrUtil.isEmpty(text)) {
            text = "";
        }
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight2) {
            // Unlike setTopRight1Text, this leaves visibility unchanged. After initTopBar the
            // button stays INVISIBLE until setTopRight2Visible(true) or setTopRight2Img.
            mTopViewHolder.topbarTvRight2.setCompoundDrawables(null, null, null, null);
            mTopViewHolder.topbarTvRight2.setText(text);
        }
    }


    /**
     * 设置右侧文字是否可见
     *
     * @param visible 是否可见
     */
    public void setTopRight2Visible(boolean visible) {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight2) {
            if (visible) {
                mTopViewHolder.topbarTvRight2.setVisibility(View.VISIBLE);
            } else {
                mTopViewHolder.topbarTvRight2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null when the bar layout has no right1 button or initTopBar has not run yet.
     */
    public View getTopRight1() {
        if (null != mTopViewHolder && null != mTopViewHolder.topbarTvRight1) {
            return mTopViewHolder.topbarTvRight1;
        }
        return null;
    }
}
