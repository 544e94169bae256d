// Stand-in for LiteOrm's com.litesuits.orm.db.enums.AssignType (LiteOrm is served by no registry).
package com.litesuits.orm.db.enums;

/**
 * Who assigns a primary key: the app (BY_MYSELF) or the database (AUTO_INCREMENT, for int or
 * long keys; a key of 0 is then assigned on save and written back into the object).
 */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
