/*
 * Checks that IdUtil.toDbId converts a text id by the @Id type of the entity class: a long for
 * AUTO_INCREASE, the string itself for USER_DEFINE and an ObjectId for AUTO_GENERATE.
 */
package com.dalnoza.core;

import static org.junit.Assert.*;

import com.bugull.mongo.annotations.Id;
import com.bugull.mongo.annotations.IdType;

import org.bson.types.ObjectId;
import org.junit.Test;

public class IdUtilTest {

    static class Counter {
        @Id(type = IdType.AUTO_INCREASE)
        long id;
    }

    static class Named {
        @Id(type = IdType.USER_DEFINE)
        String id;
    }

    static class Generated {
        @Id(type = IdType.AUTO_GENERATE)
        ObjectId id;
    }

    @Test
    public void idTypeDecidesTheDbId() {
        assertEquals(42L, IdUtil.toDbId(Counter.class, "42"));
        assertEquals("abc", IdUtil.toDbId(Named.class, "abc"));
        String hex = "5f1d7b3c9a8e4f0012345678";
        assertEquals(new ObjectId(hex), IdUtil.toDbId(Generated.class, hex));
        // Empty or null text gives null rather than a parse error.
        assertNull(IdUtil.toDbId(Counter.class, ""));
        assertNull(IdUtil.toDbId(Counter.class, null));
    }
}
