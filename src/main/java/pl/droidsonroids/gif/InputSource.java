/*
 * Subclasses keep where GIF data lives and defer opening it until open() is called, which wraps a
 * file descriptor for that data in a GifInfoHandle; ResourcesSource reads a raw resource,
 * AssetSource an asset, and both pass false.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Source of GIF data that opens a {@link GifInfoHandle}.
 */
public abstract class InputSource {
    /**
     * The package-private constructor means only classes in this package can subclass.
     */
    InputSource() {
    }

    abstract GifInfoHandle open() throws IOException;

    public static class ResourcesSource extends InputSource {
        private final Resources resources;
        private final int resourceId;

        public ResourcesSource(Resources resources, int resourceId) {
            this.resources = resources;
            this.resourceId = resourceId;
        }

        @Override
        GifInfoHandle open() throws IOException {
            // Each call opens the resource afresh, and the returned handle keeps the descriptor.
            return new GifInfoHandle(resources.openRawResourceFd(resourceId), false);
        }
    }

    public static final class AssetSource extends InputSource {
        private final AssetManager assetManager;
        private final String assetName;

        public AssetSource(AssetManager assetManager, String assetName) {
            this.assetManager = assetManager;
            this.assetName = assetName;
        }

        @Override
        GifInfoHandle open() throws IOException {
            return new GifInfoHandle(assetManager.openFd(assetName), false);
        }
    }
}
