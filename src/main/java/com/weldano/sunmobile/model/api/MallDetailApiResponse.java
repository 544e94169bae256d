/*
 * Describes one order: its contact, goods, code, date, status and credit total; status alone has a
 * setter and can be changed after the reply arrives.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.MallContacterEntity;

import java.util.List;

/**
 * Reply with the detail of one order.
 */
public class MallDetailApiResponse extends ApiResponse {

    private MallContacterEntity contacter;
    private List<GoodsEntity> goods;
    private String orderCode;
    private String orderDate;
    /**
     * An int code with no named constants here; setStatus overwrites it in this object only.
     */
    private int status;
    /**
     * Stored as given; it is not summed from goods here.
     */
    private int totalCredits;

    public MallContacterEntity getContacter() {
        return contacter;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalCredits() {
        return totalCredits;
    }
}
