/*
 * Draws a round-capped ring of fixed stroke width, centred in the padded area: first the full grey
 * circle, then the coloured arc over it. setProgress clamps the value and setCricleProgressColor
 * changes the arc colour; both redraw.
 */
package com.weldano.sunmobile.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring-shaped progress (0 to 100): a grey ring with the done part drawn clockwise from the top in
 * the progress colour.
 */
public class RingProgressBar extends View {

    private static final int MAX = 100;
    private static final int RING_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgressColor = 0xFFFF9500;
    private int mProgress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    /** Sets the progress, 0 to 100. */
    public void setProgress(int progress) {
        // Clamping keeps the sweep between zero and one full turn.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** Sets the colour of the done part of the ring. */
    public void setCricleProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // The ring fits the largest square inside the padding, centred along the longer side. It
        // is inset by half the stroke so the stroke stays inside the view. Example: 200 by 150, no
        // padding, stroke 16 px: size 150, left 25, top 0, oval from 33,8 to 167,142.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        mPaint.setColor(RING_COLOR);
        canvas.drawOval(mOval, mPaint);
        // The arc is drawn only above zero, so at 0 only the grey ring shows.
        if (mProgress > 0) {
            mPaint.setColor(mProgressColor);
            // A start of -90 degrees is the top. At 25% the sweep is 360 * 25 / 100 = 90, ending
            // at three o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
        }
    }
}
