package com.weldano.sunmobile.utils.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text view that shows a list of titles in turn, moving to the next one after a fixed
 * interval and starting again at the first after the last.
 */
public class AutoTextView extends AppCompatTextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mTexts = new ArrayList<>();
    private int mCurrIndex;
    private int mInterval;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mCurrIndex = (mCurrIndex + 1) % mTexts.size();
            setText(mTexts.get(mCurrIndex));
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows the first of the texts, then the next one every intervalMs milliseconds. */
    public void startTurning(List<String> texts, int intervalMs) {
        mHandler.removeCallbacks(mTurn);
        mTexts.clear();
        mTexts.addAll(texts);
        mInterval = intervalMs;
        mCurrIndex = 0;
        setText(mTexts.isEmpty() ? "" : mTexts.get(0));
        schedule();
    }

    /** The index of the text shown now. */
    public int getCurrIndex() {
        return mCurrIndex;
    }

    private void schedule() {
        if (mTexts.size() > 1 && mInterval > 0) {
            mHandler.postDelayed(mTurn, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTurn);
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
