package com.renrovo.library.util;

import com.renrovo.library.entity.enumtype.AndroidSDKVersion;

/**
 * 描述：可以获得当前的SDK版本所对应的安卓系统名称
 */

public class SdkVersionNames {
    /**
     * Maps an API level to its release name. Only levels 1 to 24 are mapped; zero, negatives and
     * newer levels all return "unknow". Names come from AndroidSDKVersion, so a newer level needs
     * both a constant there and a case here.
     */
    public static String getSdkVersionName(int sdkVersionCode) {
        String vname;
        switch (sdkVersionCode) {
            case 1:
                vname = AndroidSDKVersion.BASE.getVersionName();
                break;
            case 2:
                vname = AndroidSDKVersion.BASE_1_1.getVersionName();
                break;
            case 3:
                vname = AndroidSDKVersion.CUPCAKE.getVersionName();
                break;
            case 4:
                vname = AndroidSDKVersion.DONUT.getVersionName();
                break;
            case 5:
                vname = AndroidSDKVersion.ECLAIR.getVersionName();
                break;
            case 6:
                vname = AndroidSDKVersion.ECLAIR_0_1.getVersionName();
                break;
            case 7:
                vname = AndroidSDKVersion.ECLAIR_MR1.getVersionName();
                break;
            case 8:
                vname = AndroidSDKVersion.FROYO.getVersionName();
                break;
            case 9:
                vname = AndroidSDKVersion.GINGERBREAD.getVersionName();
                break;
            case 10:
                vname = AndroidSDKVersion.GINGERBREAD_MR1.getVersionName();
                break;
            case 11:
                vname = AndroidSDKVersion.HONEYCOMB.getVersionName();
                break;
            case 12:
                vname = AndroidSDKVersion.HONEYCOMB_MR1.getVersionName();
                break;
            case 13:
                vname = AndroidSDKVersion.HONEYCOMB_MR2.getVersionName();
                break;
            case 14:
                vname = AndroidSDKVersion.ICE_CREAM_SANDWICH.getVersionName();
                break;
            case 15:
                vname = AndroidSDKVersion.ICE_CREAM_SANDWICH_MR1.getVersionName();
                break;
            case 16:
                vname = AndroidSDKVersion.JELLY_BEAN.getVersionName();
                break;
            case 17:
                vname = AndroidSDKVersion.JELLY_BEAN_MR1.getVersionName();
                break;
            case 18:
                vname = AndroidSDKVersion.JELLY_BEAN_MR2.getVersionName();
                break;
            case 19:
                vname = AndroidSDKVersion.KITKAT.getVersionName();
                break;
            case 20:
                vname = AndroidSDKVersion.KITKAT_WATCH.getVersionName();
                break;
            case 21:
                vname = AndroidSDKVersion.LOLLIPOP.getVersionName();
                break;
            case 22:
                vname = AndroidSDKVersion.LOLLIPOP_MR1.getVersionName();
                break;
            case 23:
                vname = AndroidSDKVersion.M.getVersionName();
                break;
            case 24:
                vname = AndroidSDKVersion.N.getVersionName();
                break;
            default:
                // Callers receive this exact spelling, so any comparison against it must match it.
                vname = "unknow";
                break;
        }
        return vname;
    }
}
