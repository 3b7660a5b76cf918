// Stand-in for android-gif-drawable's GifInfoHandle: the served decoder is native code for Android
// ABIs only and cannot load on this host. Not the real library.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

/**
 * Holds the opened descriptor of a GIF; decodes nothing.
 */
final class GifInfoHandle {
    private final AssetFileDescriptor descriptor;

    GifInfoHandle(AssetFileDescriptor descriptor, boolean option) {
        this.descriptor = descriptor;
    }
}
