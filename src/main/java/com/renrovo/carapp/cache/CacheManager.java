/*
 * Stores and reads string cache entries in UserPrefs, keyed by tag, through a lazily created
 * singleton. Reads and writes skip empty tags, and writes also skip empty data, so an empty string
 * both marks a miss and is never stored. Each read and write is logged at verbose level with its
 * tag and payload.
 */
package com.renrovo.carapp.cache;

import android.text.TextUtils;

import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.library.util.LogUtils;

import org.apache.commons.lang.StringUtils;

public class CacheManager {
    private static CacheManager instance = null;
    private String TAG = CacheManager.class.getSimpleName();

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public String getCache(String tag) {
        String cache = "";
        if (!TextUtils.isEmpty(tag)) {
            cache = UserPrefs.getStringByKey(tag);
            LogUtils.verboseTagged(TAG, "读取缓存数据：tag ：" + tag + " : " + cache);
        }
        return cache;
    }

    public void putCache(String tag, String data) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(data)) {
            LogUtils.verboseTagged(TAG, "保存缓存数据：tag ：" + tag + " : " + data);
            UserPrefs.putString(tag, data);
        }
    }

    public boolean isCacheable(String tag) {
        return StringUtils.isNotEmpty(tag);
    }

}
