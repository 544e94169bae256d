package com.weldano.sunmobile.model.app;

import java.io.Serializable;

/**
 * A tab tag (a collect or search category) with its id and name.
 */
public class TagEntity implements Serializable {

    private int tagId;
    private String tagName;

    public TagEntity() {
    }

    public TagEntity(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
