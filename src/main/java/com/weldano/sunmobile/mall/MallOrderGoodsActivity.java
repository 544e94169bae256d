/*
 * Lists the goods of one order, passed in through the Intent, so that each item can be commented
 * on. Tapping an item whose comment status is 0 opens MallGoodsCommentActivity with that entity
 * and the order id. When an OrderStateMsgEvent arrives, onUpdateOrderState sets the matching goods
 * to comment status 1 and refreshes the list, so that item no longer opens the comment screen.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.mall.adapter.MallOrderGoodsAdapter;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.utils.eventbus.OrderStateMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 商城订单 商品列表
 */
public class MallOrderGoodsActivity extends BaseActivityWithTopList {
    /**
     * Null when the GoodsList extra is missing or is not an ArrayList; in that case no adapter is
     * set and no content is shown.
     */
    private ArrayList<GoodsEntity> mGoodsList;
    private int mOrderId;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        setTopBarTitle(R.string.mall_order_goods_title);
        mOrderId = getIntent().getIntExtra("orderId", -1);
        Serializable goodsList = getIntent().getSerializableExtra("GoodsList");
        if (goodsList instanceof ArrayList) {
            mGoodsList = (ArrayList) goodsList;
            MallOrderGoodsAdapter adapter = new MallOrderGoodsAdapter(this, mGoodsList);
            setAdapter(adapter);
            showContent();
        }
    }


    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 订单状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderState(OrderStateMsgEvent event) {
        try {
            if (mGoodsList == null || mGoodsList.size() <= 0) {
                return;
            }
            for (GoodsEntity goods : mGoodsList) {
                // Matches by goods id only, ignoring the event's order id and state; only the
                // first match is updated before the loop stops.
                if (goods.getGoodsId() == event.getGoodsId()) {
                    goods.setCommentStatus(1);
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        GoodsEntity entity = mGoodsList.get(position);
        // Items whose comment status is anything other than 0 do nothing on tap.
        if (entity.getCommentStatus() == 0) {
            intent.setClass(OkHttpUtils.getContext(), MallGoodsCommentActivity.class);
            intent.putExtra("GoodsEntity", entity);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("isMoreGoods", true);
            startActivity(intent);
        }

    }

}
