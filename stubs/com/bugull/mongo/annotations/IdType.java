/*
 * Stand-in for BuguMongo (served by no registry here): only what com.dalnoza.core.IdUtil calls.
 */
package com.bugull.mongo.annotations;

/** AUTO_INCREASE: a Long; USER_DEFINE: a String; AUTO_GENERATE: an ObjectId. */
public enum IdType {
    AUTO_INCREASE, USER_DEFINE, AUTO_GENERATE
}
