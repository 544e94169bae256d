// Stand-in for LiteOrm's com.litesuits.orm.db.model.ColumnsValue (LiteOrm is served by no registry).
package com.litesuits.orm.db.model;

import java.util.Map;

/**
 * New values by column name for LiteOrm.update(WhereBuilder, ColumnsValue, ConflictAlgorithm).
 */
public class ColumnsValue {

    private final Map<String, Object> values;

    public ColumnsValue(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
