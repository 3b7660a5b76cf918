package com.renrovo.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 描述：获取屏幕大小等用
 */
public class DisplayUtils {

    /**
     * Not read by any method in this class.
     */
    private static float defaultScale = 0.0f;
    private static float unsetScale = -1.0f;
    /**
     * One metrics object is shared by every call to getScreenWidth.
     */
    private static DisplayMetrics metrics = null;

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity context) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        // The metrics are refilled on each call, so the width tracks the display's current state.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕大小
     *
     * @return 屏幕宽*高值
     */

    public static String getScreenSize(Context context) {
        Point outSize = new Point();
        // Uses the window service, so any Context works here, not just an Activity.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getSize(outSize);
        // Joins width and height with an asterisk, for example "1080*1920".
        return outSize.x + "*" + outSize.y;
    }

}
