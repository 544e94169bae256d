/*
 * Holds another user as shown in a list: id, name, image, a departPosition string and an attention
 * status. Only the attention status has a setter, so it can be changed in place while the other
 * fields stay read-only.
 */
package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * Another user as listed in follow, praise and search lists.
 */
public class MineRelationEntity implements Serializable {

    private int userId;
    private String userName;
    private String userImg;
    private String departPosition;
    private int attentionStatus;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getDepartPosition() {
        return departPosition;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
