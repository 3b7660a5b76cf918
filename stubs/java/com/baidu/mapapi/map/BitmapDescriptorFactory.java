// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: no version is served; lets the app's code
// run in Robolectric. Not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Makes {@link BitmapDescriptor}s from the app's images.
 */
public class BitmapDescriptorFactory {

    /**
     * Decodes the image resource through the context given to {@link SDKInitializer}.
     *
     * @throws IllegalArgumentException when the resource cannot be decoded as an image
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId);
        if (bitmap == null) {
            throw new IllegalArgumentException("no image for resource 0x" + Integer.toHexString(resourceId));
        }
        return new BitmapDescriptor(bitmap);
    }
}
