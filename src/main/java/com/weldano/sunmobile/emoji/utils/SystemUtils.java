package com.weldano.sunmobile.emoji.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reads whether the soft keyboard is open, and how high it is, from the window's visible frame.
 */
public class SystemUtils {

    /**
     * Whether the soft keyboard covers part of the Activity's window.
     */
    public static boolean isKeyBoardShow(Activity activity) {
        return getKeyBoardHeight(activity.getWindow().getDecorView()) > 0;
    }

    /**
     * Height in pixels of the soft keyboard over the window that holds the view, or 0 when it is
     * closed. A strip below the visible frame lower than a fifth of the window (a navigation bar)
     * does not count as a keyboard.
     */
    public static int getKeyBoardHeight(View anyViewInWindow) {
        View root = anyViewInWindow.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 5 ? covered : 0;
    }
}
