/*
 * Exercises CarWashListActivity's store list against the test server: the first page, paging on
 * scroll, pull-to-refresh, the sort entries, location failure, empty results and StoreApi's
 * first-page cache. names reads every adapter row's tv_name and skips rows without one, so it
 * counts stores rather than rows. scrollToEnd stands in for a fling that comes to rest at the
 * bottom. Network and location are switched through TestMyApplication and setProvidersEnabled.
 * Some tests rely on the first page cached by an earlier open within the same test. lastLogLine is
 * shared with CarWashDetailActivityTest to check what each tap logged.
 */
package com.renrovo.carapp.ui.carwash;

import static com.renrovo.carapp.AppTestSupport.simulateFix;
import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.withFailingRequests;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarWashListActivityTest {

    /**
     * setup takes the activity through create, start and resume and makes it visible, so its views
     * can be queried as soon as this returns.
     */
    private static CarWashListActivity open() {
        return Robolectric.buildActivity(CarWashListActivity.class).setup().get();
    }

    private static ListView list(CarWashListActivity activity) {
        // The pull-to-refresh widget wraps a plain ListView; its adapter positions include the
        // header and footer rows.
        return activity.refreshListView.getRefreshableView();
    }

    /** The store names the list shows, top first. */
    private static List<String> names(CarWashListActivity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows off screen are read too;
            // header and footer rows have no tv_name and are skipped below.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static boolean shown(CarWashListActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static void setProvidersEnabled(boolean enabled) {
        LocationManager service = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(service).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        shadowOf(service).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /** The list scrolled to its end and came to rest, as a fling ends. */
    private static void scrollToEnd(CarWashListActivity activity) {
        ListView list = list(activity);
        list.setSelection(list.getCount() - 2); // the last selectable row: the pull-up frame below it is not
        // Runs the queued layout, so the selection is in place before the idle state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is called directly with IDLE, because no fling happens under
        // Robolectric; the tests then wait for the next page to be appended.
        activity.refreshListView.getRefreshView().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static String lastLogLine() throws Exception {
        // Reads the whole buried-point log and returns its last line, the entry written by the
        // most recent logged action; the file must exist and hold at least one line.
        List<String> lines = Files.readAllLines(Paths.get(BuriedPointLogger.LOG_PATH), StandardCharsets.UTF_8);
        return lines.get(lines.size() - 1);
    }

    @Test
    public void firstPageFillsListTapOpensDetailAndLogsThenCacheShowsAtOnce() throws Exception {
        CarWashListActivity activity = open();
        // Ten stores and a hidden loading view together mark the first page as done.
        waitFor(() -> names(activity).size() == 10 && !shown(activity, R.id.loadingView));
        ListView list = list(activity);
        // visibleTexts gives each row's texts in order, so the first store contributes six entries
        // and the first four of the second store's follow.
        assertEquals(Arrays.asList("顺捷汽车服务中心", "254m", "东城区示例路12号", "¥25", "原价", "¥35",
                "快洁洗车坊", "900m", "东城区南河街8号", "¥18"), visibleTexts(list).subList(0, 10));

        // Header rows come first: a tap on one opens nothing; data row 1 is the second store.
        int headers = list.getHeaderViewsCount();
        // headers − 1 is the last header row, and a tap there starts nothing.
        list.performItemClick(null, headers - 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // headers + 1 skips the header rows and the first store, landing on the store with id 2.
        list.performItemClick(null, headers + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarWashDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("STORE_ID", -1));
        // This list opens the detail screen with service type 0, the case in which the detail
        // screen logs 1001 and 1007.
        assertEquals(0, detail.getIntExtra("SERVICE_TYPE", -1));
        assertTrue(lastLogLine().contains("\"type\":1002") && lastLogLine().contains("{\"id\":2}"));

        // Next open without a fix: the cached first page is there at once, with the locate-failure tip.
        setProvidersEnabled(false);
        CarWashListActivity again = open();
        assertEquals(names(activity), names(again));
        assertTrue(!shown(again, R.id.loadingView) && shown(again, R.id.tv_status));
        // Over cached content, a failed locate shows the refresh_failure text in tv_status.
        assertEquals(activity.getString(R.string.refresh_failure), ((TextView) again.findViewById(R.id.tv_status)).getText());
    }

    @Test
    public void scrollLoadsPage2ThenLastFooterAndPullRefreshReloadsPage1() {
        CarWashListActivity activity = open();
        waitFor(() -> names(activity).size() == 10);
        scrollToEnd(activity);
        // Page 2 holds two stores, so the list grows from 10 to 12.
        waitFor(() -> names(activity).size() == 12);
        assertEquals(Arrays.asList("安途养车", "新风汽车服务站"), names(activity).subList(10, 12));

        // A further scroll finds no third page: the last-page footer shows and the count stays at
        // 12.
        scrollToEnd(activity);
        waitFor(() -> shown(activity, R.id.tv_on_last));
        assertEquals(12, names(activity).size());

        // A pull released past the header: the library calls its OnRefreshListener2.
        activity.refreshListView.onPullDownToRefresh(null);
        // The refresh replaces both pages with page 1, so the count drops back to 10 and the
        // success tip shows.
        waitFor(() -> names(activity).size() == 10 && shown(activity, R.id.tv_status));
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(R.string.refresh_success), status.getText());
        // The refresh also takes the last-page footer away.
        assertTrue(!shown(activity, R.id.tv_on_last));

        // Once that tip is hidden, an offline pull shows its own tip; its offline answer is no refresh success.
        waitFor(() -> status.getAnimation() != null && status.getAnimation().getFillAfter());
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        activity.refreshListView.onPullDownToRefresh(null);
        // An offline answer gives nothing to wait on, so the test lets a fixed second pass before
        // checking.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(activity.getString(R.string.refresh_no_network), status.getText());
        assertNull("the hidden tip's animation no longer holds it out of sight", status.getAnimation());
    }

    @Test
    public void offlineRefreshOverCachedPageEndsSoNextPageIsAppendedOnce() {
        // Opened online first, so page 1 gets cached.
        CarWashListActivity online = open();
        waitFor(() -> names(online).size() == 10);
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        CarWashListActivity activity = open();
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered); // the refresh's offline answer (-1) comes meanwhile
        List<String> page1 = names(activity);
        // The offline answer leaves the cached page in place rather than clearing the list.
        assertEquals(names(online), page1);

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        scrollToEnd(activity);
        // Waits for any change rather than for exactly 12, so if page 2 were appended twice the
        // count of 14 fails the check below instead of timing out.
        waitFor(() -> names(activity).size() != 10);
        assertEquals(12, names(activity).size());
        assertEquals(page1, names(activity).subList(0, 10));
    }

    @Test
    public void sortEntriesReloadPage1InTheirOrderAndHighlightThemselves() {
        CarWashListActivity activity = open();
        waitFor(() -> names(activity).size() == 10);
        TextView[] entries = {activity.findViewById(R.id.tv_item), activity.findViewById(R.id.tv_asc),
                activity.findViewById(R.id.tv_desc)};
        // menus is in a different order from entries, so highlighted maps each tapped menu to the
        // entry it lights: asc to tv_asc (1), desc to tv_desc (2), item to tv_item (0); first
        // holds the store expected on top after each sort.
        int[] menus = {R.id.ll_menu_asc, R.id.ll_menu_desc, R.id.ll_menu_item};
        int[] highlighted = {1, 2, 0};
        String[] first = {"快洁洗车坊", "精工汽车美容", "顺捷汽车服务中心"};
        for (int i = 0; i < menus.length; i++) {
            activity.findViewById(menus[i]).performClick();
            // A second entry tapped while that reload runs is ignored.
            activity.findViewById(menus[(i + 1) % 3]).performClick();
            // Lambdas capture only effectively final locals, so the loop index is copied.
            int expected = i;
            waitFor(() -> names(activity).get(0).equals(first[expected]));
            for (int e = 0; e < entries.length; e++) {
                // common_font_c3 marks the highlighted entry, and common_font_c6 marks the other
                // two.
                int color = activity.getResources().getColor(e == highlighted[i] ? R.color.common_font_c3 : R.color.common_font_c6);
                assertEquals(color, entries[e].getCurrentTextColor());
            }
        }
    }

    @Test
    public void failedSortReloadLetsTheNextSortThrough() {
        CarWashListActivity activity = open();
        waitFor(() -> names(activity).size() == 10);
        // StoreListOnSubscribe requests fail only inside this block, so the asc reload fails, and
        // the desc tap after it must not be ignored as if a reload were still running.
        withFailingRequests("StoreListOnSubscribe", () -> activity.findViewById(R.id.ll_menu_asc).performClick());
        activity.findViewById(R.id.ll_menu_desc).performClick();
        waitFor(() -> names(activity).get(0).equals("精工汽车美容"));
    }

    @Test
    public void noFixShowsLocateFailureAndRetriesAfterCountdown() {
        setProvidersEnabled(false);
        // A second screen is opened with no fix and then closed below, to show that closing it
        // stops its retry countdown.
        ActivityController<CarWashListActivity> closed = Robolectric.buildActivity(CarWashListActivity.class).setup();
        CarWashListActivity activity = open();
        assertTrue(shown(activity, R.id.ll_location_failure));
        // Fully torn down while the providers are still off, so its countdown has to stop before
        // any fix could arrive.
        closed.pause().stop().destroy();
        setProvidersEnabled(true);
        // The open screen's countdown retries location once the providers are on, and then loads
        // page 1.
        waitFor(() -> names(activity).size() == 10);
        assertTrue(!shown(activity, R.id.loadingView));
        // The screen closed meanwhile stopped its countdown and never located again.
        assertEquals(View.VISIBLE, closed.get().findViewById(R.id.ll_location_failure).getVisibility());
    }

    @Test
    public void noStoreNearTheFixShowsNoStoreView() {
        // A fix for which the server returns no stores.
        simulateFix(121.47, 31.23);
        CarWashListActivity activity = open();
        waitFor(() -> shown(activity, R.id.ll_no_store));
        assertEquals(0, names(activity).size());

        // Likewise a refresh that finds none after pages were shown.
        simulateFix(TestMyApplication.LNG, TestMyApplication.LAT);
        activity.refreshListView.onPullDownToRefresh(null);
        waitFor(() -> names(activity).size() == 10);
        simulateFix(121.47, 31.23);
        activity.refreshListView.onPullDownToRefresh(null);
        waitFor(() -> shown(activity, R.id.ll_no_store));
        assertEquals(0, names(activity).size());
    }

    /** StoreApi's first-page cache: keyed by page, size and sort; only code-0 answers are kept; read before the network. */
    @Test
    public void firstPageCacheIsKeyedBySortAndKeptThroughFailures() {
        // Concatenation with "" gives Double's default string form, e.g. 116.40 becomes "116.4"
        // and 39.90 becomes "39.9".
        String lng = TestMyApplication.LNG + "", lat = TestMyApplication.LAT + "";
        List<Object> seen = new ArrayList<>();
        ResultCallback<StoreListModel> callback = new ResultCallback<StoreListModel>() {
            @Override
            public void onNext(StoreListModel result) {
                seen.add("net " + result.getCode());
            }

            @Override
            public void onSuccess(StoreListModel cached) {
                seen.add("cache " + cached.getData().getDataList().size());
            }

            @Override
            public void onCompleted() {
                seen.add("done");
            }
        };
        com.renrovo.carapp.api.StoreApi api = ApiHolder.getInstance().storeApi;
        api.fetchStoreList(1, 10, lng, lat, 0, callback);
        api.fetchStoreList(2, 10, lng, lat, 0, callback);
        // Four events: a network result and done for each of the two pages, with no cache event,
        // since nothing was cached yet.
        waitFor(() -> seen.size() == 4);
        assertEquals(10, api.loadStoreList(1, 10, 0).getData().getDataList().size());
        // Only page 1 with size 10 and sort 0 was stored; changing the sort, the size or the page
        // misses.
        assertNull(api.loadStoreList(1, 10, 1));
        assertNull(api.loadStoreList(1, 5, 0));
        assertNull(api.loadStoreList(2, 10, 0));

        seen.clear();
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        api.fetchStoreList(1, 10, lng, lat, 0, callback);
        waitFor(() -> seen.size() == 3);
        // Offline, the cached page is delivered first, then the network's -1 answer, then done.
        assertEquals(Arrays.asList("cache 10", "net -1", "done"), seen);
        // The -1 answer did not replace the cached page.
        assertEquals(10, api.loadStoreList(1, 10, 0).getData().getDataList().size());
    }
}
