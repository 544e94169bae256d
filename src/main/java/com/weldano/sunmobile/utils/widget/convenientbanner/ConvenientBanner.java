/*
 * Wraps a ViewPager whose adapter repeats the data list many times, with a row of dot ImageViews
 * at the bottom. setPages replaces the data, rebuilds every page and jumps to a middle page that
 * shows the first item. The dots are rebuilt when the data or the dot drawables change and are
 * recoloured on each page selection. A Handler on the main looper runs the turning task; it is
 * cancelled on touch down and on detach, and restarted after touch up or reattach while mTurning
 * is set. Each page's data item and its reported click index are the page position modulo the data
 * size.
 */
package com.weldano.sunmobile.utils.widget.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldano.sunmobile.utils.widget.convenientbanner.holder.CBViewHolderCreator;
import com.weldano.sunmobile.utils.widget.convenientbanner.holder.Holder;
import com.weldano.sunmobile.utils.widget.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner over a ViewPager that loops through its pages: swiping past the last page shows the
 * first again, it can turn to the next page on a timer (paused while touched), shows a row of
 * dots for the current page, and reports taps on a page.
 *
 * @param <T> the type of a page's data
 */
public class ConvenientBanner<T> extends RelativeLayout {

    // 数据不止一条时，页数是数据条数的这个倍数，从中间开始，左右都能一直滑
    private static final int LOOP_TIMES = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorGroup;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private int[] mIndicatorIds;
    private long mTurningTime;
    private boolean mTurning;
    /**
     * Reposts itself after each run, so one start keeps it going; with fewer than two items it
     * only waits. Advancing one page at a time relies on the repeated pages to go from the last
     * item on to the first.
     */
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorGroup = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(mIndicatorGroup, params);
    }

    /** Shows one page per data item, each made by a holder from the creator, from the first item on. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas.clear();
        mDatas.addAll(datas);
        mViewPager.getAdapter().notifyDataSetChanged();
        // size * LOOP_TIMES / 2 is always a multiple of size, so the start page shows item 0: with
        // 5 items there are 5000 pages and it starts at 2500, leaving about 2500 to swipe either
        // way. A single item, or none, uses page 0 without repeats.
        mViewPager.setCurrentItem(mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES / 2 : 0, false);
        buildIndicators();
        return this;
    }

    /** Sets the dot drawables: ids[0] for the other pages, ids[1] for the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /** Turns to the next page every turningTime milliseconds until stopTurning. */
    public ConvenientBanner<T> startTurning(long turningTime) {
        mTurningTime = turningTime;
        mTurning = true;
        // Removing the pending task first keeps at most one queued, so repeated calls do not speed
        // up turning.
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch pauses turning. Lifting or cancelling it restarts turning with a full delay, but
        // only while turning is on.
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mTurnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            startTurning(mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            startTurning(mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching only cancels the task and keeps mTurning, so a banner that is removed and
        // added again resumes turning.
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicators() {
        mIndicatorGroup.removeAllViews();
        // Without drawables, or with fewer than two items, there are no dots; with the group
        // empty, updateIndicators changes nothing.
        if (mIndicatorIds == null || mDatas.size() < 2) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mIndicatorGroup.addView(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        // Maps the looped page to a data index: page 2503 with 5 items lights dot 3.
        int current = mDatas.isEmpty() ? 0 : mViewPager.getCurrentItem() % mDatas.size();
        for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
            ((ImageView) mIndicatorGroup.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Pages made by the holders; page p shows data item p % size. */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Pages repeat only with two or more items, so a single page cannot be swiped around.
            return mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Called only when getCount is above zero, so size is not zero here. Each page gets a
            // new holder and view, and realPosition is captured for its click.
            final int realPosition = position % mDatas.size();
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据换了，所有页都重建
            return POSITION_NONE;
        }
    }
}
