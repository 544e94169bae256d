// Stand-in for LiteOrm's com.litesuits.orm.db.model.ConflictAlgorithm (LiteOrm is served by no registry).
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * What SQLite does when an update breaks a constraint: replace the clashing row or fail.
 */
public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE),
    Fail(SQLiteDatabase.CONFLICT_FAIL);

    private final int sqliteValue;

    ConflictAlgorithm(int sqliteValue) {
        this.sqliteValue = sqliteValue;
    }

    /** The matching SQLiteDatabase.CONFLICT_* constant. */
    public int getSqliteValue() {
        return sqliteValue;
    }
}
