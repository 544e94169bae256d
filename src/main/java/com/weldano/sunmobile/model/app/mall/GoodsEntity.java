/*
 * Holds one goods item of the points mall, and the same object also serves as a cart or order
 * line. Catalogue data such as id, name, image, credits, description and comment total is
 * read-only. Quantity, comment status, the selected and delete flags and the attention value have
 * setters, so screens can change them on the object in place.
 */
package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;

/**
 * A goods item of the points mall, also as a cart or order line.
 */
public class GoodsEntity implements Serializable {

    private int goodsId;
    private String goodsName;
    private String goodsImg;
    /**
     * Credits for one unit; goodsNumber holds the quantity of the line.
     */
    private int goodsCredits;
    private int goodsNumber;
    private int commentStatus;
    /**
     * The selected and delete flags are plain booleans stored on the object; nothing here ties
     * them to each other.
     */
    private boolean selected;
    private boolean delete;
    private String goodsDesc;
    private int isAttention;
    private int commentTotal;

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

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    /** 1 when the user watches this goods. */
    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Takes the same int values that getIsAttention returns.
     */
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getCommentTotal() {
        return commentTotal;
    }
}
