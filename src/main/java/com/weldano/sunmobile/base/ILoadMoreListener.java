package com.weldano.sunmobile.base;

/**
 * Pull-to-refresh callbacks: pulled down to refresh, or pulled up at the end to load more.
 */
public interface ILoadMoreListener {

    void onRefresh();

    void onLoadMore();
}
