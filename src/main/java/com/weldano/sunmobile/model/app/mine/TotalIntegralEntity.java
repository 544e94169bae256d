/*
 * Read-only pair of the user's total points and rank, both integers with getters only.
 */
package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * The user's points and rank.
 */
public class TotalIntegralEntity implements Serializable {

    private int creditPoint;
    private int creditRank;

    public int getCreditPoint() {
        return creditPoint;
    }

    public int getCreditRank() {
        return creditRank;
    }
}
