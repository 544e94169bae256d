package com.weldano.sunmobile.utils.widget.ptr;

import android.view.View;
import android.view.ViewGroup;

/**
 * Handler of a PtrFrameLayout: starts the refresh and the load-more, and by default allows a pull
 * down only while the content is at its top and a pull up only while it is at its end.
 */
public abstract class PtrDefaultHandler2 {

    /** Called when a refresh starts; end it with PtrFrameLayout.refreshComplete(). */
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /** Called when a load-more starts; end it with loadMoreFinish(boolean) or refreshComplete(). */
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    /** True when the content cannot scroll further up, so a pull down may refresh. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }

    /** True when the content has rows and cannot scroll further down, so a pull up may load more. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content) {
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() == 0) {
            return false;
        }
        return !content.canScrollVertically(1);
    }
}
