/*
 * Stand-in for BuguMongo (served by no registry here): only what com.dalnoza.core.IdUtil calls.
 */
package com.bugull.mongo.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an entity's id field; type() tells how the id is stored. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {

    IdType type();

}
