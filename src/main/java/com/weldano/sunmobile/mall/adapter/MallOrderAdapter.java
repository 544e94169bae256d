/*
 * Adapts a list of orders into ListView rows, with one of two layouts chosen by how many goods an
 * order holds. An order with exactly one goods gets a row showing its image, name, credits,
 * quantity and a status label. Any other order gets a horizontal RecyclerView of its goods;
 * tapping it opens either the goods-comment list or the order detail, depending on the order
 * status. The order list is the caller's own object, so the owning fragment edits it and then asks
 * for a redraw. Each row's holder is kept in its view tag so recycled rows skip the binding work.
 */
package com.weldano.sunmobile.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.OnRecyclerItemClickListener;
import com.weldano.sunmobile.mall.MallOrderDetailActivity;
import com.weldano.sunmobile.mall.MallOrderGoodsActivity;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.OrderEntity;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页商城订单列表适配器
 */
public class MallOrderAdapter extends BaseAdapter {

    /**
     * The same list object the caller passes in, so getCount and getItem always read whatever the
     * fragment has put into it since.
     */
    private List<OrderEntity> mOrderList;//订单列表的对象
    /**
     * Used to inflate rows, read the spacing dimension and start the screens opened by a tap on a
     * goods.
     */
    private Activity mContext;//Activity的Context表示该Adapter运行的Activity环境
    private LayoutInflater mInflater;//用于装载XML布局文件的类

    //订单详情(购买1种商品)订单列表(购买多种商品)
    public static final int TYPE_SINGLE_GOODS = 0;
    private static final int TYPE_MORE_GOODS = 1;

