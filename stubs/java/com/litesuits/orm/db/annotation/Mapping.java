// Stand-in for LiteOrm's com.litesuits.orm.db.annotation.Mapping (LiteOrm is served by no registry).
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.Relation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a list field whose entities are stored in their own table and linked to the owner; the
 * cascade LiteOrm saves, loads and deletes them with the owner.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapping {
    Relation value();
}
