/*
 * Configures the global Universal Image Loader and wraps its display, crop and save operations.
 * init must run before any display call, because imageLoader stays null until then. init sets the
 * memory, disk and thread settings and the default display options. Display calls build options
 * for each request from placeholder ids, plus an optional rounded or circular displayer.
 * downloadImage loads a web image, finds its file in the disk cache and passes that path to
 * saveImage, which copies the bytes into the download folder under a timestamped name.
 */
package com.renrovo.carapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.view.RoundedImageDisplayer;
import com.renrovo.library.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

/**
 * ImageLoader相关的常用功能<br/>
 *
 */
public class ImageLoaderHelper {
    /**
     * Set only by init. displayImageFull uses this reference, while downloadImage calls
     * ImageLoader.getInstance() directly.
     */
    private static ImageLoader imageLoader = null;
    /**
     * Holds the slash-prefixed file name of the latest cached download; it is rewritten each time
     * a download completes.
     */
    private static String lastCachePath = "";

    public static void init(Context context) {
        imageLoader = ImageLoader.getInstance();
        File cacheDir = FileUtils.getImageDir();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so this converts it to bytes, and one eighth of that
        // becomes the memory cache. For example, a memory class of 128 gives 16 MB before the cap,
        // and 256 gives 32 MB, which the cap reduces to 16 MB.
        final int maxMemory = 1024 * 1024 * activityManager.getMemoryClass();
        int cacheSize = maxMemory / 8;
        // 内存缓存最多16MB（LRULimitedMemoryCache的大小以字节计）
        if (cacheSize >= 16 * 1024 * 1024) {
            cacheSize = 16 * 1024 * 1024;
        }
        // Disk limit of 100 MB. cacheDir comes from FileUtils.getImageDir, so the disk cache lives
        // in the image folder, and cacheDir is null when storage is unavailable.
        long maxDiskCacheSize = 1024 * 1024 * 100;
        LRULimitedMemoryCache lruLimitedMemoryCache = new LRULimitedMemoryCache(cacheSize);// 使用内存实现
        // If the disk cache throws IOException, it stays null and the builder uses its default one.
        LruDiskCache lruDiskCache = null;
        try {
            // 使用默认的MD5 命名
            lruDiskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), maxDiskCacheSize);
        } catch (IOException e) {
            LogUtils.error(e);
        }
        // Uses three loader threads at slightly lowered priority. The default options use the same
        // -1 placeholders as defaultOptionsBuilder.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCache(lruDiskCache)
                // 内存缓存
                .memoryCache(lruLimitedMemoryCache)
                .defaultDisplayImageOptions(ImageLoaderHelper.defaultOptionsBuilder().build()).build();
        imageLoader.init(imageLoaderConfiguration);
    }

    /**
     * 显示图片
     *
     * @param url
     * @param targetView
     */
    public static void displayImage(final String url, final ImageView targetView) {
        // A round of -1 and placeholder ids of -1 give square corners and the default loading,
        // empty-uri and failure images.
        displayImageFull(url, targetView, -1, false, -1, -1, -1, null);
    }

    public static void displayImageWithListener(final String url, final ImageView targetView,
                                                int onLoadingResId, int onEmptyResId, int onFailResId, ImageLoadingListener listener) {
        displayImageFull(url, targetView, -1, false, onLoadingResId, onEmptyResId, onFailResId, listener);
    }

    /**
     * 显示圆角图
     *
     * @param url
     * @param targetView
     * @param round
     */
    public static void displayRoundedImage(final String url, final ImageView targetView, int round) {
        displayImageFull(url, targetView, round, false, -1, -1, -1, null);
    }

    /**
     * 完整参数显示图片
     *
     * @param url
     * @param targetView      ImageView对象
     * @param round           圆角值，-1代表直角
     * @param isCircle        是否圆形
     * @param onLoadingResId  加载时的默认图 大于0时代表resId -1时代表有默认图 0时代表没有
     * @param onEmptyResId    加载uri为空时的默认图 同上
     * @param onFailResId     加载失败时的默认图 同上
     * @param imageLoadingListener 加载监听
     */
    public static void displayImageFull(final String url, final ImageView targetView, int round, boolean isCircle,
                                        int onLoadingResId, int onEmptyResId, int onFailResId,
                                        ImageLoadingListener imageLoadingListener) {
        // A null view skips the request entirely. When both round and isCircle are set, the circle
        // displayer replaces the rounded one, because the later displayer call on the builder
        // wins.
        if (targetView != null) {
            DisplayImageOptions.Builder builder = buildDisplayOptions(onLoadingResId, onEmptyResId, onFailResId);
            if (round != -1) {
                builder.displayer(new RoundedBitmapDisplayer(round));
            }
            if (isCircle) {
                builder.displayer(new RoundedImageDisplayer());
            }
            imageLoader.displayImage(url, targetView, builder.build(), imageLoadingListener);
        }
    }

    /**
     * ImageLoader设置默认参数
     * 初始化默认参数
     *
     * @return
     */
    public static DisplayImageOptions.Builder defaultOptionsBuilder() {
        return buildDisplayOptions(-1, -1, -1);
    }

    /**
     * 构建ImageLoader配置信息
     *
     * @param onLoadingResId
     * @param onEmptyResId
     * @param onFailResId
     * @return
     */
    public static DisplayImageOptions.Builder buildDisplayOptions(int onLoadingResId, int onEmptyResId, int onFailResId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // For each placeholder, -1 picks the app's default drawable and a positive id uses that
        // resource, while 0 or any other negative value sets no image. For example, (0, -1, 5)
        // shows nothing while loading, common_pic_empty for an empty uri, and resource 5 on
        // failure.
        if (onLoadingResId == -1) {
            builder.showImageOnLoading(R.drawable.common_pic_default);
        } else if (onLoadingResId > 0) {
            builder.showImageOnLoading(onLoadingResId);
        }
        if (onEmptyResId == -1) {
            builder.showImageForEmptyUri(R.drawable.common_pic_empty);
        } else if (onEmptyResId > 0) {
            builder.showImageForEmptyUri(onEmptyResId);
        }
        if (onFailResId == -1) {
            builder.showImageOnFail(R.drawable.common_pic_default);
        } else if (onFailResId > 0) {
            builder.showImageOnFail(onFailResId);
        }
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        builder.cacheOnDisk(true);
        // The second imageScaleType call overrides this one, so IN_SAMPLE_POWER_OF_2 is the scale
        // type actually used.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // 先整成2的倍数解码一次
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        // 设置为565格式,可节省内存
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new SimpleBitmapDisplayer());
        // new Handler() binds to the looper of the calling thread, so this builder must be created
        // on a thread that has a Looper, such as the main thread.
        builder.handler(new Handler());
        return builder;
    }

    /**
     * 保存图片
     *
     * @param filePath
     */
    public static boolean saveImage(String filePath) {
        // Always saves with the ".jpg" extension, whatever the source format is.
        return saveImageWithExt(filePath, ".jpg");
    }

    /**
     * 保存图片
     *
     * @param filePath
     * @param imageExt 图片的格式后缀，如.jpg .png，按照格式拼接，注意必须带小数点
     * @return 是否保存失败
     */
    public static boolean saveImageWithExt(String filePath, String imageExt) {
        // Returns false both on success and when the path is empty or the folder cannot be made.
        // It returns true only when writeBytes returns a non-zero code.
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File dir = new File(FileUtils.downloadDir);
            if (dir.exists() || dir.mkdirs()) {
                // The name is "image_" followed by the current time in milliseconds. readBytes is
                // given the source's full length, and a missing source gives null, which
                // writeBytes reports as -2.
                long currTimestamp = System.currentTimeMillis();
                String name = "image_" + (currTimestamp);
                int retval = FileUtils.writeBytesWithExt(dir.getAbsolutePath(), name, imageExt,
                        FileUtils.readBytes(filePath, 0, FileUtils.getFileLength(filePath)));
                if (retval == 0) {//保存成功
                    ToastHelper.getInstance().showToast("图片已保存至" + dir.getAbsolutePath() + "/" + name + imageExt);
                } else {
                    ToastHelper.getInstance().showToast("图片保存失败");
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 从中间裁剪出宽高各为原图一半的区域,返回bitmap
     *
     * @param bitmap
     * @return
     */
    public static Bitmap cropCenter(Bitmap bitmap) {
        // Keeps the middle half in each dimension. For example, a 200x100 bitmap gives a 100x50
        // crop starting at (50, 25).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropWidth = (w / 2);
        int cropHeight = (h / 2);
        int retX = (w / 2) - cropWidth / 2;
        int retY = (h / 2) - cropHeight / 2;
        return cropBitmap(bitmap, retX, retY, cropWidth, cropHeight);
    }

    /**
     * 从底部对bitmap进行裁剪，以1:4的比例裁剪
     *
     * @param bitmap
     * @return
     */
    public static Bitmap cropBottom(Bitmap bitmap) {
        // Keeps the full width and the bottom quarter of the height. A height of 100 gives a
        // 25-pixel strip from y=75. For a height of 10, integer division gives 2 rows from y=6, so
        // rows 8 and 9 are not included.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropWidth = w;
        int cropHeight = (h / 4);
        int retX = 0;
        int retY = (h / 4) * 3;
        return cropBitmap(bitmap, retX, retY, cropWidth, cropHeight);
    }

    /**
     * 裁剪
     *
     * @param bitmap 原图
     * @param retX   裁剪后的左上角x坐标
     * @param retY   裁剪后的左上角y坐标
     * @param width  裁剪的宽度
     * @param height 裁剪的高度
     * @return 裁剪后的图片
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int retX, int retY, int width, int height) {
        // A null matrix with filtering off copies the region without scaling. The region must lie
        // inside the bitmap, or createBitmap throws.
        return Bitmap.createBitmap(bitmap, retX, retY, width, height, null, false);
    }

    /**
     * 下载图片
     *
     * @param imageUri
     */
    public static void downloadImage(final String imageUri) {
        // The toast appears before the URL check, so a non-web URI still shows it but starts no
        // load. A null imageUri throws NullPointerException, which the catch block logs.
        ToastHelper.getInstance().showLongToastRes(R.string.common_download_pic);
        try {
            if (imageUri.startsWith("http:")
                    || imageUri.startsWith("https:")) {
                ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // 获取缓存文件
                        if (imageUri.startsWith("http:")
                                || imageUri.startsWith("https:")) {
                            // findInCache returns null when the image was not written to the disk
                            // cache, and in that case nothing is saved.
                            File imgCacheFile = DiskCacheUtils
                                    .findInCache(imageUri,
                                            ImageLoader.getInstance().getDiskCache());
                            if (imgCacheFile != null) {
                                // 设置文件的名称
                                lastCachePath = imgCacheFile.getAbsolutePath().substring(
                                        imgCacheFile.getAbsolutePath().lastIndexOf("/"));
                                // 图片加载完成后，将缓存文件另存为一个文件
                                File file = new File(FileUtils.getImageDir(),
                                        lastCachePath);
                                // init built the disk cache on this same image folder, so the
                                // rebuilt path points at the cached file when that cache was
                                // created there. The boolean that saveImage returns is ignored.
                                ImageLoaderHelper.saveImage(file.getAbsolutePath());
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