    /**
     * MallOrderAdapter构造函数
     *
     * @param context   Context
     * @param orderList 订单列表的对象
     */
    public MallOrderAdapter(Activity context, List<OrderEntity> orderList) {
        this.mOrderList = orderList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public OrderEntity getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a goods count of exactly 1 gives the single layout; an order with 3 goods, or an
        // empty goods list, gets TYPE_MORE_GOODS.
        return mOrderList.get(position).getGoods().size() == 1 ? TYPE_SINGLE_GOODS : TYPE_MORE_GOODS;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so ListView keeps a separate recycle pool per layout and
        // hands back only convertViews inflated for the same type.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an order when the list is
        // refreshed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SINGLE_GOODS://单种商品
                SingleViewHolder singleViewHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.mall_adp_order_sure, null);
                    singleViewHolder = new SingleViewHolder(convertView);
                    // Storing the holder in the tag lets a recycled row reuse its bound views
                    // instead of looking them up again.
                    convertView.setTag(singleViewHolder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof SingleViewHolder) {
                        singleViewHolder = (SingleViewHolder) tag;
                    }
                }

                // The view type guarantees this order has exactly one goods, so index 0 is that
                // goods.
                GoodsEntity goodsEntity = getItem(position).getGoods().get(0);
                initSingleViews(goodsEntity, singleViewHolder, getItem(position).getStatus());
                break;
            case TYPE_MORE_GOODS://多种商品
                MoreViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.mall_adp_more, null);
                    viewHolder = new MoreViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof MoreViewHolder) {
                        viewHolder = (MoreViewHolder) tag;
                    }
                }

                // The whole goods list is bound, together with the order id and status that the
                // tap handler later puts into its Intent.
                ArrayList<GoodsEntity> entityList = getItem(position).getGoods();
                initMoreViews(
                    entityList,
                    viewHolder,
                    getItem(position).getOrderId(),
                    getItem(position).getStatus()
                );
                break;
        }

        return convertView;
    }

    //单种商品
    private void initSingleViews(
        GoodsEntity goodsEntity, SingleViewHolder viewHolder, int state) {
        //显示商品图片
        ImageLoad.getInstance().displayImage(InnerAPI.context, viewHolder.ivGoodsImg,
            goodsEntity.getGoodsImg(), R.drawable.default_course_270, R.drawable.default_course_270);
        //显示商品名字
        viewHolder.tvGoodsName.setText(goodsEntity.getGoodsName());
        //显示商品所需的学分
        viewHolder.tvGoodsCredits.setText(String.valueOf(goodsEntity.getGoodsCredits()));

        //显示商品数量
        viewHolder.tvGoodsNum.setVisibility(View.VISIBLE);
        // For example, a goods number of 2 is shown as "X2".
        String num = "X" + goodsEntity.getGoodsNumber();
        viewHolder.tvGoodsNum.setText(num);

        viewHolder.tvGoodsState.setVisibility(View.VISIBLE);
        int resId;
        // Maps the order status to a label: 0 to pay, 1 to collect, 2 to comment, 3 cancelled, and
        // any other value to completed, including 4, which the fragment sets once every goods has
        // been commented.
        switch (state) {
            case 0:
                //待支付
                resId = R.string.mall_state_pay;
                break;
            case 1:
                //待领取
                resId = R.string.mall_state_get;
                break;
            case 2:
                //待评价
                resId = R.string.mall_state_evaluate;
                break;
            case 3:
                //已取消
                resId = R.string.mall_state_cancel;
                break;
            default:
                //已完成
                resId = R.string.mall_state_already_evaluate;
                break;
        }
        viewHolder.tvGoodsState.setText(resId);
    }

    //多种商品
    private void initMoreViews(final ArrayList<GoodsEntity> goodsList,
        MoreViewHolder viewHolder, final int orderId, final int status) {
        //设置横向滚动显示
        final LinearLayoutManager mLlManager = new LinearLayoutManager(mContext);
        //LinearLayoutManager.HORIZONTAL为水平方向显示
        mLlManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Read on each bind and captured by the decoration below as the right-hand gap after each
        // goods.
        final int spacingInPixels = mContext.getResources()
            .getDimensionPixelSize(R.dimen.common_measure_12dp);
        // A recycled row drops the gap and tap listener of its last bind, so they do not pile up.
        if (viewHolder.decoration != null) {
            viewHolder.rvImageInclude.removeItemDecoration(viewHolder.decoration);
            viewHolder.rvImageInclude.removeOnItemTouchListener(viewHolder.touchListener);
        }
        // The decoration is saved in the holder so that the next bind of this recycled row can
        // remove it first.
        viewHolder.rvImageInclude.addItemDecoration(viewHolder.decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
                // The check holds for every position inside goodsList, so each goods, the last one
                // included, gets the right gap.
                if (parent.getChildPosition(view) <= goodsList.size() - 1) {
                    outRect.right = spacingInPixels;
                }
            }
        });

        viewHolder.rvImageInclude.setLayoutManager(mLlManager);
        // A new adapter per bind shows only this order's goods.
        MallMoreGoodsAdapter mAdapter = new MallMoreGoodsAdapter(goodsList, mContext);
        viewHolder.rvImageInclude.setAdapter(mAdapter);

        // Also saved in the holder for removal on the next bind; the tapped position is not used,
        // so any goods opens the same screen for the whole order.
        viewHolder.rvImageInclude.addOnItemTouchListener(viewHolder.touchListener = new OnRecyclerItemClickListener(mContext,
            new OnRecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    // Status 2 (waiting for comment) opens the goods screen with the full goods
                    // list; every other status opens the order detail, and both get the order id.
                    if (status == 2) {
                        //当订单状态为待评价
                        intent.setClass(OkHttpUtils.getContext(), MallOrderGoodsActivity.class);
                        intent.putExtra("GoodsList", goodsList);
                    } else {
                        //否则
                        intent.setClass(OkHttpUtils.getContext(), MallOrderDetailActivity.class);
                    }
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            }
        ));
    }

    /**
     * Views are bound by ButterKnife from the ids in the single-goods layout.
     */
    static class SingleViewHolder {
        @Bind(R.id.iv_goods_img)
        ImageView ivGoodsImg;//商品图片
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;//商品名称
        @Bind(R.id.tv_goods_num)
        TextView tvGoodsNum;//商品数量
        @Bind(R.id.tv_goods_credits)
        TextView tvGoodsCredits;//商品积分
        @Bind(R.id.tv_goods_state)
        TextView tvGoodsState;//商品状态

        SingleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Besides the RecyclerView, keeps the decoration and touch listener added by the last bind so
     * the next bind can detach them.
     */
    static class MoreViewHolder {
        @Bind(R.id.rv_image_include)
        RecyclerView rvImageInclude;//横向显示多个商品滚动列表
        RecyclerView.ItemDecoration decoration;//上次绑定加的间距
        OnRecyclerItemClickListener touchListener;//上次绑定加的点击监听

        MoreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
