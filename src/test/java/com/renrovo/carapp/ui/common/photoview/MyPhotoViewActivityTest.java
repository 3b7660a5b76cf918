/*
 * Opens MyPhotoViewActivity with three store pictures and checks the pager, its page counter, the
 * download button and the two ways to close the screen. open passes the Picture list under
 * COMMON_PICTURE_LIST, the same extra the detail screen sends. The download test waits until
 * Universal Image Loader holds the shown picture in memory and then clears the memory cache, so
 * the save cannot be served from memory. It then compares the new file in FileUtils.downloadDir
 * byte for byte with the loader's disk-cache copy. saved lists that folder's file names, so the
 * new file is found by difference.
 */
package com.renrovo.carapp.ui.common.photoview;

import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.Picture;
import com.renrovo.carapp.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoViewActivityTest {

    private static MyPhotoViewActivity open() {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (String name : new String[]{"store-1", "store-1-b", "store-1-c"}) {
            pictures.add(new Picture("https://www.server.example/img/" + name + ".png"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoViewActivity.class)
                .putParcelableArrayListExtra("COMMON_PICTURE_LIST", pictures);
        return Robolectric.buildActivity(MyPhotoViewActivity.class, intent).setup().get();
    }

    private static Set<String> saved() {
        // File.list returns null when the folder does not exist yet, and that is read as no files.
        String[] names = new File(FileUtils.downloadDir).list();
        return new HashSet<>(names == null ? Collections.emptyList() : Arrays.asList(names));
    }

    @Test
    public void pagesWithCounterAndDownloadSavesShownPicture() throws Exception {
        MyPhotoViewActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.hvp_photo);
        TextView counter = activity.findViewById(R.id.tv_num);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is 1-based: page index 0 shows 1/3.
        assertEquals("1/3", counter.getText().toString());
        pager.setCurrentItem(2);
        // The counter is updated within setCurrentItem, with index 2 showing 3/3.
        assertEquals("3/3", counter.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/3", counter.getText().toString());

        // Once the shown picture has loaded, download saves a copy of it under CarInfo/download,
        // also when the download's own load is not from memory and so completes later.
        String url = "https://www.server.example/img/store-1-b.png";
        ImageLoader loader = ImageLoader.getInstance();
        // Page 1 shows store-1-b; its bitmap appearing in the memory cache means it has loaded.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache()).isEmpty());
        loader.clearMemoryCache();
        Set<String> before = saved();
        activity.findViewById(R.id.iv_download).performClick();
        // Any new file counts, since the saved name is not known in advance.
        waitFor(() -> saved().size() > before.size());
        Set<String> added = saved();
        added.removeAll(before);
        // The single new name, found by removing the names present before the click.
        byte[] copy = Files.readAllBytes(new File(FileUtils.downloadDir, added.iterator().next()).toPath());
        // The loader's disk-cache file for that URL is the reference the saved copy must equal
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(DiskCacheUtils.findInCache(url, loader.getDiskCache()).toPath()), copy);
    }

    @Test
    public void closeIconAndPhotoTapFinish() {
        MyPhotoViewActivity activity = open();
        activity.findViewById(R.id.iv_close).performClick();
        // isFinishing turns true as soon as finish has been called.
        assertTrue(activity.isFinishing());

        MyPhotoViewActivity again = open();
        ViewPager pager = again.findViewById(R.id.hvp_photo);
        // The PhotoView of page 0, inside the pager's first child.
        PhotoView photo = pager.getChildAt(0).findViewById(R.id.pv_pic);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down and up at the same point 50 ms apart form a tap rather than a drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Advances the main looper by a second, so the single-tap confirmation, which waits out
        // the double-tap window, can fire and close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(again.isFinishing());
    }
}
