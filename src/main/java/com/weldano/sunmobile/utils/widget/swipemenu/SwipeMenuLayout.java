/*
 * Lays out a row with the content view at x 0 and the menu strip just past its right edge, then
 * shifts both left by the same offset so the menu slides into view. setMenu fills the strip with
 * one TextView for each SwipeMenuItem. open and close set the open flag and animate the offset,
 * which setOffset clamps to the strip's measured width. onMeasure reads mContent without a null
 * check, so setContentView must run first. Before the first measure pass the strip's width is 0,
 * so open then animates to 0.
 */
package com.weldano.sunmobile.utils.widget.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeListView: the adapter's row view with the menu buttons right of it. The
 * offset (0 closed, menu width open) moves both to the left.
 */
class SwipeMenuLayout extends ViewGroup {

    private static final int ANIMATION_MS = 200;

    private View mContent;
    private final LinearLayout mMenuView;
    /**
     * Offset in pixels, kept within 0 and the menu width by setOffset: with a 300 px strip,
     * setOffset(450) stores 300 and setOffset(-20) stores 0.
     */
    private int mOffset;
    private boolean mOpen;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context) {
        super(context);
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(mMenuView);
    }

    View getContentView() {
        return mContent;
    }

    void setContentView(View content) {
        if (content == mContent) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        // addView throws IllegalStateException when the child still has a parent, so the view is
        // detached from its old parent first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        // Index 0 puts the content ahead of the strip, which the constructor added first.
        addView(content, 0);
    }

    /** Shows the items of menu as buttons; a tap calls click with the button's index as tag. */
    void setMenu(SwipeMenu menu, OnClickListener click) {
        mMenuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setBackground(item.getBackground());
            // The tag carries the item index, so the single shared listener can tell which button
            // was tapped.
            button.setTag(i);
            button.setOnClickListener(click);
            // The strip is measured with an unspecified width, so the menu width is the sum of the
            // item widths: two 150 px items give a 300 px menu.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    boolean hasMenu() {
        return mMenuView.getChildCount() > 0;
    }

    boolean isOpen() {
        return mOpen;
    }

    int getOffset() {
        return mOffset;
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        if (mContent != null) {
            mContent.setTranslationX(-mOffset);
        }
        mMenuView.setTranslationX(-mOffset);
    }

    void open() {
        // The flag is set before the animation starts, so isOpen is true while the menu is still
        // sliding.
        mOpen = true;
        animateTo(getMenuWidth());
    }

    void close(boolean animate) {
        mOpen = false;
        if (animate) {
            animateTo(0);
        } else {
            // Cancelling first keeps a running animation from writing an older offset after the
            // jump to 0.
            stopAnimation();
            setOffset(0);
        }
    }

    private void animateTo(int target) {
        stopAnimation();
        // The animation starts from the current offset, so reversing halfway moves on from where
        // the row is instead of jumping.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setOffset, so the clamp and both translations apply as
                // they do for a drag.
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        // Any width other than an unspecified one is forced to EXACTLY, so the content fills the
        // row width.
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        mContent.measure(widthSpec, heightSpec);
        int height = mContent.getMeasuredHeight();
        // The strip gets the content's exact height and an unbounded width, so it can be as wide
        // as its buttons.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row takes the content's size only; the strip lies outside those bounds and is seen
        // only through translation.
        setMeasuredDimension(mContent.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContent.layout(0, 0, width, height);
        // The strip is placed from width to width plus its measured width, off the right edge
        // until the offset moves it left.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        // Re-applies the offset after each layout so the clamp uses the strip width just measured.
        setOffset(mOffset);
    }
}
