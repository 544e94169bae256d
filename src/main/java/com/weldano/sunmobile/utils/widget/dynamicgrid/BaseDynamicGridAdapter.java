package com.weldano.sunmobile.utils.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView: keeps its own copy of the items, which the grid reorders while an
 * item is dragged, and the number of grid columns. Subclasses make the item views.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final List<Object> mItems;
    private final int mColumnCount;

    /** The items are copied, so moves in the grid do not change the caller's list. */
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mItems = new ArrayList<Object>(items);
        mColumnCount = columnCount;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    int getColumnCount() {
        return mColumnCount;
    }

    /** Moves the item at from to position to, shifting the ones between. */
    void reorderItems(int from, int to) {
        mItems.add(to, mItems.remove(from));
        notifyDataSetChanged();
    }
}
