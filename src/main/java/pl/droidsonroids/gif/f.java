package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Source of GIF data that opens a {@link GifInfoHandle}.
 */
public abstract class f {
    /**
     * Package-private, so subclasses can only live in this package.
     */
    f() {
    }

    /**
     * Each call opens a new descriptor; IOException from the open passes to the caller.
     */
    abstract GifInfoHandle a() throws IOException;

    /**
     * Reads a raw resource by id through its file descriptor.
     */
    public static class b extends f {
        private final Resources a;
        private final int b;

        public b(Resources resources, int resourceId) {
            super();
            this.a = resources;
            this.b = resourceId;
        }

        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a.openRawResourceFd(b), false);
        }
    }

    /**
     * Reads a file from the app's assets.
     */
    public static final class a extends f {
        private final AssetManager a;
        private final String b;

        public a(AssetManager assetManager, String assetName) {
            super();
            this.a = assetManager;
            this.b = assetName;
        }

        @Override
        GifInfoHandle a() throws IOException {
            // openFd needs the asset stored uncompressed, otherwise it throws an IOException.
            return new GifInfoHandle(a.openFd(b), false);
        }
    }
}
