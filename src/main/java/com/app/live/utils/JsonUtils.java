package com.app.live.utils;

import java.util.List;

import fenlaRa.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119_2;

/**
 * Static pass-throughs to the parser class, with no null or error handling added here.
 */
public class JsonUtils {
    public static <T> T parseObject(String json, Class<T> clazz) {
        return oOooOu119oOooOu1051u119_2.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return oOooOu119oOooOu1051u119_2.parseArray(json, clazz);
    }
}
