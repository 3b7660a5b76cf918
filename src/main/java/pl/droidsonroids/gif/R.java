package pl.droidsonroids.gif;

public final class R {
    public static final class styleable {
        /**
         * Indices into the GifTextureView array, e.g. isOpaque = 1 selects its second entry.
         */
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifTextureView = {2130772013, 2130772014};

        public static final int GifView_freezesAnimation = 0;

        public static final int[] GifView = {2130772015};
    }
}
