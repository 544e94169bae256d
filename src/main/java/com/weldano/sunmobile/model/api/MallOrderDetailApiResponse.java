package com.weldano.sunmobile.model.api;

/**
 * Reply of a cart exchange: whether the goods can be exchanged.
 */
public class MallOrderDetailApiResponse extends ApiResponse {

    private int isExchange;

    public int getIsExchange() {
        return isExchange;
    }
}
