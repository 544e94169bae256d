package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A group the user may join.
 */
public class GroupListEntity implements Serializable {
}
