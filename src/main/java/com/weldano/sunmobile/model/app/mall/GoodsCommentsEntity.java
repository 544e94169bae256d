package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;

/**
 * A comment on a goods item.
 */
public class GoodsCommentsEntity implements Serializable {
}
