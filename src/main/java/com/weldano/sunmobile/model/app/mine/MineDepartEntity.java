package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * A department that a user belongs to.
 */
public class MineDepartEntity implements Serializable {

    private String departName;

    public String getDepartName() {
        return departName;
    }
}
