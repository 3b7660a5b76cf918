/*
 * Reads device, SIM and app-package details and returns them as strings, with nonNull turning a
 * null from the platform into an empty string. Telephony values come from the TelephonyManager
 * system service. Three of those getters catch SecurityException, which is thrown when the
 * phone-state permission is not granted, and answer an empty string. The two version getters share
 * getPackageInfo, which logs and yields null when the lookup fails, so callers then get 0 or an
 * empty string.
 */
package com.renrovo.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备及应用信息；取不到（如缺少权限）时返回空字符串
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImsi(Context context) {
        try {
            return nonNull(getTelephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            return nonNull(getTelephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return nonNull(getTelephony(context).getLine1Number());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 运营商名称
     */
    public static String getOperator(Context context) {
        return nonNull(getTelephony(context).getNetworkOperatorName());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A result of 0 means the package record could not be read, not a real version.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : nonNull(info.versionName);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package record only, and the version fields are part of
            // it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed here, because without it metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data. Values may be numbers
            // or booleans, so toString gives, for example, "5" for an integer 5.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from secure settings and needs no telephony permission, unlike the
        // IMEI and IMSI getters.
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
