/*
 * Adds a pull-to-refresh ListView page under the top bar. The page layout is include_ptr_list, and
 * its list and refresh frame are bound into the two fields. initWidget wires item clicks to this
 * activity and makes it the refresh and load-more listener. Subclasses call setAdapter, then
 * refreshComplete after each load. refreshComplete ends the refresh and picks the content or
 * loading view from the adapter's state.
 */
package com.weldano.sunmobile.base.app;

import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;

public abstract class BaseActivityWithTopList extends BaseActivityWithTop implements ILoadMoreListener, AdapterView.OnItemClickListener {

    @Bind(R.id.include_loadmore_lv)
    protected ListView mLoadMoreListView;

    @Bind(R.id.include_loadmore_ptr)
    protected PtrClassicFrameLayout mPtrFrameLayout;

    private BaseAdapter mAdapter;

    @Override
    public void initWidget() {
        // The page starts on the loading view until a refreshComplete finds data.
        showLoading();
        mLoadMoreListView.setOnItemClickListener(this);
        initPtrFrameLayout(mPtrFrameLayout);
        setILoadMoreListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_list;
    }

    protected void setAdapter(BaseAdapter adapter) {
        mLoadMoreListView.setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        // The adapter is checked after both frames finish, so the content or loading switch
        // reflects the newly loaded data.
        notifyDataSetChanged();
    }

    protected void loadMoreFinish(boolean mHasLoadMore) {
        mPtrFrameLayout.loadMoreFinish(mHasLoadMore);
    }

    protected void notifyDataSetChanged() {
        // Counts as empty only when the adapter has no items and the list has no child views. Then
        // showLoading is posted to run 1000 ms later instead of at once.
        if ((null == mAdapter || mAdapter.getCount() <= 0) && 0 >= mLoadMoreListView.getChildCount()) {
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                }, 1000);
            }
        } else {
            showContent();
            mAdapter.notifyDataSetChanged();
        }
    }
}
