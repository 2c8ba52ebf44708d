package com.lanrato.riversdk.common.utils;

import java.lang.reflect.AccessibleObject;

public class AccessUtils {

    /** Reads a static String field by reflection; null when the class or field can't be read. */
    public static String getStaticFieldValue(String className, String fieldName) {
        try {
            Object value = Class.forName(className).getField(fieldName).get(null);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
