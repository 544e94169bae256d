/*
 * Base for fragments whose layout holds a pull-to-refresh frame around a ListView. initWidget
 * wires item clicks, the refresh frame and the load-more listener, and subclasses hand in their
 * adapter through setAdapter. refreshComplete resets the frame and then re-evaluates the adapter,
 * so notifyDataSetChanged picks the content or loading state from the item count and sees no data
 * until setAdapter has run.
 */
package com.weldano.sunmobile.base.app;

import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;

/**
 * 类描述：带有ListView的Base
 */
public abstract class BaseFragmentWithList extends BaseFragment implements ILoadMoreListener,
        AdapterView.OnItemClickListener {

    @Bind(R.id.include_loadmore_lv)
    protected ListView mLoadMoreListView;
    @Bind(R.id.include_loadmore_ptr)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Kept so notifyDataSetChanged can read the item count; stays null until setAdapter runs.
     */
    private BaseAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_list;
    }

    @Override
    public void initWidget() {
        // The loading state is shown first; notifyDataSetChanged switches to content once the
        // adapter has items.
        showLoading();
        mLoadMoreListView.setOnItemClickListener(this);
        initPtrFrameLayout(mPtrFrameLayout);
        setILoadMoreListener(this);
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
        // Runs after the frame is reset so the visible state matches the data just loaded.
        notifyDataSetChanged();
    }

    protected void loadMoreFinish(boolean hasMore) {
        mPtrFrameLayout.loadMoreFinish(hasMore);
    }

    protected void notifyDataSetChanged() {
        // With 5 items the content is shown; with 0 items or no adapter the else branch runs
        // instead.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            showContent();
            mAdapter.notifyDataSetChanged();
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // 没有数据时延迟1秒显示加载状态
            if (mPtrFrameLayout != null) {
                // Posted through the frame's view handler; when the frame is null nothing is
                // scheduled and the current state stays.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                }, 1000);
            }
        }
    }
}
