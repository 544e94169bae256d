package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;
import java.util.List;

/**
 * The user's goods cart and the points the user has.
 */
public class GoodsCartEntity implements Serializable {

    private List<GoodsEntity> goods;
    private int myCredits;

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public int getMyCredits() {
        return myCredits;
    }
}
