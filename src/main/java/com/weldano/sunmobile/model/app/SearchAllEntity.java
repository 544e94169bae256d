/*
 * Wraps one entry of a mixed list: each instance has an itemType plus whichever fields its
 * constructor filled. Those are an int title, a moreType and searchType pair, or an Object
 * payload. Fields a constructor skips keep 0 or null, so readers should switch on itemType first.
 */
package com.weldano.sunmobile.model.app;

import java.io.Serializable;

public class SearchAllEntity implements Serializable {
    // 数据类型
    private int itemType;
    // More 标题内容
    private int title;
    // 是否显示More
    private int moreType;
    // 所有搜索
    private int searchType;

    /**
     * Null unless the Object constructor or setData filled it; readers cast it to the type their
     * itemType expects.
     */
    private Object data;

    public SearchAllEntity(int title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public SearchAllEntity(int moreType, int itemType, int searchType) {
        this.moreType = moreType;
        this.itemType = itemType;
        this.searchType = searchType;
    }

    /**
     * An Integer first argument selects this constructor, not the int one, since no unboxing is
     * needed.
     */
    public SearchAllEntity(Object obj, int itemType) {
        this.data = obj;
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
