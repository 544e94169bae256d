/*
 * Read-only holder for one course catalogue: its integer id, name, image address and creation
 * date.
 */
package com.weldano.sunmobile.model.app.study;

import java.io.Serializable;

/**
 * A course catalogue.
 */
public class CatalogEntity implements Serializable {

    private int catalogId;
    private String catalogName;
    private String catalogImg;
    /**
     * The date stays a string; nothing here parses it.
     */
    private String catalogCreateDate;

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogImg() {
        return catalogImg;
    }

    public String getCatalogCreateDate() {
        return catalogCreateDate;
    }
}
