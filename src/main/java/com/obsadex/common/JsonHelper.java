/*
 * Wraps fastjson parsing so that blank input or malformed JSON returns null instead of throwing,
 * and logs the failure message through LogUtils. Callers must null-check both the parsed object
 * and the parsed list.
 */
package com.obsadex.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 解析 (fastjson)
 */
public class JsonHelper {

    /**
     * 解析对象, 无法解析时返回 null
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonHelper", "parseObject fail: " + e.getMessage());
        }
        return null;
    }

    /**
     * 解析数组, 无法解析时返回 null
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonHelper", "parseArray fail: " + e.getMessage());
        }
        return null;
    }

    public static String toJson(Object object) {
        // Serializes with fastjson's default settings; unlike the parse methods, it does not catch
        // exceptions.
        return JSON.toJSONString(object);
    }
}
