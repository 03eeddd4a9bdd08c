/*
 * Stand-in for BuguMongo (served by no registry here): only what com.dalnoza.core.IdUtil calls.
 */
package com.bugull.mongo.cache;

import com.bugull.mongo.annotations.Id;
import com.bugull.mongo.exception.IdException;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds, once a class, the field marked @Id, in the class or its superclasses. */
public final class FieldsCache {

    private static final FieldsCache instance = new FieldsCache();

    private final Map<Class<?>, Field> idFields = new ConcurrentHashMap<Class<?>, Field>();

    public static FieldsCache getInstance() {
        return instance;
    }

    public Field getIdField(Class<?> clazz) throws IdException {
        Field cached = idFields.get(clazz);
        if (cached != null) {
            return cached;
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    idFields.put(clazz, f);
                    return f;
                }
            }
        }
        throw new IdException(clazz.getName() + " has no field marked @Id");
    }

}
