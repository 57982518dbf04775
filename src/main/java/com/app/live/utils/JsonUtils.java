/*
 * Thin wrappers over fastjson that parse a JSON string into one object of a given class or into a
 * list of that class.
 */
package com.app.live.utils;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
