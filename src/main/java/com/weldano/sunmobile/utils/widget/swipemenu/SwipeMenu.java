package com.weldano.sunmobile.utils.widget.swipemenu;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the menu revealed by swiping one row of a SwipeListView left.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    /** Adds an item shown on the given background. */
    public void addMenuItem(SwipeMenuItem item, Drawable background) {
        item.setBackground(background);
        mItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
