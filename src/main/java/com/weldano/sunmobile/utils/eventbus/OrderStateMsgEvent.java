package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when an order changes state (1 paid, 2 received, 3 cancelled, 4 a goods commented; the
 * goods id names that goods).
 */
public class OrderStateMsgEvent {

    private int orderId;
    private int state;
    private int goodsId;

    public OrderStateMsgEvent(int orderId, int state) {
        this.orderId = orderId;
        this.state = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
