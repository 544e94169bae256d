package com.weldano.sunmobile.utils.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Puts an icon beside the text of a TextView (compound drawable), left of or above the text.
 */
public class DrawableUtil {

    /**
     * Sets the icon at the given size in pixels.
     *
     * @param gravity Gravity.TOP puts it above the text, anything else (Gravity.LEFT) left of it
     * @param padding gap between icon and text in pixels
     */
    public static void setControlsDrawable(Context context, TextView textView, int resId, int width, int height,
                                           int gravity, int padding) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, width, height);
        setDrawable(textView, drawable, gravity, padding);
    }

    /** Sets the icon at its own size; a drawable without one (a plain shape) gets the text size. */
    public static void setControlsDrawable(Context context, TextView textView, int resId, int gravity, int padding) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int textSize = (int) textView.getTextSize();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width > 0 ? width : textSize, height > 0 ? height : textSize);
        setDrawable(textView, drawable, gravity, padding);
    }

    private static void setDrawable(TextView textView, Drawable drawable, int gravity, int padding) {
        if (gravity == Gravity.TOP) {
            textView.setCompoundDrawables(null, drawable, null, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        textView.setCompoundDrawablePadding(padding);
    }
}
