package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * A row of the points ranking: a user, the user's points and place.
 */
public class RankListEntity implements Serializable {

    private int userId;
    private String userName;
    private String userImg;
    private int creditPoint;
    private int creditRank;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getCreditPoint() {
        return creditPoint;
    }

    public int getCreditRank() {
        return creditRank;
    }
}
