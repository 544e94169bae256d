/*
 * Moves the header, the content and the footer together by a single vertical offset, mOffset. A
 * positive offset shows the header and a negative one shows the footer. track handles every
 * gesture from both onInterceptTouchEvent and onTouchEvent. On the first move past the touch slop,
 * dragDirection chooses a pull down or a pull up, or neither, by asking the handler. dragTo
 * follows the finger, and release decides whether a refresh or a load-more starts. Those then run
 * until refreshComplete animates the offset back to 0. onLayout also positions the children from
 * mOffset, so the shift survives a relayout.
 */
package com.weldano.sunmobile.utils.widget.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldano.sunmobile.R;

/**
 * Pull-to-refresh container holding one content view, a header above it and a load-more footer
 * below it. Pulling the content down from its top past the header starts a refresh
 * (PtrDefaultHandler2.onRefreshBegin); the header stays until refreshComplete(). Pulling the
 * content up at its end shows the footer and starts a load-more (onLoadMoreBegin), ended by
 * loadMoreFinish(boolean) or refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    /** Which pulls the layout allows: none, refresh only, or refresh and load-more. */
    public enum Mode { NONE, REFRESH, BOTH }

    /** Header states passed to onHeaderState. */
    protected static final int HEADER_PULL = 1;
    /**
     * Only pull and release are sent while dragging; refreshing is sent when a refresh starts and
     * complete when it ends.
     */
    protected static final int HEADER_RELEASE = 2;
    protected static final int HEADER_REFRESHING = 3;
    protected static final int HEADER_COMPLETE = 4;

    /**
     * At most one of refresh and load-more runs at a time, and no new pull starts unless this is
     * idle.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING = 2;

    /**
     * Direction of the pull in the current gesture, fixed once it starts; DRAG_NONE means the
     * gesture belongs to the content.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private View mHeaderView;
    private View mContent;
    private final TextView mFooterView;
    private PtrDefaultHandler2 mHandler;

    private Mode mMode = Mode.BOTH;
    private float mResistance = 1.7f;
    private float mRatioToRefresh = 1.2f;
    private int mDurationToClose = 300;
    private boolean mPullToRefresh;
    private boolean mKeepHeader = true;
    private boolean mDisableHorizontal;
    private boolean mHasMore = true;

    private int mStatus = STATUS_IDLE;
    /**
     * Current shift of all children in pixels: above 0 the header shows, below 0 the footer shows.
     */
    private int mOffset;
    private int mDrag = DRAG_NONE;
    private int mHeaderState;
    private boolean mHorizontal;
    private float mDownX;
    private float mDownY;
    /**
     * Offset at the moment the pull began, so a pull that starts on a header that is already shown
     * continues from there.
     */
    private int mStartOffset;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setText(R.string.ptr_pull_up);
        // mFooterView is already assigned here, so the addView override below does not take the
        // footer as the content.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the view shown above the content while pulling and refreshing. */
    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // mHeaderView is assigned before addView for the same reason: the override must recognise
        // the header and skip it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called when the header should show another state (HEADER_*). */
    protected void onHeaderState(int state) {
    }

    /** The first child that is neither header nor footer becomes the content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && child != mHeaderView && child != mFooterView) {
            mContent = child;
        }
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        mHandler = handler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** Pull distance is the finger's distance divided by this. */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** A pull of this many header heights starts the refresh. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioToRefresh = ratio;
    }

    /** Duration in ms of the header and footer moving back. */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** True: the refresh starts as soon as the pull passes the limit; false: on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** True (the default): the header stays shown until refreshComplete(). */
    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeader = keep;
    }

    /** True: a gesture that starts horizontally never becomes a pull. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableHorizontal = disable;
    }

    /** Starts a refresh now, without a pull; atOnce shows the header without animation. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus == STATUS_IDLE) {
            startRefresh(atOnce);
        }
    }

    /** Ends the refresh or load-more in progress and moves the header or footer back. */
    public void refreshComplete() {
        // Only a refresh sends HEADER_COMPLETE; ending a load-more just resets the footer text.
        if (mStatus == STATUS_REFRESHING) {
            onHeaderState(HEADER_COMPLETE);
        }
        mStatus = STATUS_IDLE;
        mHeaderState = 0;
        mFooterView.setText(R.string.ptr_pull_up);
        // While a finger still holds a pull, the offset is left to that gesture and to its
        // release.
        if (mDrag == DRAG_NONE) {
            animateTo(0);
        }
    }

    /** Ends the load-more in progress; hasMore false stops further load-more pulls. */
    public void loadMoreFinish(boolean hasMore) {
        mHasMore = hasMore;
        // Outside a load-more only the flag changes; with false, dragDirection refuses any later
        // pull up.
        if (mStatus == STATUS_LOADING) {
            refreshComplete();
        }
    }

    private void startRefresh(boolean atOnce) {
        mStatus = STATUS_REFRESHING;
        mHeaderState = HEADER_REFRESHING;
        onHeaderState(HEADER_REFRESHING);
        // Without a kept header the target is 0, so the header slides away while the refresh still
        // runs.
        int target = mKeepHeader && mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        if (atOnce) {
            stopAnimation();
            // If the header is not measured yet, this sets 0, and onLayout later moves it to the
            // header height.
            setOffset(target);
        } else {
            animateTo(target);
        }
        if (mHandler != null) {
            mHandler.onRefreshBegin(this);
        }
    }

    private void startLoadMore() {
        mStatus = STATUS_LOADING;
        mFooterView.setText(R.string.ptr_loading);
        // A negative offset lifts every child by the footer height, so the footer sits fully in
        // view below the content.
        animateTo(-mFooterView.getMeasuredHeight());
        if (mHandler != null) {
            mHandler.onLoadMoreBegin(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once a pull has begun, which takes the rest of the gesture away from the
        // content.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always true, so the layout keeps receiving the gesture it has taken.
        track(ev);
        return true;
    }

    /** Follows a gesture; returns true while it is a pull of this layout. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                mHorizontal = false;
                // DOWN is never intercepted, so the content still gets taps and its own scrolling.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    // Moves within the slop, or a gesture already marked horizontal, stay with the
                    // content.
                    if (mHorizontal || Math.abs(dy) <= mTouchSlop) {
                        return false;
                    }
                    if (mDisableHorizontal && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontal = true;
                        return false;
                    }
                    // The direction is decided once per gesture; a refused direction leaves the
                    // gesture to the content.
                    mDrag = dragDirection(dy > 0);
                    if (mDrag == DRAG_NONE) {
                        return false;
                    }
                    stopAnimation();
                    // The origin is reset to this point, so the pull starts from zero instead of
                    // jumping by the slop distance.
                    mDownY = ev.getY();
                    mStartOffset = mOffset;
                }
                // With resistance 1.7, a further finger move of 170 px changes the offset by 100
                // px.
                dragTo(mStartOffset + (int) ((ev.getY() - mDownY) / mResistance));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != DRAG_NONE) {
                    release();
                    mDrag = DRAG_NONE;
                    return true;
                }
                return false;
            default:
                // Other actions, such as a second pointer, are intercepted only while a pull is in
                // progress.
                return mDrag != DRAG_NONE;
        }
    }

    private int dragDirection(boolean down) {
        // No pull is allowed while a refresh or load-more runs, without content or handler, or in
        // Mode.NONE.
        if (mStatus != STATUS_IDLE || mContent == null || mHandler == null || mMode == Mode.NONE) {
            return DRAG_NONE;
        }
        if (down) {
            return mHeaderView != null && mHandler.checkCanDoRefresh(this, mContent)
                    ? DRAG_DOWN : DRAG_NONE;
        }
        return mMode == Mode.BOTH && mHasMore && mHandler.checkCanDoLoadMore(this, mContent)
                ? DRAG_UP : DRAG_NONE;
    }

    private int refreshLimit() {
        // For example, a 100 px header with ratio 1.2 gives a limit of 120 px.
        return (int) (mHeaderView.getMeasuredHeight() * mRatioToRefresh);
    }

    private void dragTo(int offset) {
        if (mDrag == DRAG_DOWN) {
            // Clamped at 0, so a pull down that reverses cannot push the footer into view.
            setOffset(Math.max(0, offset));
            // During a refresh the header can still be dragged, but no header states change.
            if (mStatus != STATUS_IDLE) {
                return;
            }
            boolean over = mOffset >= refreshLimit();
            if (over && mPullToRefresh) {
                // The refresh starts mid-gesture; because the status is now busy, later moves of
                // this gesture no longer pull.
                mDrag = DRAG_NONE;
                startRefresh(false);
                return;
            }
            // Only changes are reported, so the header text is set once each time the limit is
            // crossed.
            int state = over ? HEADER_RELEASE : HEADER_PULL;
            if (state != mHeaderState) {
                mHeaderState = state;
                onHeaderState(state);
            }
        } else {
            int footer = mFooterView.getMeasuredHeight();
            // Kept between minus the footer height and 0; with a 48 px footer, -70 becomes -48.
            setOffset(Math.min(0, Math.max(-footer, offset)));
            mFooterView.setText(mOffset <= -footer ? R.string.ptr_release_load : R.string.ptr_pull_up);
        }
    }

    private void release() {
        if (mDrag == DRAG_DOWN) {
            // The check mOffset > 0 stops a header of height 0, whose limit is 0, from refreshing
            // on a pull of nothing.
            if (mStatus == STATUS_IDLE && mOffset > 0 && mOffset >= refreshLimit()) {
                startRefresh(false);
            } else if (mStatus == STATUS_IDLE) {
                animateTo(0);
            }
        } else if (mStatus == STATUS_IDLE) {
            int footer = mFooterView.getMeasuredHeight();
            // A footer of height 0 would match any offset, so it never starts a load-more.
            if (footer > 0 && mOffset <= -footer) {
                startLoadMore();
            } else {
                animateTo(0);
            }
        }
    }

    private void setOffset(int offset) {
        // Children are shifted by the difference instead of laid out again, which is cheap enough
        // for every move and animation frame.
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        stopAnimation();
        if (target == mOffset) {
            return;
        }
        // Each animated value goes through setOffset, so the animation moves the children in the
        // same way a drag does.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(mDurationToClose);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from calling setOffset after the view leaves its
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the content decides this layout's size. The header and footer are measured at the
        // inner width with unspecified height, so they take their natural height outside the
        // visible area.
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int w = 0;
        int h = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + padW, widthMeasureSpec), resolveSize(h + padH, heightMeasureSpec));
        int childW = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - padW, MeasureSpec.EXACTLY);
        int anyH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(childW, anyH);
        }
        mFooterView.measure(childW, anyH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A running drag or animation sets the offset itself, so only a resting refresh is
        // corrected here.
        if (mStatus == STATUS_REFRESHING && mKeepHeader && mHeaderView != null
                && mDrag == DRAG_NONE && (mAnimator == null || !mAnimator.isStarted())) {
            // a refresh started before the header had a size
            mOffset = mHeaderView.getMeasuredHeight();
        }
        int left = getPaddingLeft();
        // Every child is placed relative to mOffset, so a relayout keeps the current pull
        // position.
        int top = getPaddingTop() + mOffset;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        // Without content, the footer sits at the bottom of the inner area.
        int bottom = top + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (mContent != null) {
            bottom = top + mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), bottom);
        }
        mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(),
                bottom + mFooterView.getMeasuredHeight());
    }
}
