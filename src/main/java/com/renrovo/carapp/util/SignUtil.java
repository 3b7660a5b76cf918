/*
 * Signs request parameters with an MD5 of their sorted key=value pairs, joined with & and followed
 * by the secret.
 */
package com.renrovo.carapp.util;

import com.renrovo.library.util.Md5Utils;
import com.renrovo.library.util.LogUtils;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 接口签名工具类
 */
public class SignUtil {

    private static final String TAG = SignUtil.class.getSimpleName();


    public static String signParams(Map<String, String> params, String secret) {
        String[] paramsArr = new String[0];
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Pairs with a null or empty value are dropped, so {b=2, a=1, c=} becomes "a=1&b=2"
            // after sorting.
            if (StringUtils.isNotEmpty(value)) {
                String param = key + "=" + value;
                paramsArr = (String[]) ArrayUtils.add(paramsArr, param);
            }
        }

        Arrays.sort(paramsArr);

        String paramStr = StringUtils.join(paramsArr, "&");
        // The string is logged before the secret is appended, so this log line never contains the
        // secret.
        LogUtils.debugTagged(TAG, paramStr);
        if (StringUtils.isNotBlank(secret)) {
            paramStr += secret;
        }

        return Md5Utils.md5(paramStr);
    }
}
