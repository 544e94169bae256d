package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.MallContacterEntity;

import java.util.List;

/**
 * Reply of a cart exchange: whether the goods can be exchanged and, when they can, the order
 * created for them (waiting for payment) with the user's delivery contact.
 */
public class MallOrderDetailApiResponse extends ApiResponse {

    private int isExchange;
    private int orderId;
    private String orderCode;
    private String orderDate;
    private MallContacterEntity contacter;
    private List<GoodsEntity> goods;

    public int getIsExchange() {
        return isExchange;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public MallContacterEntity getContacter() {
        return contacter;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }
}
