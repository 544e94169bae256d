/*
 * Shows the goods of one order like MallGoodsAdapter and adds a comment state to each row.
 */
package com.weldano.sunmobile.mall.adapter;

import android.app.Activity;
import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.ArrayList;

/**
 * 描述：订单商品列表适配器: the goods rows of one order with each goods' comment state.
 */
public class MallOrderGoodsAdapter extends MallGoodsAdapter {

    public MallOrderGoodsAdapter(Activity context, ArrayList<GoodsEntity> goodsList) {
        super(context, goodsList);
    }

    @Override
    protected void initializeViews(GoodsEntity goods, ViewHolder holder, int position) {
        // super binds the row and hides the state view, so showing the state must come after this
        // call.
        super.initializeViews(goods, holder, position);
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.tvGoodsState.setVisibility(View.VISIBLE);
        // A comment status of 0 shows the to-evaluate text; any other value shows the
        // already-evaluated text.
        viewHolder.tvGoodsState.setText(goods.getCommentStatus() == 0
                ? R.string.mall_state_evaluate : R.string.mall_state_already_evaluate);
    }
}
