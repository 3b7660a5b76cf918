/*
 * Stores and reads strings and ints in a single private preferences file named "config". Every
 * call opens that file again through the given context, so no state is held between calls.
 */
package com.renrovo.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本设备所有参数配置工具
 */
public class SharedPrefsUtils {

    /**
     * All methods share this file name. Changing it would leave earlier values behind in the old
     * file.
     */
    private static String prefsName = "config";

    public static void putString(Context context, String key, String valueString) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,valueString);
        // commit writes synchronously, so the caller blocks until the value reaches storage.
        editor.commit();
    }
    public static String getString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key gives an empty string, which looks the same as a stored empty value.
        return sp.getString(key, "");
    }


    public static String getStringOrDefault(Context context, String key, String defVal){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
       // Returns defVal only when the key is absent.
       return  sp.getString(key, defVal);

    }


    /********************
	 * 存放Int型
	 */
    public static void putInt(Context context, String key, int valueInt) {

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, valueInt);
        editor.commit();
    }


    /***************************
	 * 取出Int类型
     * 可以设定默认值
	 */

    public static int getIntOrDefault(Context context, String key, int defvalue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns defvalue when the key is absent. SharedPreferences throws ClassCastException if
        // the key holds a value that is not an int.
        return sp.getInt(key, defvalue);
    }
}
