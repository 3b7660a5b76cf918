/*
 * Reads an OkHttp response body as a string, logs it, and converts it from JSON to the requested
 * class; any exception is logged and yields null.
 */
package com.renrovo.library.http;

import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.LogUtils;

import okhttp3.Response;

public class ResponseParser {
    public static <T> T parse(Response response, Class<T> tClass) {
        T t = null;
        try {
            String result = response.body().string();
            LogUtils.debug(result);
            t = JsonUtils.fromJson(result, tClass);
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
        return t;
    }
}
