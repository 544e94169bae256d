/*
 * Grid version of the pull-to-refresh page for fragments. include_ptr_grid supplies a
 * header/footer grid and a refresh frame, both bound by ButterKnife. initWidget, run once from
 * lazyLoad, wires item clicks and makes this fragment the refresh and load-more listener. After
 * each load, refreshComplete ends both the empty-view refresh and the grid refresh. It then shows
 * content or the loading view according to the adapter's count.
 */
package com.weldano.sunmobile.base.app;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;
import com.weldano.sunmobile.utils.widget.ptr.loadmore.GridViewWithHeaderAndFooter;

public abstract class BaseFragmentWithGrid extends BaseFragment implements ILoadMoreListener, AdapterView.OnItemClickListener {

    @Bind(R.id.load_more_grid_view)
    protected GridViewWithHeaderAndFooter mLoadMoreGridView;

    @Bind(R.id.include_loadmore_ptr)
    protected PtrClassicFrameLayout mPtrFrameLayout;

    private BaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_grid;
    }

    @Override
    public void initWidget() {
        // Runs after ButterKnife binding, which onCreateView does before lazyLoad, so both bound
        // fields are available here.
        mLoadMoreGridView.setOnItemClickListener(this);
        initPtrFrameLayout(mPtrFrameLayout);
        setILoadMoreListener(this);
    }

    protected void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        mLoadMoreGridView.setAdapter(adapter);
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        notifyDataSetChanged();
    }

    protected void loadMoreFinish(boolean mHasLoadMore) {
        // Tells the frame whether more pages exist. mPtrFrameLayout must already be bound, so this
        // belongs after the view is created.
        mPtrFrameLayout.loadMoreFinish(mHasLoadMore);
    }

    protected void notifyDataSetChanged() {
        // Unlike the list activity, emptiness here depends only on the adapter. A null or empty
        // adapter posts showLoading to run 1000 ms later.
        if (null == adapter || adapter.getCount() <= 0) {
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
            adapter.notifyDataSetChanged();
        }
    }

}
