// Stand-in for the Baidu Map SDK's SDKInitializer: no version is served; lets the app's code run in
// Robolectric. Not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context, which the map classes use to read resources.
 */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /**
     * @return the context given to {@link #initialize(Context)}
     * @throws IllegalStateException when initialize was not called
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize was not called");
        }
        return context;
    }
}
