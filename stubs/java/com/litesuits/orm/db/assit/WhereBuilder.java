// Stand-in for LiteOrm's com.litesuits.orm.db.assit.WhereBuilder (LiteOrm is served by no registry).
package com.litesuits.orm.db.assit;

/**
 * A WHERE clause for an entity class: SQL text with "?" placeholders and the values bound to them.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /** Sets the clause, e.g. {@code where("_userId = ?", 5)}; replaces an earlier one. */
    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** The clause text, or null for all rows. */
    public String getWhere() {
        return where;
    }

    /** The values as SQLite binds them; booleans become 1 and 0 like the stored columns. */
    public String[] getArgs() {
        if (whereArgs == null) {
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = whereArgs[i];
            args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return args;
    }
}
