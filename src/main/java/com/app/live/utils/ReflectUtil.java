package com.app.live.utils;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * Sets a field declared by the object's class or one of its superclasses, private ones
     * included. Returns false when no such field can be set.
     */
    public static boolean setField(Object target, String name, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
