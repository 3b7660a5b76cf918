// Stand-in for Baidu Mobile Statistics' StatService: the served version has no support-Fragment form,
// and analytics is not rebuilt, so every call does nothing. Not the real SDK.
package com.baidu.mobstat;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Page statistics; records nothing.
 */
public class StatService {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
