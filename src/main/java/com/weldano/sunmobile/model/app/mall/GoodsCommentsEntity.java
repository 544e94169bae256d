/*
 * Read-only holder for one comment on a goods item: the commenter's name, the text, the creation
 * date kept as a string and an integer score.
 */
package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;

/**
 * A comment on a goods item.
 */
public class GoodsCommentsEntity implements Serializable {

    private String userName;
    private String content;
    private String createDate;
    private int score;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getScore() {
        return score;
    }
}
