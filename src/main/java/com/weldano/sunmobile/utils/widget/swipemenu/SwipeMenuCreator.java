package com.weldano.sunmobile.utils.widget.swipemenu;

/**
 * Builds the swipe menu of one row of a SwipeListView.
 */
public interface SwipeMenuCreator {

    /** Adds the items of the row at position, whose adapter item is item, to menu. */
    void create(SwipeMenu menu, Object item, int position);
}
