package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.OrderEntity;

import java.util.List;

/**
 * Reply with one page of the user's orders.
 */
public class MallOrderListApiResponse extends ApiResponse {

    private List<OrderEntity> orders;

    public List<OrderEntity> getOrders() {
        return orders;
    }
}
