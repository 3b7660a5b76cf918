/*
 * Displays images loaded by Universal Image Loader as ovals that fill the target's bounds. display
 * wraps each bitmap in a RoundedDrawable, which paints it through a BitmapShader. Whenever its
 * bounds change, the drawable scales the image rectangle to fill them.
 */
package com.renrovo.carapp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示圆形图片
 */
public class RoundedImageDisplayer extends RoundedBitmapDisplayer {

    public RoundedImageDisplayer() {
        // Passes 0 as the corner radius. RoundedDrawable ignores it and takes its radii from the
        // bounds.
        super(0);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, margin));
    }

    public static class RoundedDrawable extends Drawable {

        private final RectF bounds = new RectF();
        private final int inset;
        private final BitmapShader shader;
        private final Paint paint;
        private RectF imageRect;

        public RoundedDrawable(Bitmap bitmap, int margin) {
            inset = 0;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The image area is the bitmap shrunk by margin on each side; for example, a 200x100
            // bitmap with margin 0 gives (0, 0, 200, 100).
            imageRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own. A 200x100 image in 100x100 bounds is scaled by 0.5
            // across and 1 down, so the aspect ratio is not kept.
            shaderMatrix.setRectToRect(imageRect,
                    this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Radii of half the width and half the height make the rectangle an ellipse, which is
            // a circle when the bounds are square.
            canvas.drawRoundRect(bounds, bounds.width() / 2f,bounds.height() / 2f, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the oval are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
