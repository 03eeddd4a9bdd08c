/*
 * Declares a public class with no fields or methods.
 */
package com.dalnoza.utils;

public class CommDB {
}
