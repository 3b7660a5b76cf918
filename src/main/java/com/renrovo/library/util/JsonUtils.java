/*
 * Static wrappers that parse JSON into a given class and serialize objects to JSON text, using
 * fastjson.
 */
package com.renrovo.library.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }
    public static String toJson(Object object){
        return JSON.toJSONString(object);
    }
}
