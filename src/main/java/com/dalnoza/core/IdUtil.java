/*
 * Converts a string id into the value type that the id field of the given class uses in the
 * database. The type is chosen by the `Id` annotation on the field that `FieldsCache` reports. It
 * returns null for an empty string, or when the field lookup throws `IdException`, which is only
 * logged.
 */
package com.dalnoza.core;

import com.bugull.mongo.annotations.Id;
import com.bugull.mongo.annotations.IdType;
import com.bugull.mongo.cache.FieldsCache;
import com.bugull.mongo.exception.IdException;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;
import org.bson.types.ObjectId;

public final class IdUtil {
    
    private static final Logger logger = Logger.getLogger(IdUtil.class);

    public static Object toDbId(Class<?> clazz, String idStr) {
        if(StringUtil.isEmpty(idStr)){
            return null;
        }

        Object result = null;
        Field idField = null;
        try {
            idField = FieldsCache.getInstance().getIdField(clazz);
        } catch (IdException ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
        Id idAnnotation = idField.getAnnotation(Id.class);
        // For example, "42" becomes the Long 42 under AUTO_INCREASE, stays the String "42" under
        // USER_DEFINE, and becomes an `ObjectId` under AUTO_GENERATE. A malformed number or
        // `ObjectId` string throws an unchecked exception from the parse, which is not caught
        // here.
        switch(idAnnotation.type()){
            case AUTO_INCREASE:
                result = Long.parseLong(idStr);
                break;
            case USER_DEFINE:
                result = idStr;
                break;
            case AUTO_GENERATE:
                result = new ObjectId(idStr);
                break;
            default:
                break;
        }
        return result;
    }

}
