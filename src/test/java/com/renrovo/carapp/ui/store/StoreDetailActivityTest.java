/*
 * Checks the store detail screen, which loads a store either by STORE_ID or by a source id with a
 * shop id. It then fills the text fields, one row per service group, a map marker with the map's
 * centre, and a contact button that dials the store's phone. Offline it shows the no-network view,
 * and tapping loadingView after the network is back loads the store.
 */
package com.renrovo.carapp.ui.store;

import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.renrovo.carapp.R;
import com.renrovo.carapp.app.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {

    private static StoreDetailActivity open(Intent intent) {
        // setup runs create, start and resume, so the load has begun when this returns.
        return Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
    }

    private static Intent byId(int storeId) {
        return new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("STORE_ID", storeId);
    }

    private static String name(StoreDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void showsStoreServiceRowsAndMarkerAndContactDials() {
        StoreDetailActivity activity = open(byId(1));
        ViewGroup services = activity.findViewById(R.id.ll_services);
        // Waits until both service rows and the name are on screen.
        waitFor(() -> services.getChildCount() == 2 && name(activity).length() > 0);
        // fields and expected pair up by index: field i must show expected[i].
        int[] fields = {R.id.tv_name, R.id.tv_tel, R.id.tv_type, R.id.tv_on_duty, R.id.tv_address};
        String[] expected = {"顺捷汽车服务中心", "010-60000001", "到店服务", "08:30-20:00", "东城区示例路12号"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(fields[i])).getText().toString());
        }
        // Each service row shows its group name first, then that group's services.
        assertEquals(Arrays.asList("洗车", "普通洗车", "精致洗车"), visibleTexts(services.getChildAt(0)));
        assertEquals(Arrays.asList("美容", "打蜡", "镀晶", "内饰清洗"), visibleTexts(services.getChildAt(1)));

        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mv_map)).getMap();
        // The first overlay added is the store's marker, at the store's coordinates.
        MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
        assertEquals(39.9021, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4012, marker.getPosition().longitude, 1e-9);
        // The map status must be centred on the store, checked here by latitude.
        assertEquals(39.9021, map.getMapStatus().target.latitude, 1e-9);

        activity.findViewById(R.id.ll_contact).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the tel: scheme with the number shown in tv_tel.
        assertEquals("tel:010-60000001", dial.getDataString());
    }

    @Test
    public void opensBySourceAndShopId() {
        StoreDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("STORE_SOURCE_ID", 6).putExtra("STORE_SHOP_ID", 602));
        waitFor(() -> "快洁洗车坊".equals(name(activity)));
    }

    @Test
    public void offlineShowsNoNetworkViewWhoseTapRetries() {
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        StoreDetailActivity activity = open(byId(2));
        // With the network off, the store is not fetched and the no-network view shows.
        waitFor(() -> activity.findViewById(R.id.ll_no_network).isShown());
        activity.findViewById(R.id.ll_contact).performClick();
        // With no store loaded, the contact tap starts no activity.
        assertNull("no store, nothing to dial", shadowOf(activity).getNextStartedActivity());
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        // Once the network is back, tapping loadingView loads store 2 and hides the loading view.
        activity.loadingView.performClick();
        waitFor(() -> "快洁洗车坊".equals(name(activity)));
        assertTrue(!activity.loadingView.isShown());
    }
}
