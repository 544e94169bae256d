package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsCartEntity;

/**
 * Reply with the user's goods cart.
 */
public class MallCartApiResponse extends ApiResponse {

    private GoodsCartEntity cartEntity;

    public GoodsCartEntity getCartEntity() {
        return cartEntity;
    }
}
