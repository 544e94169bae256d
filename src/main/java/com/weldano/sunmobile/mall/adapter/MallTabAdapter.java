/*
 * Reuses the MallGoodsAdapter rows with the number line turned off.
 */
package com.weldano.sunmobile.mall.adapter;

import android.content.Context;

import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.List;

/**
 * 描述：专区商品列表适配器: the goods rows without numbers.
 */
public class MallTabAdapter extends MallGoodsAdapter {

    public MallTabAdapter(Context context, List<GoodsEntity> goodsList) {
        super(context, goodsList);
        // Called after super, so the list is already in place; it also refreshes the rows.
        setShowNum(false);
    }
}
