// Stand-in for LiteOrm's com.litesuits.orm.db.enums.Relation (LiteOrm is served by no registry).
package com.litesuits.orm.db.enums;

/**
 * Kind of a {@code @Mapping}; only one-to-many lists are supported.
 */
public enum Relation {
    OneToMany
}
