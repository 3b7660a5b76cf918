/*
 * Opens the dialer with the number filled in; ACTION_DIAL leaves placing the call to the user.
 */
package com.renrovo.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话相关工具
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填入号码
     */
    public static void dial(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }
}
