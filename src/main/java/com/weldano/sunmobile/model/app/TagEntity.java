package com.weldano.sunmobile.model.app;

import java.io.Serializable;

/**
 * A tab tag (a collect or search category) with its id.
 */
public class TagEntity implements Serializable {

    private int tagId;

    public int getTagId() {
        return tagId;
    }
}
