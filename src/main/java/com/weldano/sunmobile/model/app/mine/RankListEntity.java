package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * A row of the points ranking.
 */
public class RankListEntity implements Serializable {
}
