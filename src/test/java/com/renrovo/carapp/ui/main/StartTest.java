/*
 * Checks the app's start-up path: the splash screen, the home screen's entries, its search tip and
 * its back button. It also checks that the image loader still starts when its disk cache folder
 * cannot be made. Each test builds its own activity with Robolectric and reads started intents
 * from the activity's shadow.
 */
package com.renrovo.carapp.ui.main;

import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.ui.carwash.CarWashListActivity;
import com.renrovo.carapp.ui.facial.FacialListActivity;
import com.renrovo.carapp.ui.maintenance.MaintenanceListActivity;
import com.renrovo.carapp.util.FileUtils;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsGifThenOpensHomeAndIgnoresBack() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(((ImageView) welcome.findViewById(R.id.iv_welcome)).getDrawable() instanceof GifDrawable);

        // Back is ignored while the splash shows, so the activity is not finishing yet.
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());

        // The splash finishes on its own later and has started HomeActivity by then.
        waitFor(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenListsAndSearchTipShowsAndHides() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] entries = {R.id.ll_car_wash, R.id.ll_facial, R.id.ll_maintenance};
        Class<?>[] screens = {CarWashListActivity.class, FacialListActivity.class, MaintenanceListActivity.class};
        // Each entry id is paired with the list screen at the same index in screens.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        View tip = home.findViewById(R.id.rl_tip_layout);
        home.findViewById(R.id.rl_search).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        home.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        home.findViewById(R.id.rl_search).performClick();
        // A tap anywhere on the tip hides it, as the close button does.
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());

        home.onBackPressed();
        // Back on the home screen starts an Intent with CATEGORY_HOME instead of finishing the
        // activity.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void imageLoaderStartsWhenItsDiskCacheCannotBeMade() throws Exception {
        // A plain file in the image folder's place makes the disk cache throw IOException.
        File dir = new File(FileUtils.imageDir);
        File moved = new File(FileUtils.imageDir + ".moved");
        // The folder is moved aside and a plain file made at its path; the test stops at once if
        // either step fails.
        assertTrue(dir.renameTo(moved) && dir.createNewFile());
        ImageLoader loader = ImageLoader.getInstance();
        // Destroying the shared ImageLoader lets init run again against the blocked folder.
        loader.destroy();
        try {
            ImageLoaderHelper.init(RuntimeEnvironment.getApplication());
            assertTrue(loader.isInited());
        } finally {
            // The folder is put back even if the check above fails, and a failure to restore it
            // fails the test.
            assertTrue(dir.delete() && moved.renameTo(dir));
            if (loader.isInited()) {
                loader.destroy();
            }
            // Initialising again with the restored folder leaves a working loader for later tests.
            ImageLoaderHelper.init(RuntimeEnvironment.getApplication());
        }
    }
}
