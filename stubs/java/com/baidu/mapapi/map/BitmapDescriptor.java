// Stand-in for the Baidu Map SDK's BitmapDescriptor: no version is served; lets the app's code run in
// Robolectric. Not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An icon image for the map.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
