/*
 * Shows the orders for one state as a paged, pull-to-refresh list backed by MallActionImpl. A
 * refresh resets the page counter to 1, load-more increments it, and the success callback clears
 * the shared list only for page 1 before appending. Order state changes arrive on the event bus
 * and are applied in place to the matching order before a redraw. Taps on single-goods rows are
 * handled here, while taps on multi-goods rows are handled inside the adapter's horizontal list.
 */
package com.weldano.sunmobile.mall.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.MallGoodsCommentActivity;
import com.weldano.sunmobile.mall.MallOrderDetailActivity;
import com.weldano.sunmobile.mall.adapter.MallOrderAdapter;
import com.weldano.sunmobile.model.api.MallOrderListApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.OrderEntity;
import com.weldano.sunmobile.utils.eventbus.OrderStateMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：订单列表
 */
public class MallOrderFragment extends BaseFragmentWithList {

    /**
     * The order state from the arguments, or -1 when none was given; it is passed to every
     * getOrderList request.
     */
    private int mState;//消息mState
    /**
     * Shared with the adapter: filled here, then redrawn through refreshComplete or
     * notifyDataSetChanged.
     */
    private List<OrderEntity> mOrderList;//订单列表的对象
    private MallOrderAdapter mAdapter;//订单列表的适配器
    private MallActionImpl mActionImpl;//商城界面的接口

    /**
     * 创建MallOrderFragment的实例
     *
     * @param state 订单的状态
     */
    public static MallOrderFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        MallOrderFragment fragment = new MallOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Registered here so that onUpdateOrderState receives OrderStateMsgEvent posts.
        registerEventBus();
        mState = getArguments().getInt("state",-1);
        mOrderList = new ArrayList<>();
        mActionImpl = new MallActionImpl(this);
        mAdapter = new MallOrderAdapter(getActivity(), mOrderList);
        setAdapter(mAdapter);

        //自动刷新
        autoRefresh();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * 加载网络数据，刷新数据
     */
    private void requestData() {
        //获取订单列表
        mActionImpl.getOrderList(mState, new IApiCallbackListener<MallOrderListApiResponse>() {
            @Override
            public void onSuccess(MallOrderListApiResponse o) {
                // Page 1 means a refresh, so old rows are dropped and the first page replaces
                // them; later pages append.
                if (mActionImpl.page == 1) {
                    mOrderList.clear();
                }

                // A null order list adds nothing, but the request still completes normally.
                List<OrderEntity> orders = o.getOrders();
                if (orders != null) {
                    mOrderList.addAll(orders);
                }

                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Called on failure as well, so a failed request ends the refresh the same way a
                // successful one does.
                refreshComplete();
            }
        });
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, and the callback reads it to decide whether to
        // clear.
        mActionImpl.page++;
        requestData();
    }

    /**
     * Delivered on the main thread, so the shared list and the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderState(OrderStateMsgEvent event){
        OrderEntity orderEntity = null;
        try {
            // Finds the first order whose id matches the event; an event for an order not loaded
            // here changes nothing.
            if (mOrderList != null && mOrderList.size() > 0) {
                for (OrderEntity entity : mOrderList) {
                    if (entity.getOrderId() == event.getOrderId()) {
                        orderEntity = entity;
                        break;
                    }
                }
            }

            if (orderEntity != null) {
                // For state 4 the named goods is marked as commented. The order becomes 4 (shown
                // as completed) once all of its goods have commentStatus 1. For example, commenting
                // one of two goods leaves the order waiting for the other comment.
                if (event.getState() == 4) {
                    boolean isComment = true;
                    ArrayList<GoodsEntity> goodsList = orderEntity.getGoods();
                    // The loop continues past the matched goods, so every goods is checked for
                    // commentStatus 1.
                    for (GoodsEntity goods : goodsList) {
                        if (goods.getGoodsId() == event.getGoodsId()) {
                            goods.setCommentStatus(1);
                        }

                        if (goods.getCommentStatus() != 1) {
                            isComment = false;
                        }
                    }

                    if (isComment) {
                        orderEntity.setStatus(event.getState());
                    }
                } else {
                    // Every other state replaces the order status directly.
                    orderEntity.setStatus(event.getState());
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Exceptions are swallowed and printed only in debug builds.
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only single-goods rows are handled here; multi-goods rows react through the adapter's
        // own touch listener.
        int type = mAdapter.getItemViewType(position);
        if (type == MallOrderAdapter.TYPE_SINGLE_GOODS) {
            //购买的为1中商品时，点击后进入订单详情或者商品评论
            Intent intent = new Intent();
            OrderEntity orderEntity = mOrderList.get(position);
            // Status 2 opens the comment screen for the order's only goods; other statuses open
            // the order detail.
            if (orderEntity.getStatus() == 2) {
                //当订单状态为待评价时，为商品评论界面，否则为订单详情
                intent.setClass(getContext(), MallGoodsCommentActivity.class);
                intent.putExtra("GoodsEntity", orderEntity.getGoods().get(0));
            } else {
                intent.setClass(getContext(), MallOrderDetailActivity.class);
            }

            // The order id is added in both cases.
            intent.putExtra("orderId", orderEntity.getOrderId());
            startActivity(intent);
        }
    }
}
