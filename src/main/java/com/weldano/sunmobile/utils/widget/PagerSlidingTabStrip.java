/*
 * Keeps a row of TextView tabs in a LinearLayout inside the horizontal scroll view, built from the
 * adapter's titles when setViewPager is called. The pager's scroll callbacks store the current
 * page and swipe fraction, scroll the strip so the moving point stays centred, and trigger onDraw,
 * which draws the underline between the current and next tab. Page selection recolours the tabs
 * through updateTabStyles, which also reapplies width mode and padding when either setter is
 * called. Tabs are built only from the adapter the pager has when setViewPager runs.
 */
package com.weldano.sunmobile.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.sunmobile.R;

/**
 * A horizontal, scrollable row of tabs for a ViewPager: one tab per page title of the pager's
 * adapter, a line under the selected tab that follows the swipe, and a tap on a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTextColor;
    private final int mSelectedTextColor;
    /**
     * One listener is shared by every pager this strip is given; setViewPager removes it from the
     * previous pager, so only one pager drives the strip.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe and positionOffset how far (0 up to 1)
            // the swipe has moved towards the next page; onDraw reads both.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // The text colour follows the selected page and changes only here, while the underline
            // follows the swipe.
            mSelectedPosition = position;
            updateTabStyles();
        }
    };

    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mSelectedPosition;
    private boolean mShouldExpand = true;
    private int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab container to at least the strip's width, which the equal
        // weights of expanded tabs need in order to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup normally skips its own onDraw; without this the underline would not be
        // drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mTextColor = ContextCompat.getColor(context, R.color.widget_tab_text);
        mSelectedTextColor = ContextCompat.getColor(context, R.color.color_46BC62);
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the mPager field when tapped, so it opens the page in the pager
                    // attached at that moment.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        // Before any scroll callback arrives, the underline and the highlighted tab start at the
        // pager's current page.
        mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
    }

    /** True: the tabs share the strip's width equally; false: each tab is as wide as its title. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    /** Sets the left and right padding of every tab, in pixels. */
    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // When expanded, width 0 with weight 1 splits the container's width equally among the
            // tabs; otherwise each tab wraps its title and the strip scrolls if they overflow.
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // The point the swipe has reached inside the tab: with tab left 300, width 100 and
            // offset 0.5 it is 300 + 50 + 50 = 400; in a 360-pixel strip it scrolls to 220,
            // putting that point in the middle.
            int center = tab.getLeft() + (int) (offset * tab.getWidth()) + tab.getWidth() / 2;
            scrollTo(center - getWidth() / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The underline is drawn after the superclass, so it ends up on top.
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Between pages, both ends move linearly towards the next tab: with tab 0 spanning 0 to
        // 100, tab 1 spanning 100 to 250 and offset 0.5, the line spans 50 to 175. The last tab
        // has no next, so the line stays under it.
        if (mCurrentOffset > 0f && next != null) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen, truncating; 2 dp at density 3 gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
