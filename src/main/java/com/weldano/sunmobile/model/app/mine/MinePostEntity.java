package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * A post (position) that a user holds.
 */
public class MinePostEntity implements Serializable {

    private String positionName;

    public String getPositionName() {
        return positionName;
    }
}
