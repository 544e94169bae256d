// Stand-in for LiteOrm's com.litesuits.orm.db.assit.QueryBuilder (LiteOrm is served by no registry).
package com.litesuits.orm.db.assit;

/**
 * A query on one entity class: a WHERE clause with bound values, an order and a row window.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private String order;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    /** Skips {@code start} rows and returns at most {@code length}. */
    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }

    /** Adds a descending sort on the column after any earlier ones. */
    public QueryBuilder<T> appendOrderDescBy(String column) {
        order = (order == null ? "" : order + ", ") + column + " DESC";
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY text, or null. */
    public String getOrder() {
        return order;
    }

    /** The LIMIT text "offset,count", or null. */
    public String getLimit() {
        return limit;
    }
}
