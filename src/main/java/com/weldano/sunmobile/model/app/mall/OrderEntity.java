/*
 * One points-mall order: its id, an integer status that can be changed in place, and the list of
 * goods lines it holds.
 */
package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of the points mall with its goods.
 */
public class OrderEntity implements Serializable {

    private int orderId;
    private int status;
    /**
     * Declared as ArrayList rather than List, and the getter hands out this same list, not a copy.
     */
    private ArrayList<GoodsEntity> goods;

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<GoodsEntity> getGoods() {
        return goods;
    }
}
