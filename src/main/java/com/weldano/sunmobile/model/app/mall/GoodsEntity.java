package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;

/**
 * A goods item of the points mall, also as a cart or order line.
 */
public class GoodsEntity implements Serializable {

    private int goodsId;
    private String goodsName;
    private String goodsImg;
    private int goodsCredits;
    private int goodsNumber;
    private int commentStatus;
    private boolean selected;
    private boolean delete;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getGoodsCredits() {
        return goodsCredits;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDelete() {
        return delete;
    }
}
