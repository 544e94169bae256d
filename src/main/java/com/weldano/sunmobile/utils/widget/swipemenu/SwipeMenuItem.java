/*
 * Holds one menu button's settings as plain fields, which SwipeMenuLayout.setMenu reads when it
 * builds a TextView for each item. The setters only store values, so a change made after setMenu
 * shows only when setMenu runs again. The title size starts at 16 and the colour at white, but the
 * width starts at 0, so an item whose width is never set gets a button with no width.
 */
package com.weldano.sunmobile.utils.widget.swipemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a SwipeMenu: title, its colour and size, background and width in pixels.
 */
public class SwipeMenuItem {

    /**
     * Kept only to resolve drawable resource ids in setBackground(int).
     */
    private final Context mContext;
    private String mTitle;
    private int mTitleSize = 16;
    private int mTitleColor = Color.WHITE;
    private Drawable mBackground;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    /** Title size in sp. */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    /** Background from a drawable resource. */
    public void setBackground(int resId) {
        mBackground = ContextCompat.getDrawable(mContext, resId);
    }

    /**
     * Package-private: SwipeMenu.addMenuItem calls this overload, so the background passed there
     * replaces any background set earlier from a resource id.
     */
    void setBackground(Drawable background) {
        mBackground = background;
    }

    int getWidth() {
        return mWidth;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }
}
