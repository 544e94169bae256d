/*
 * Reports taps on a RecyclerView's items by passing every touch that reaches it to a
 * GestureDetector without consuming the touch. On a single tap up, it looks up the child view
 * under the touch point and passes that view and its adapter position to the listener. The
 * RecyclerView is only known from onInterceptTouchEvent, which stores it before each event goes to
 * the detector. Because it never intercepts, the list keeps its own scrolling and its children
 * keep their clicks.
 */
package com.weldano.sunmobile.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on the items of a RecyclerView with the tapped item's position.
 */
public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final GestureDetector mGestureDetector;
    private final OnItemClickListener mListener;
    /**
     * Set in onInterceptTouchEvent before the detector runs, so onSingleTapUp sees the list that
     * got the touch.
     */
    private RecyclerView mRecyclerView;

    public OnRecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // There is no child under a tap between items or past the last one; then nothing
                // is reported and false is returned.
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view no
                    // longer bound to an adapter position, and that value is passed on as is.
                    mListener.onItemClick(child, mRecyclerView.getChildAdapterPosition(child));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so onTouchEvent below is not called and the
        // list handles scrolling as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
