/*
 * Stand-in for BuguMongo (served by no registry here): only what com.dalnoza.core.IdUtil calls.
 */
package com.bugull.mongo.exception;

/** Thrown where an entity class has no field marked @Id. */
public class IdException extends Exception {

    public IdException(String message) {
        super(message);
    }

}
