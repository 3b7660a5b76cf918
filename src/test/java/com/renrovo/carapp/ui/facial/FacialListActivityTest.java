/*
 * Drives the facial-service store list screen under Robolectric and checks what the user sees. It
 * covers the service-item menu and price sorting, the rows' show-more beauty items, and taps that
 * open detail screens and write log lines. It also covers paging with load-more and
 * pull-to-refresh, and the offline and cached-page states. Each test opens its own activity and
 * waits on the main looper through waitFor. Rows are read back by drawing them through the list's
 * adapter or by finding them among the on-screen children.
 */
package com.renrovo.carapp.ui.facial;

import static com.renrovo.carapp.AppTestSupport.simulateFix;
import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.withFailingRequests;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.ui.carwash.CarWashDetailActivity;
import com.renrovo.carapp.ui.store.StoreDetailActivity;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacialListActivityTest {
    /** stubs/data.json: the stores offering wax (打蜡, service type 21) by its price, lowest first. */
    private static final List<String> WAX_BY_PRICE = Arrays.asList("快洁洗车坊", "蓝海洗车", "新风汽车服务站",
            "顺捷汽车服务中心", "星途汽车美容", "尚品汽车美容", "车之美养护馆", "优车汇养护");
    /** The store nearest the fix, with five beauty items. */
    private static final String NEAREST = "尚品汽车美容";

    /**
     * The screen counts as loaded only once loadingView is GONE, so callers can read the rows at
     * once.
     */
    private static FacialListActivity openLoaded() {
        FacialListActivity activity = Robolectric.buildActivity(FacialListActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        return activity;
    }

    /** Every store row the list holds, as its adapter draws it, top first. */
    private static List<String> storeNames(FacialListActivity activity) {
        // The refresh widget wraps a plain ListView, which holds the header and footer views.
        ListView list = activity.refreshListView.getRefreshableView();
        // Unwrapping past HeaderViewListAdapter leaves only data rows, so index 0 is the first
        // store and not a header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh with a null convertView, so stores scrolled off screen are
            // counted too.
            names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The row of the nearest store as the list shows it on screen. */
    private static View nearestRow(ListView list) {
        // Only rows laid out on screen are searched, so this fails with an AssertionError if the
        // nearest store is scrolled away.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && NEAREST.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + NEAREST);
    }

    /** The list's load-more footer (the pull-to-refresh library adds a footer of its own too). */
    private static View loadMoreFooter(ListView list) {
        // Footer positions run from getCount() minus the footer count up to getCount(); the one
        // holding tv_on_last is the load-more footer.
        for (int i = list.getCount() - list.getFooterViewsCount(); i < list.getCount(); i++) {
            View footer = list.getAdapter().getView(i, null, list);
            if (footer.findViewById(R.id.tv_on_last) != null) {
                return footer;
            }
        }
        throw new AssertionError("no load-more footer");
    }

    private static int color(FacialListActivity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getCurrentTextColor();
    }

    private static List<String> loggedPoints() throws Exception {
        File log = new File(BuriedPointLogger.LOG_PATH);
        // With no log file yet, an empty list lets callers take a size of 0 as the starting point.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    @Test
    public void menuChoiceThenPriceSortReordersStores() {
        FacialListActivity activity = openLoaded();
        assertEquals(NEAREST, storeNames(activity).get(0));

        activity.findViewById(R.id.ll_menu_item).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.lv_facial);
        // The menu lists "全部项目" at index 0, so the item at index 1 is 打蜡 and index 2 is 镀晶.
        assertEquals(Arrays.asList("全部项目", "打蜡", "镀晶", "内饰清洗", "漆面抛光", "空调清洗"), visibleTexts(menu));

        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ListView list = activity.refreshListView.getRefreshableView();
        // Right after the choice, getCount() equals the header plus footer views, meaning zero
        // store rows until the reload ends.
        assertEquals("the list is told its rows are gone while it reloads",
                list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        // sortLoading stays true while a reload runs; the tests wait for it to go false before
        // reading rows.
        waitFor(() -> !activity.sortLoading);
        assertEquals("打蜡", ((TextView) activity.findViewById(R.id.tv_item)).getText().toString());
        assertFalse(popup.isShowing());

        // A sort reload that fails lets the next tap through.
        withFailingRequests("StoreListByServiceOnSubscribe", () -> activity.findViewById(R.id.ll_menu_asc).performClick());
        // This second click only reaches the request if the failed one above cleared sortLoading.
        activity.findViewById(R.id.ll_menu_asc).performClick();
        waitFor(() -> !activity.sortLoading);
        assertEquals(WAX_BY_PRICE, storeNames(activity));
        // common_font_c3 is the colour a chosen sort or menu item takes; the tests compare every
        // other state against it.
        int chosen = activity.getResources().getColor(R.color.common_font_c3);
        assertEquals(chosen, color(activity, R.id.tv_asc));

        activity.findViewById(R.id.ll_menu_desc).performClick();
        waitFor(() -> !activity.sortLoading);
        List<String> reversed = new ArrayList<>(WAX_BY_PRICE);
        Collections.reverse(reversed);
        assertEquals(reversed, storeNames(activity));
        assertEquals(chosen, color(activity, R.id.tv_desc));
        assertNotEquals(chosen, color(activity, R.id.tv_asc));

        activity.findViewById(R.id.ll_menu_item).performClick();
        assertTrue(popup.isShowing());
        // Running the looper lets the reopened menu redraw, so item 1 shows the chosen colour.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, ((TextView) menu.getChildAt(1)).getCurrentTextColor());
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        waitFor(() -> !activity.sortLoading);
        assertEquals("镀晶", ((TextView) activity.findViewById(R.id.tv_item)).getText().toString());
        // Choosing another service item drops the descending sort's highlight, and six stores
        // offer 镀晶.
        assertNotEquals(chosen, color(activity, R.id.tv_desc));
        assertEquals(6, storeNames(activity).size());
    }

    @Test
    public void priceSortWithoutServiceItemOnlyToasts() {
        FacialListActivity activity = openLoaded();
        List<String> before = storeNames(activity);
        int unchosen = color(activity, R.id.tv_asc);

        for (int id : new int[]{R.id.ll_menu_asc, R.id.ll_menu_desc}) {
            // Resetting before each click ties the toast check to that click alone.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertTrue(ShadowToast.showedCustomToast("请先选择服务项目", R.id.tv_message));
        }
        // Neither sort click started a reload or changed the colours or the rows.
        assertFalse(activity.sortLoading);
        assertEquals(unchosen, color(activity, R.id.tv_asc));
        assertEquals(unchosen, color(activity, R.id.tv_desc));
        assertEquals(before, storeNames(activity));
    }

    @Test
    public void rowsShowFourBeautyItemsUntilShowMoreAndOpenDetails() throws Exception {
        FacialListActivity activity = openLoaded();
        ListView list = activity.refreshListView.getRefreshableView();
        String[] states = {"查看更多", "收起", "查看更多"};
        // NEAREST has five beauty items: four show while collapsed, all five after "查看更多", and
        // four again after "收起".
        int[] shown = {4, 5, 4};
        // the same row view bound again for each state, as recycling does; its label follows the store
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View rebound = null;
        for (int i = 0; i < states.length; i++) {
            View row = nearestRow(list);
            assertEquals(shown[i], ((ViewGroup) row.findViewById(R.id.ll_item)).getChildCount());
            assertEquals(states[i], ((TextView) row.findViewById(R.id.tv_load_more)).getText().toString());
            // Passing the previous view back as convertView checks that the label is set from the
            // store's own state and not left over from the last binding.
            rebound = rows.getView(storeNames(activity).indexOf(NEAREST), rebound, list);
            assertEquals(states[i], ((TextView) rebound.findViewById(R.id.tv_load_more)).getText().toString());
            row.findViewById(R.id.ll_load_more).performClick();
            // Idling lets the row redraw after the toggle before the next pass reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Log lines written before this point are skipped, so only the taps below are checked.
        int logged = loggedPoints().size();
        ((ViewGroup) nearestRow(list).findViewById(R.id.ll_item)).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarWashDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(13, detail.getIntExtra("STORE_ID", 0));
        assertEquals(21, detail.getIntExtra("STORE_SERVICE_ID", 0));
        assertEquals(1, detail.getIntExtra("SERVICE_TYPE", 0));

        View row = nearestRow(list);
        // A tap on the row body, not on a beauty item, opens the store detail screen.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(13, store.getIntExtra("STORE_ID", 0));

        List<String> points = loggedPoints().subList(logged, logged + 3);
        String[] types = {"1004", "1004", "1008"};
        for (int i = 0; i < types.length; i++) {
            // The \b keeps a type such as 1004 from matching a longer number that starts with it,
            // and every checked line must carry store id 13.
            assertTrue(points.get(i), points.get(i).matches(".*\"type\":" + types[i] + "\\b.*") && points.get(i).contains("\"id\":13"));
        }
    }

    @Test
    public void loadMoreEndsOnShortPageAndPullRefreshStartsOver() {
        FacialListActivity activity = openLoaded();
        ListView list = activity.refreshListView.getRefreshableView();
        // The first page holds 10 stores.
        assertEquals(10, storeNames(activity).size());

        // Selecting the last store row, just above the footers, puts the list at its end.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Feeding an idle scroll state by hand is what asks the refresh view for the next page.
        activity.refreshListView.getRefreshView().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> loadMoreFooter(list).findViewById(R.id.tv_on_last).getVisibility() == View.VISIBLE);
        // The second page adds only 3 stores, fewer than the first page's 10, and the end label in
        // the footer turns visible.
        assertEquals(13, storeNames(activity).size());

        activity.refreshListView.onPullDownToRefresh(null);
        // A pull-down refresh reloads from the first page and hides the end label again.
        waitFor(() -> loadMoreFooter(list).findViewById(R.id.tv_on_last).getVisibility() == View.GONE);
        assertEquals(10, storeNames(activity).size());

        // A refresh that finds no store nearby empties the list and says so.
        simulateFix(121.47, 31.23);
        activity.refreshListView.onPullDownToRefresh(null);
        waitFor(() -> activity.findViewById(R.id.ll_no_store).isShown());
        assertEquals(0, storeNames(activity).size());
    }

    @Test
    public void offlineWithoutRowsShowsNoNetworkViewAndCachedPageShowsAtOnce() {
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        FacialListActivity activity = Robolectric.buildActivity(FacialListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_no_network).getVisibility() == View.VISIBLE);
        // The no-network view sits inside loadingView, which stays visible over the empty list.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        // Tapping loadingView retries the load once the network is back.
        activity.loadingView.performClick();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        List<String> firstPage = storeNames(activity);
        assertEquals(10, firstPage.size());

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        // Only create() runs here, not setup(), so the cached first page must be bound during
        // onCreate without any network.
        FacialListActivity next = Robolectric.buildActivity(FacialListActivity.class).create().get();
        assertEquals(View.GONE, next.loadingView.getVisibility());
        assertEquals(firstPage, storeNames(next));
    }
}
