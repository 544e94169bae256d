package com.weldano.sunmobile.utils.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 *
 * @param <T> the type of a page's data
 */
public interface Holder<T> {

    /** Creates the page view. */
    View createView(Context context);

    /** Shows the data of the page at position in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
