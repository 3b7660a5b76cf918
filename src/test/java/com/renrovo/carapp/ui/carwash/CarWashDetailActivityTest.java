/*
 * Drives CarWashDetailActivity through Robolectric, with the store, an optional service and the
 * service type in its intent, and checks the store header, the service item list and where each
 * tap leads. open builds that intent and runs the activity through setup. tapItem clicks a list
 * row and pulls the next started intent, which is null when the tap started nothing. What each tap
 * logged is read from the last line of the buried-point log, via the helper shared with
 * CarWashListActivityTest. The offline test turns the network off through TestMyApplication and
 * back on before retrying.
 */
package com.renrovo.carapp.ui.carwash;

import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static com.renrovo.carapp.ui.carwash.CarWashListActivityTest.lastLogLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.entity.Picture;
import com.renrovo.carapp.ui.common.photoview.MyPhotoViewActivity;
import com.renrovo.carapp.ui.store.StoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarWashDetailActivityTest {

    /**
     * When storeServiceId is null the extra is left out entirely; opened so, the first test sees
     * both of the store's items, while with 21 only that one item is listed.
     */
    private static CarWashDetailActivity open(int storeId, Integer storeServiceId, int serviceType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWashDetailActivity.class)
                .putExtra("STORE_ID", storeId).putExtra("SERVICE_TYPE", serviceType);
        if (storeServiceId != null) {
            intent.putExtra("STORE_SERVICE_ID", storeServiceId);
        }
        return Robolectric.buildActivity(CarWashDetailActivity.class, intent).setup().get();
    }

    private static String text(CarWashDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView items(CarWashDetailActivity activity) {
        return activity.findViewById(R.id.lv_service);
    }

    /** Taps item row i and returns the intent it started, if any. */
    private static Intent tapItem(CarWashDetailActivity activity, int i) {
        items(activity).performItemClick(null, i, 0);
        // getNextStartedActivity removes the intent it returns, so each tap is read on its own,
        // and a tap that started nothing gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void carWashStoreShowsInfoItemsAndOpensLinkPicturesStoreAndFadesTitle() throws Exception {
        CarWashDetailActivity activity = open(1, null, 0);
        // Both conditions must hold before asserting; waiting on only one could let the header or
        // the list be checked before it has filled.
        waitFor(() -> items(activity).getChildCount() == 2 && text(activity, R.id.tv_company).length() > 0);
        assertEquals("顺捷汽车服务中心", text(activity, R.id.tv_company));
        assertEquals("地址：东城区示例路12号", text(activity, R.id.tv_address));
        assertEquals("连锁店", text(activity, R.id.tv_tag));
        assertEquals("3张", text(activity, R.id.tv_pic_num));
        List<String> rows = visibleTexts(items(activity));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("普通洗车", "精致洗车")));

        Intent link = tapItem(activity, 0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.server.example/imweb/item/111.html", link.getDataString());
        // Type 1001 with the item id is what this tap logs from a store opened with service type
        // 0; the facial test expects 1003 for the same tap with type 1.
        assertTrue(lastLogLine().contains("\"type\":1001") && lastLogLine().contains("{\"id\":1}"));
        assertNull("an item without a link opens nothing", tapItem(activity, 1));
        // A row recycled from that item leaves its title to pass taps on to the list once it shows a linked item.
        ListView list = items(activity);
        // The row for item 1 is built fresh and then passed back as convertView for item 0, so the
        // check covers a recycled row moving from an unlinked item to a linked one.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertTrue(!row.findViewById(R.id.rl_title).isClickable());

        activity.findViewById(R.id.rl_pic).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        List<String> urls = new ArrayList<>();
        // The photo viewer receives Picture objects under COMMON_PICTURE_LIST, and there are three
        // of them, as the "3张" count above shows.
        for (Picture picture : photos.<Picture>getParcelableArrayListExtra("COMMON_PICTURE_LIST")) {
            urls.add(picture.getUrl());
        }
        assertEquals(Arrays.asList("https://www.server.example/img/store-1.png",
                "https://www.server.example/img/store-1-b.png", "https://www.server.example/img/store-1-c.png"), urls);

        activity.findViewById(R.id.rl_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("STORE_ID", -1));
        // Opening the store from a type-0 detail logs 1007; the facial test expects 1008 from type
        // 1.
        assertTrue(lastLogLine().contains("\"type\":1007"));

        // Once the header image is in, the title bar fades in as the page scrolls.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.csv_layout).getParent();
        // The title bar is the root's last child, so it is drawn above the scroll view.
        View title = root.getChildAt(root.getChildCount() - 1);
        // Until then the background is null, and reading its alpha would throw.
        waitFor(() -> title.getBackground() != null);
        // At the top of the page, before any scroll, the title bar is fully transparent.
        assertEquals(0, title.getBackground().getAlpha());
        activity.findViewById(R.id.csv_layout).scrollTo(0, 10000);
        // Lets the posted scroll callbacks run; 10000 px is far enough down that the alpha reaches
        // its maximum of 255.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(255, title.getBackground().getAlpha());
    }

    @Test
    public void openedFromFacialListShowsThatServiceAndLogsFacialCodes() throws Exception {
        // As FacialStoreLVAdapter opens it for a store's beauty item (type 21).
        CarWashDetailActivity activity = open(1, 21, 1);
        // Only the service passed as STORE_SERVICE_ID is listed, so the list has a single row.
        waitFor(() -> items(activity).getChildCount() == 1);
        assertTrue(visibleTexts(items(activity)).contains("打蜡"));
        assertEquals("https://www.server.example/imweb/item/121.html", tapItem(activity, 0).getDataString());
        assertTrue(lastLogLine().contains("\"type\":1003"));
        activity.findViewById(R.id.rl_store).performClick();
        assertTrue(lastLogLine().contains("\"type\":1008"));
    }

    @Test
    public void offlineShowsNoNetworkViewWhoseTapRetries() {
        // Switched off before open, so the very first load already meets no network.
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        // A store without a picture list: its main image counts as its one picture.
        CarWashDetailActivity activity = open(2, null, 0);
        // isShown is true only when the view and all of its ancestors are visible.
        waitFor(() -> activity.findViewById(R.id.ll_no_network).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.csv_layout).getVisibility());

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        // loadingView takes the retry tap; the network is back by now, so this load succeeds.
        activity.loadingView.performClick();
        waitFor(() -> "快洁洗车坊".equals(text(activity, R.id.tv_company)));
        assertEquals("1张", text(activity, R.id.tv_pic_num));
        // After the successful retry the loading view is hidden again.
        assertTrue(!activity.loadingView.isShown());
    }
}
