package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.List;

/**
 * Reply with one page of goods.
 */
public class MallGoodsApiResponse extends ApiResponse {

    private List<GoodsEntity> goods;

    public List<GoodsEntity> getGoods() {
        return goods;
    }
}
