package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.List;

/**
 * Reply of a paid order: its code and goods to recommend.
 */
public class MallPayApiResponse extends ApiResponse {

    private String orderCode;
    private List<GoodsEntity> recommendGoods;

    public String getOrderCode() {
        return orderCode;
    }

    public List<GoodsEntity> getRecommendGoods() {
        return recommendGoods;
    }
}
