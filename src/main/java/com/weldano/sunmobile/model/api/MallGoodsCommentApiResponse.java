package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mall.GoodsCommentsEntity;

import java.util.List;

/**
 * Reply with one page of comments on a goods item.
 */
public class MallGoodsCommentApiResponse extends ApiResponse {

    private List<GoodsCommentsEntity> goodsComments;

    public List<GoodsCommentsEntity> getGoodsComments() {
        return goodsComments;
    }
}
