/*
 * Holds a question catalogue's id, name and child count, all read-only. childTotal is a plain
 * number; no list of the children is attached.
 */
package com.weldano.sunmobile.model.app.ask;

import java.io.Serializable;

/**
 * A question catalogue; childTotal counts its sub-catalogues.
 */
public class AskCatalogEntity implements Serializable {

    private int questionCatalogId;
    private String catalogName;
    private int childTotal;

    public int getQuestionCatalogId() {
        return questionCatalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getChildTotal() {
        return childTotal;
    }
}
