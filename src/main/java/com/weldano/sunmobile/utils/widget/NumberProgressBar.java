/*
 * Draws the bar in three pieces, left to right, from the clamped value that setProgress stores: a
 * green done segment, the percentage text, then a grey remaining segment. onMeasure makes the view
 * as tall as the taller of the text and the bar, so the text is never clipped. Bar height, gap and
 * text size are fixed in the constructor from the screen density, so the text follows the user's
 * font scale.
 */
package com.weldano.sunmobile.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0 to 100) with the percentage written at the end of the done part:
 * done part, "NN%", rest of the bar.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private static final int REACHED_COLOR = 0xFF46BC62;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mGap;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mBarHeight = 2 * density;
        mGap = 4 * density;
        mTextPaint.setColor(REACHED_COLOR);
        mTextPaint.setTextSize(12 * scaled);
    }

    /** Sets the progress, 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 draws as 100% and -5 as 0%; invalidate schedules
        // the redraw.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height from the font metrics: descent minus the negative ascent.
        int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
        int height = Math.max(textHeight, (int) mBarHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barTop = centerY - mBarHeight / 2;
        float barBottom = centerY + mBarHeight / 2;

        // Only the width left after the text and one gap is scaled by the progress. Example: width
        // 300, no padding, text 30, gap 8 at 50% gives 0 + 262 * 50 / 100 = 131; at 100% it gives
        // 262, which leaves room for the text.
        float reachedEnd = left + (right - left - textWidth - mGap) * mProgress / MAX;
        if (reachedEnd > left) {
            mBarPaint.setColor(REACHED_COLOR);
            canvas.drawRect(left, barTop, reachedEnd, barBottom, mBarPaint);
        }
        // At 0% the text starts at the left edge; otherwise it starts half a gap after the done
        // part (135 in the 50% example), and the grey part starts half a gap after the text (135 +
        // 30 + 4 = 169).
        float textStart = mProgress > 0 ? reachedEnd + mGap / 2 : left;
        // Subtracting half of descent plus ascent centres the glyphs vertically on the bar's
        // middle line.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mGap / 2;
        // At 100% the grey part would start exactly at right (266 + 30 + 4 = 300 in the example),
        // so nothing is drawn.
        if (unreachedStart < right) {
            mBarPaint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, barTop, right, barBottom, mBarPaint);
        }
    }
}
