/*
 * Wraps the given adapter in MenuAdapter, which places each row in a SwipeMenuLayout with a menu
 * rebuilt on every bind. dispatchTouchEvent sees each event before the ListView. On DOWN it finds
 * the touched row and closes an open row unless the touch is on its menu. A horizontal move past
 * the touch slop cancels the list's own gesture and drives the row's offset. On UP, the row opens
 * or closes depending on half its menu width. mOpenRow is shared by the touch code and the
 * adapter, which clears it when a row is rebound.
 */
package com.weldano.sunmobile.utils.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped left to reveal a menu built for each row by a
 * SwipeMenuCreator. Tapping a menu button closes the row and calls the OnMenuItemClickListener
 * with the row's adapter position, the menu, the row's adapter item and the button's index. Only
 * one row is open at a time; touching elsewhere closes it.
 */
public class SwipeListView extends ListView {

    /** Receives taps on the menu buttons. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, Object data, int index);
    }

    private boolean mSwipeEnable;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    private final int mTouchSlop;

    /**
     * Row under the DOWN point of the current gesture; null if the DOWN did not land on a swipe
     * row.
     */
    private SwipeMenuLayout mTouchRow;
    /**
     * The single open row; cleared whenever it closes or is rebound to another position.
     */
    private SwipeMenuLayout mOpenRow;
    private float mDownX;
    private float mDownY;
    /**
     * Row offset at DOWN, so a swipe on an open row continues from where that row already is.
     */
    private int mStartOffset;
    private boolean mSwiping;
    /**
     * True for the rest of a gesture whose DOWN only closed an open row; its moves and UP are
     * swallowed.
     */
    private boolean mBlocked;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swiping off, every event goes straight to the ListView, and an open row stays as it
        // is.
        if (!mSwipeEnable) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = ev.getY();
                mSwiping = false;
                mBlocked = false;
                mTouchRow = rowAt((int) x, (int) mDownY);
                // The menu area is x at or right of the row width minus its offset; a 720 px row
                // with offset 200 gives x ≥ 520.
                boolean onOpenMenu = mOpenRow != null && mOpenRow == mTouchRow
                        && x >= mOpenRow.getWidth() - mOpenRow.getOffset();
                if (mOpenRow != null && !onOpenMenu) {
                    // a touch beside the open menu only closes it
                    mOpenRow.close(true);
                    mOpenRow = null;
                    mBlocked = true;
                    // The event is not passed on, so the ListView never sees this gesture and
                    // gives no click or scroll.
                    return true;
                }
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBlocked) {
                    return true;
                }
                if (!mSwiping && mTouchRow != null && mTouchRow.hasMenu()) {
                    float dx = x - mDownX;
                    // A swipe needs more horizontal than vertical movement beyond the slop; mostly
                    // vertical moves leave the list to scroll.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        mSwiping = true;
                        // The origin is reset, so the row starts moving from the slop point
                        // instead of jumping.
                        mDownX = x;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // A CANCEL copy makes the ListView drop its pressed state and its own
                        // tracking of this gesture.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    mTouchRow.stopAnimation();
                    // Moving the finger left increases the offset; from a start of 0, moving 80 px
                    // left gives 80.
                    mTouchRow.setOffset(mStartOffset + (int) (mDownX - x));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBlocked) {
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // More than half the menu width opens the row: a 300 px menu opens at 151 and
                    // closes at 150.
                    if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close(true);
                        mOpenRow = null;
                    }
                    // The UP is swallowed, so a swipe never becomes an item click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Children that are not SwipeMenuLayout give null and cannot be swiped.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** Puts each row of the given adapter into a SwipeMenuLayout with its menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SwipeMenuLayout row = convertView instanceof SwipeMenuLayout
                    ? (SwipeMenuLayout) convertView : new SwipeMenuLayout(getContext());
            // A reused row passes its inner content view to the wrapped adapter as the
            // convertView.
            row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
            // A reused row may be the one that was open; it now shows another position, so it is
            // forgotten.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // Each bound row starts closed.
            row.close(false);
            // The menu is rebuilt from the item and position on every bind, so each row can have
            // its own buttons.
            final SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu, mAdapter.getItem(position), position);
            }
            row.setMenu(menu, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    row.close(true);
                    if (mOpenRow == row) {
                        mOpenRow = null;
                    }
                    if (mMenuItemClickListener != null) {
                        // The position is the one captured at bind; the button index is read from
                        // the tapped view's tag as an Integer.
                        mMenuItemClickListener.onMenuItemClick(position, menu,
                                mAdapter.getItem(position), (Integer) v.getTag());
                    }
                }
            });
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its data change notifications reach
            // the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so a recycled row's inner content view was built for
            // the same type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
