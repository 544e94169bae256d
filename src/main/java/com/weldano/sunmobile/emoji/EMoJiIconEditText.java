package com.weldano.sunmobile.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The text box that the emoji panel writes into; the system font draws the emoji.
 */
public class EMoJiIconEditText extends AppCompatEditText {

    public EMoJiIconEditText(Context context) {
        super(context);
    }

    public EMoJiIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
