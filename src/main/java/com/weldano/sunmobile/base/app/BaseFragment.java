/*
 * Base fragment that builds its view once and keeps it. onCreateView makes a LinearLayout holding
 * an empty/refresh view and the subclass layout, then binds ButterKnife fields. On later calls,
 * such as after onDestroyView, it rebinds the cached view. Lazy loading runs initWidget, the
 * dialog lookup and initData once, the first time the view exists and the fragment is visible;
 * either onCreateView or setUserVisibleHint can trigger it. Refresh and load-more gestures go to
 * mILoadMoreListener, and without one the refresh is ended at once. The dialog helpers use the
 * host BaseActivity's SweetAlertDialog, fetched in lazyLoad.
 */
package com.weldano.sunmobile.base.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.IBaseViewListener;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AlertUtil;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;
import com.weldano.sunmobile.utils.widget.ptr.PtrDefaultHandler2;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;
import com.weldano.sunmobile.utils.widget.sweetalert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IBaseViewListener, View.OnClickListener {

    /**
     * Cached fragment view. onDestroyView does not clear it, so onCreateView reuses it instead of
     * building again.
     */
    protected View mView;
    protected View mRootView;

    protected View mEmptyView;
    protected BaseActivity.EmptyViewHolder mEmptyViewHolder;
    protected LayoutInflater mInflater;

    /**
     * isInitView is true from view creation until lazyLoad starts work. isVisible mirrors the last
     * user-visible hint. lazyLoad needs both.
     */
    protected boolean isInitView;
    protected boolean isVisible;
    protected ILoadMoreListener mILoadMoreListener;

    protected abstract int getLayoutId();

    /**
     * 是否注册Bus
     */
    private boolean isRegisterEventBus = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Reused view: only the ButterKnife fields are rebound, since onDestroyView unbound them.
        // lazyLoad does not run again because isInitView is already false.
        if (null != mView) {
            ButterKnife.bind(BaseFragment.this, mView);
        } else {
            mView = initContentView();
            // The page starts on its content view. Binding comes before lazyLoad because subclass
            // initWidget code, such as the grid subclass, uses bound fields.
            showContent();
            ButterKnife.bind(BaseFragment.this, mView);
            isInitView = true;
            lazyLoad();
        }
        return mView;
    }

    protected void initEmptyView() {
        mEmptyView = mInflater.inflate(R.layout.include_empty_ptr, null);
        mEmptyViewHolder = new BaseActivity.EmptyViewHolder(mEmptyView);
        // The empty view's refresh frame forwards to the same mILoadMoreListener, so pulling on
        // the empty screen also reloads.
        initPtrFrameLayout(mEmptyViewHolder.mPtrFrameLayout);
    }

    protected void initPtrFrameLayout(final PtrClassicFrameLayout ptrFrameLayout) {
        if (null != ptrFrameLayout) {
            ptrFrameLayout.setLastUpdateTimeRelateObject(this);
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (null != mILoadMoreListener) {
                        mILoadMoreListener.onRefresh();
                    } else {
                        // With no listener set, the refresh is ended right away.
                        ptrFrameLayout.refreshComplete();
                    }
                }

                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    if (null != mILoadMoreListener) {
                        mILoadMoreListener.onLoadMore();
                    } else {
                        ptrFrameLayout.refreshComplete();
                    }
                }
            });
            ptrFrameLayout.setResistance(1.7f);
            ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            ptrFrameLayout.setDurationToClose(1000);
            ptrFrameLayout.setPullToRefresh(false);
        }
    }

    /**
     * 自动刷新数据
     */
    protected void autoRefresh() {
        if (null != mEmptyViewHolder && null != mEmptyViewHolder.mPtrFrameLayout) {
            mEmptyViewHolder.rlEmpty.setVisibility(View.INVISIBLE);
            // autoRefresh(true) is posted to run 200 ms later on the frame, after the empty
            // message has been hidden.
            mEmptyViewHolder.mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mEmptyViewHolder.mPtrFrameLayout) {
                        mEmptyViewHolder.mPtrFrameLayout.autoRefresh(true);
                    }
                }
            }, 200);
        }
    }

    /**
     * fragment初始化内容
     */
    protected View initContentView() {
        LinearLayout contentView = null;
        if (0 != getLayoutId()) {
            contentView  = new LinearLayout(getContext());
            contentView.setVerticalGravity(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initEmptyView();
            mRootView = mInflater.inflate(getLayoutId(), null);
            mEmptyView.setLayoutParams(params);
            mRootView.setLayoutParams(params);
            // Empty view first, root view second. showLoading and showContent switch which one is
            // visible.
            contentView.addView(mEmptyView);
            contentView.addView(mRootView);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps flagged by AppUtil.isFastClick are dropped. Exceptions from onWidgetClick are
            // swallowed and printed only when MyLog.DEBUG is set.
            if (AppUtil.isFastClick())
                return;
            onWidgetClick(v);
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown. Because mView is kept, the next onCreateView only rebinds.
        cancelDialog();
        unregisterEventBus();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public void registerEventBus() {
        // The flag makes register and unregister idempotent. EventBus throws if the same
        // subscriber is registered twice.
        if (!isRegisterEventBus) {
            EventBus.getDefault().register(this);
            isRegisterEventBus = true;
        }
    }

    public void unregisterEventBus() {
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this);
            isRegisterEventBus = false;
        }
    }

    /**
     * *****************懒加载********************
     */

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-applies a visible hint that is already true, so isVisible is set and lazyLoad gets a
        // chance once the activity exists.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 设置是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the stored hint, which matches the argument after the super call.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public void refreshComplete() {
        if (null != mEmptyViewHolder && null != mEmptyViewHolder.mPtrFrameLayout) {
            mEmptyViewHolder.mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad() {
        // Example: the view is created while hidden, so isInitView is true and isVisible is false,
        // and the method returns. A later setUserVisibleHint(true) runs the body once.
        if (!isInitView || !isVisible) {
            return;
        }
        try {
            if (null == mView) {
                return;
            }
            // Cleared before the work starts, so a failure in initWidget or initData is not
            // retried on later visibility changes.
            isInitView = false;
            initWidget();
            getProgressDialog();
            initData();
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置监听
     */
    public void setILoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        mILoadMoreListener = iLoadMoreListener;
    }


    /**
     * 显示空白View
     */
    public void showLoading() {
        // Hides the page and shows the empty view with its message. mEmptyViewHolder is set
        // whenever initEmptyView has set mEmptyView.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyViewHolder.rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示内容View
     */
    public void showContent() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private SweetAlertDialog dialog;

    /**
     * 获取dialog
     */
    public void getProgressDialog() {
        // The host activity must be a BaseActivity. Until lazyLoad runs this, dialog is null, and
        // the show and dismiss helpers pass null to AlertUtil.
        dialog = ((BaseActivity)getActivity()).getDialog();
    }

    /**
     * 显示进度dialog
     */
    public void showProgressDialog(@StringRes int messageId) {
        // A message id of 0 shows nothing. The same rule holds for the error, success and warning
        // helpers.
        if (0 != messageId) {
            AlertUtil.showProgressDialog(dialog, getResources().getColor(R.color.color_46BC62), getResources().getString(messageId));
        }
    }

    public void dismissDialog() {
        AlertUtil.dismissDialog(dialog);
    }

    /**
     * 显示错误dialog
     */
    public void showErrorDialog(@StringRes int errorMessageId) {
        if (0 != errorMessageId) {
            AlertUtil.showErrorDialog(dialog, getResources().getString(errorMessageId), getResources().getString(R.string.alert_confirm));
        }
    }

    /**
     * 显示成功的dialog
     */
    public void showSuccessDialog(@StringRes int messageId) {
        if (0 != messageId) {
            AlertUtil.showSuccessDialog(dialog, getResources().getString(messageId), getResources().getString(R.string.alert_confirm));
        }
    }

    /**
     * 显示warning dialog
     */
    public void showWarningDialog(@StringRes int messageId) {
        if (0 != messageId) {
            AlertUtil.showWarningDialog(dialog, getResources().getString(messageId), getResources().getString(R.string.alert_confirm));
        }
    }

    /**
     * 取消dialog
     */
    public void cancelDialog() {
        AlertUtil.cancelDialog(dialog);
    }
}
