/*
 * Maps an Android API level to a name held by the AndroidSDKVersion enum. Levels with no matching
 * case return "unknow".
 */
package com.renrovo.library.util;

import android.os.Build;

import com.renrovo.library.entity.enumtype.AndroidSDKVersion;

/**
 * 描述：可以获得当前的SDK版本所对应的安卓系统名称
 */

public class SdkVersionNames {
    /**
     * The argument is compared with Build.VERSION_CODES constants, so the match follows the values
     * of those constants in the compiled SDK.
     */
    public static String getSdkVersionName(int sdkVersionCode) {
        String vname;
        // Each case takes the enum constant whose name matches the constant in
        // Build.VERSION_CODES. Case labels must stay distinct, or the switch will not compile.
        switch (sdkVersionCode) {
            // BASE is API level 1, the lowest case. The cases below follow in ascending level
            // order.
            case Build.VERSION_CODES.BASE:
                vname = AndroidSDKVersion.BASE.getVersionName();
                break;
            case Build.VERSION_CODES.BASE_1_1:
                vname = AndroidSDKVersion.BASE_1_1.getVersionName();
                break;
            case Build.VERSION_CODES.CUPCAKE:
                vname = AndroidSDKVersion.CUPCAKE.getVersionName();
                break;
            case Build.VERSION_CODES.DONUT:
                vname = AndroidSDKVersion.DONUT.getVersionName();
                break;
            case Build.VERSION_CODES.ECLAIR:
                vname = AndroidSDKVersion.ECLAIR.getVersionName();
                break;
            case Build.VERSION_CODES.ECLAIR_0_1:
                vname = AndroidSDKVersion.ECLAIR_0_1.getVersionName();
                break;
            case Build.VERSION_CODES.ECLAIR_MR1:
                vname = AndroidSDKVersion.ECLAIR_MR1.getVersionName();
                break;
            case Build.VERSION_CODES.FROYO:
                vname = AndroidSDKVersion.FROYO.getVersionName();
                break;
            case Build.VERSION_CODES.GINGERBREAD:
                vname = AndroidSDKVersion.GINGERBREAD.getVersionName();
                break;
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                vname = AndroidSDKVersion.GINGERBREAD_MR1.getVersionName();
                break;
            case Build.VERSION_CODES.HONEYCOMB:
                vname = AndroidSDKVersion.HONEYCOMB.getVersionName();
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR1:
                vname = AndroidSDKVersion.HONEYCOMB_MR1.getVersionName();
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                vname = AndroidSDKVersion.HONEYCOMB_MR2.getVersionName();
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                vname = AndroidSDKVersion.ICE_CREAM_SANDWICH.getVersionName();
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                vname = AndroidSDKVersion.ICE_CREAM_SANDWICH_MR1.getVersionName();
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
                vname = AndroidSDKVersion.JELLY_BEAN.getVersionName();
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                vname = AndroidSDKVersion.JELLY_BEAN_MR1.getVersionName();
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                vname = AndroidSDKVersion.JELLY_BEAN_MR2.getVersionName();
                break;
            case Build.VERSION_CODES.KITKAT:
                vname = AndroidSDKVersion.KITKAT.getVersionName();
                break;
            // KITKAT_WATCH falls between KITKAT and LOLLIPOP, so it gets its own name.
            case Build.VERSION_CODES.KITKAT_WATCH:
                vname = AndroidSDKVersion.KITKAT_WATCH.getVersionName();
                break;
            case Build.VERSION_CODES.LOLLIPOP:
                vname = AndroidSDKVersion.LOLLIPOP.getVersionName();
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                vname = AndroidSDKVersion.LOLLIPOP_MR1.getVersionName();
                break;
            // M and N are the highest levels listed here.
            case Build.VERSION_CODES.M:
                vname = AndroidSDKVersion.M.getVersionName();
                break;
            case Build.VERSION_CODES.N:
                vname = AndroidSDKVersion.N.getVersionName();
                break;
            // Zero, negative values and any level above N all end up here.
            default:
                vname = "unknow";
                break;
        }
        // The result is never null, provided the enum's getVersionName returns non-null values.
        return vname;
    }
}
