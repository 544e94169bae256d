package com.weldano.sunmobile.base;

import android.widget.TextView;

/**
 * A praise or un-praise succeeded: zanId is the new praise's id, 0 when it was taken back.
 */
public interface OnPraiseClickListener {

    void zanSuccess(TextView tvPraise, int zanId, int position);
}
