/*
 * Base for fragments that show a RecyclerView inside a pull-to-refresh frame. initWidget sets up
 * the frame and the load-more listener, then installs a layout manager: the subclass's getManager
 * result, or a vertical grid built from getColumn. Subclasses implement onRefresh, supply data via
 * setAdapter and call notifyDataSetChanged, which shows content when the adapter has items and the
 * loading state otherwise.
 */
package com.weldano.sunmobile.base.app;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;

/**
 * 类描述：带有RecyclerView的Base
 */

public abstract class BaseFragmentWithRecycler
        extends BaseFragment
        implements ILoadMoreListener {

    @Bind(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.include_loadmore_ptr)
    protected PtrClassicFrameLayout includeLoadmorePtr;
    /**
     * Null until setAdapter receives a non-null adapter.
     */
    private RecyclerView.Adapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.include_act_rv;
    }

    @Override
    public void initWidget() {
        initPtrFrameLayout(includeLoadmorePtr);
        setILoadMoreListener(this);
        RecyclerView.LayoutManager manager = getManager();
        // Default path, since getManager returns null unless overridden.
        if (manager == null) {
            // Column counts below 2 become 1: getColumn returning 0 or -2 gives a one-column grid
            // that behaves like a vertical list, while returning 3 gives three columns.
            manager = new GridLayoutManager(mRecyclerView.getContext(),
                    getColumn() > 1 ? getColumn() : 1, //列数
                    GridLayoutManager.VERTICAL,        //水平或者竖直
                    false);
        }
        mRecyclerView.setLayoutManager(manager);
    }

    protected boolean isAddOnItemTouchListener() {
        return true;
    }

    /**
     * Adds a vertical divider between rows; initWidget does not call it, so subclasses invoke it
     * themselves.
     */
    protected void addItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
    }

    protected RecyclerView.LayoutManager getManager() {
        return null;
    }

    protected int getColumn() {
        return 1;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, leaving any earlier adapter in place.
        if (adapter != null) {
            mAdapter = adapter;
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Redeclared abstract so every subclass must supply its own refresh logic.
     */
    @Override
    public abstract void onRefresh();

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // Unlike the ListView base, this does not call notifyDataSetChanged; subclasses call it
        // after updating their data.
        if (includeLoadmorePtr != null) {
            includeLoadmorePtr.refreshComplete();
        }
    }

    protected void notifyDataSetChanged() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showContent();
            mAdapter.notifyDataSetChanged();
        } else {
            showLoading();
        }
    }
}
