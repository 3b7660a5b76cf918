/*
 * Drives the nearby-store screen in Robolectric: a quote's source id and service ids go in through
 * the launch intent, the activity fills its public stores list page by page, and the test reads
 * rows back through the refresh list's adapter. A second activity built with the network off still
 * shows the first page, and tapping a row opens the store detail. The other cases check that a
 * server error and a thrown request both end on the failure view, and that tapping loadingView
 * loads again.
 */
package com.renrovo.carapp.ui.maintenance;

import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.DataSourceHolder;
import com.renrovo.carapp.api2.StoreSearchApi;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.ui.store.StoreDetailActivity;
import com.renrovo.carapp.view.refreshview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NearbyStoreActivityTest {

    @Test
    public void storesOfQuoteArePagedCachedAndOpenStoreDetail() {
        Intent quote = new Intent().putExtra("MAINTENANCE_SOURCEID", 6).putExtra("MAINTENANCE_SERVICE_IDS", "TH-XBY,");
        NearbyStoreActivity activity = Robolectric.buildActivity(NearbyStoreActivity.class, quote).setup().get();
        waitFor(() -> activity.stores.size() == 10);
        ListView list = ((RefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        assertEquals(Arrays.asList("顺捷汽车服务中心", "254m", "连锁店", "东城区示例路12号"),
                visibleTexts(list.getAdapter().getView(1, null, list)));
        // The next page adds one store, 11 in all.
        activity.onLoadMore();
        waitFor(() -> activity.stores.size() == 11);

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        // With the network off, this activity must still hold the 10 stores of the first page, but
        // not the 11th from the second page.
        NearbyStoreActivity cached = Robolectric.buildActivity(NearbyStoreActivity.class, quote).setup().get();
        assertEquals(10, cached.stores.size());
        ListView cachedList = ((RefreshListView) cached.findViewById(R.id.refresh_list)).getRefreshableView();
        shadowOf(cachedList).performItemClick(1);
        // The click on position 1 must launch StoreDetailActivity with STORE_ID 1.
        Intent detail = shadowOf(cached).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("STORE_ID", 0));
    }

    @Test
    public void serverErrorToastsItsMessageAndFailureViewReloads() {
        // Launched without the quote extras, the request fails with a server message that is
        // toasted, and the failure view appears.
        NearbyStoreActivity activity = Robolectric.buildActivity(NearbyStoreActivity.class).setup().get();
        View failure = activity.findViewById(R.id.ll_load_faliure);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("未知的报价来源", toast());
        // The count taken here lets the retry be recognised by a new toast.
        int toasts = ShadowToast.shownToastCount();

        // The retry has the same missing extras, so it fails again and the failure view stays up.
        activity.loadingView.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void failedFirstRequestOffersRetry() {
        DataSourceHolder holder = DataSourceHolder.getInstance();
        StoreSearchApi search = holder.storeSearchSource;
        // From here every store search throws.
        holder.storeSearchSource = (sourceId, serviceIds, pageNo, pageSize, lat, lng) -> {
            throw new IllegalStateException("connection reset");
        };
        Intent quote = new Intent().putExtra("MAINTENANCE_SOURCEID", 6).putExtra("MAINTENANCE_SERVICE_IDS", "TH-XBY,");
        NearbyStoreActivity activity = Robolectric.buildActivity(NearbyStoreActivity.class, quote).setup().get();
        try {
            waitFor(() -> activity.findViewById(R.id.ll_load_faliure).getVisibility() == View.VISIBLE);
        } finally {
            // The real source goes back even if the wait fails, so the retry and later tests use
            // it.
            holder.storeSearchSource = search;
        }
        activity.loadingView.performClick();
        waitFor(() -> activity.stores.size() == 10);
    }

    /**
     * Reads the message from tv_message in the latest toast's own view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }
}
