/*
 * Answers connectivity questions from the active network that ConnectivityManager reports.
 * getActiveNetwork yields null when the service or an active network is missing, and every public
 * method treats null as no network.
 */
package com.renrovo.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * 是否已连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：WIFI、移动网络的制式（如 LTE）、其它类型名，无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is available but not yet connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // For mobile networks the subtype name, such as LTE, is more specific than the type name.
        // A null or empty subtype falls back to the type name, such as MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                && info.getSubtypeName().length() > 0) {
            return info.getSubtypeName();
        }
        return info.getTypeName();
    }
}
