package com.weldano.sunmobile.utils.widget.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be moved: startEditMode (on a long press) lifts an item, which then
 * follows the finger; passing over another cell moves the item there in the adapter, and lifting
 * the finger drops it. Used with a BaseDynamicGridAdapter.
 */
public class DynamicGridView extends GridView {

    /** Told when a drag starts and each time the dragged item moves to another cell. */
    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    /** Told when the finger is lifted during a drag. */
    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private int mDragPosition = INVALID_POSITION;
    private BitmapDrawable mHover;
    private Rect mHoverStart;
    private float mDownX;
    private float mDownY;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    /** Also takes the column count from a BaseDynamicGridAdapter. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    /** Lifts the item at position: a picture of it follows the finger and its cell stays empty. */
    public void startEditMode(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null || cell.getWidth() <= 0 || cell.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        mHover = new BitmapDrawable(getResources(), bitmap);
        mHoverStart = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
        mHover.setBounds(mHoverStart);
        mDragPosition = position;
        updateChildVisibility();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    /** Ends the drag: the picture goes and every cell shows again. */
    public void stopEditMode() {
        mDragPosition = INVALID_POSITION;
        mHover = null;
        updateChildVisibility();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHover != null) {
                    moveHover(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHover != null) {
                    stopEditMode();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDropListener != null) {
                        mDropListener.onActionDrop();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void moveHover(MotionEvent ev) {
        Rect bounds = new Rect(mHoverStart);
        bounds.offset((int) (ev.getX() - mDownX), (int) (ev.getY() - mDownY));
        mHover.setBounds(bounds);
        invalidate();
        int target = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (target == INVALID_POSITION || target == mDragPosition || !(getAdapter() instanceof BaseDynamicGridAdapter)) {
            return;
        }
        int old = mDragPosition;
        ((BaseDynamicGridAdapter) getAdapter()).reorderItems(old, target);
        mDragPosition = target;
        if (mDragListener != null) {
            mDragListener.onDragPositionsChanged(old, target);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateChildVisibility();
    }

    private void updateChildVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHover != null) {
            mHover.draw(canvas);
        }
    }
}
