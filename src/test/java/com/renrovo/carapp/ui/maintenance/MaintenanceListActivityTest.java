/*
 * Checks the maintenance quote screen: its form of car type, displacement and year wheels, mileage
 * and last service time, and the checks run on save. It then checks the quote rows from two
 * sources, which always show in source order. The tests also cover the cached query and quotes on
 * reopening, links from a quote row, offline and failed loads, and pull-to-refresh. A saved query
 * in UserPrefs decides whether the screen opens on the form or on the quotes, so several tests
 * call saveQuery before building the activity. Helpers fake the car type result, tap wheel rows by
 * touch, and read rows back through the list adapter.
 */
package com.renrovo.carapp.ui.maintenance;

import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.entity.CarBrandSP;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceQuery;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.carapp.view.refreshview.RefreshListView;
import com.renrovo.carapp.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceListActivityTest {
    /**
     * Row titles of the two sources; the first is source 6 and the second source 7, as the
     * reordering test shows.
     */
    private static final String TUHU = "途虎养车（推荐保养 X5）";
    private static final String QCCR = "汽车超人（推荐保养 X4）";

    @Test
    public void formFillsFromCarTypeWheelsAndPickerThenSaveShowsQuotesInSourceOrder() {
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // The car text shows the brand name and the series name, as in "大众 朗逸".
        chooseCar(activity, 601, "朗逸");
        assertEquals("大众 朗逸", text(activity, R.id.tv_car_type));

        activity.findViewById(R.id.rl_diaplacement).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView displacement = dialog.findViewById(R.id.wv_displacement);
        WheelView year = dialog.findViewById(R.id.wv_year);
        // tapRow works out touch positions from the wheel's height, so it must wait until the
        // dialog has been laid out.
        waitFor(() -> displacement.getHeight() > 0);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择排量", toast());
        tapRow(displacement, 1);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择年款", toast());
        tapRow(year, 2);
        // a new displacement refills the year wheel with its own years, back on the prompt
        tapRow(displacement, 1);
        // Year item 0 is the prompt, so OK toasts again and the dialog stays open.
        assertEquals(0, year.getCurrentItem());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择年款", toast());
        assertTrue(dialog.isShowing());
        tapRow(year, 1);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // Displacement row 1 and the refilled year row 1 give "1.6L 2014款".
        assertEquals("1.6L 2014款", text(activity, R.id.tv_displacement));

        ((EditText) activity.findViewById(R.id.et_total_mileage)).setText("12000");
        activity.findViewById(R.id.rl_service_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker years = picker.findViewById(R.id.np_year);
        // The service year picker starts at the chosen model year, 2014, and ends at the current
        // year.
        assertEquals(2014, years.getMinValue());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), years.getMaxValue());
        years.setValue(2014);
        ((NumberPicker) picker.findViewById(R.id.np_date)).setValue(3);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("2014年3月", text(activity, R.id.tv_service_time));

        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("大众 朗逸，已行驶12000公里，上次保养2014年3月", text(activity, R.id.tv_query));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_input).getVisibility());
        // Saving writes the query to UserPrefs; its mileage of 12000 is read back from there.
        assertEquals(12000, UserPrefs.loadMaintenanceQuery().getTotalMileage());
        waitFor(() -> rows(activity).size() == 2);
        // tuhu: 4 l oil at 58 + filters 39, 49, 59 + brake fluid 98; qccr: 4 l oil at 42 + 35, 45, 89
        assertEquals(Arrays.asList(TUHU, "¥477", "不含工时费", "附近门店"), rows(activity).get(0));
        assertEquals(Arrays.asList(QCCR, "¥337", "不含工时费", "附近门店"), rows(activity).get(1));
        ListView items = row(activity, 0).findViewById(R.id.lv_item);
        // The first item row of the first quote gives the item name, the product and its unit
        // price.
        assertEquals(Arrays.asList("机油", "全合成机油 5W-30 1L", "¥58"), visibleTexts(items.getAdapter().getView(0, null, items)));
    }

    @Test
    public void saveToastsFirstMissingFieldInOrderAndSeriesWithoutDataBlocksSave() {
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        View save = activity.findViewById(R.id.tv_save);
        // Save checks the fields in form order and toasts only the first one missing.
        save.performClick();
        assertEquals("请选择车型", toast());

        chooseCar(activity, 602, "帕萨特");
        activity.findViewById(R.id.rl_diaplacement).performClick();
        Dialog noMatch = ShadowDialog.getLatestDialog();
        // The no-data dialog uses a plain application window type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, noMatch.getWindow().getAttributes().type);
        assertTrue(visibleTexts(noMatch.getWindow().getDecorView()).contains("暂无匹配数据"));
        noMatch.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(noMatch.isShowing());
        // Series 602 has no displacement data, so save is left unclickable until another car is
        // chosen.
        assertFalse(save.isClickable());

        chooseCar(activity, 601, "朗逸");
        save.performClick();
        assertEquals("请选择排量和年款", toast());
        // applyDisplacement sets displacement and year directly, skipping the wheel dialog.
        activity.applyDisplacement("1.6L", "2015");
        save.performClick();
        assertEquals("请输入行驶里程（公里）", toast());
        ((EditText) activity.findViewById(R.id.et_total_mileage)).setText("0");
        save.performClick();
        // A mileage of 0 fails the check after the empty one: mileage must be above 0.
        assertEquals("行驶里程须大于0", toast());
        ((EditText) activity.findViewById(R.id.et_total_mileage)).setText("100");
        save.performClick();
        assertEquals("请选择上次保养时间", toast());
        // a service time stays while the model year is not after it, and clears once it is
        activity.findViewById(R.id.rl_service_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(2015);
        ((NumberPicker) picker.findViewById(R.id.np_date)).setValue(5);
        picker.findViewById(R.id.tv_ok).performClick();
        // A model year of 2014 is before the 2015 service time, so the time is kept.
        activity.applyDisplacement("1.6L", "2014");
        assertEquals("2015年5月", text(activity, R.id.tv_service_time));
        // A model year of 2016 is after May 2015, so the service time is cleared.
        activity.applyDisplacement("1.6L", "2016");
        assertEquals("", text(activity, R.id.tv_service_time));
        save.performClick();
        assertEquals("请选择上次保养时间", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_input).getVisibility());
        // No failed save wrote a query, so UserPrefs still holds none.
        assertNull(UserPrefs.loadMaintenanceQuery());
    }

    @Test
    public void savedQueryReopensWithCachedQuotesAndQuoteLinksNearbyAndModify() throws Exception {
        saveQuery(12000, 2014, 3);
        MaintenanceListActivity online = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // This first, online opening fills the quote cache that the offline opening below reads.
        waitFor(() -> rows(online).size() == 2);

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // Offline with a saved query, the screen opens straight on the summary and the cached
        // quotes, with no loading view.
        assertEquals("大众 朗逸，已行驶12000公里，上次保养2014年3月", text(activity, R.id.tv_query));
        assertEquals(TUHU, rows(activity).get(0).get(0));
        assertEquals(QCCR, rows(activity).get(1).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        row(activity, 0).findViewById(R.id.rl_name).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is built from the saved query: displacement 1.6L, year 2014 and series 601.
        assertEquals("http://by.tuhu.cn/baoyang/index.html?pl=1.6L&n=2014&pid=VE-DZ-601", link.getDataString());
        List<String> log = Files.readAllLines(Paths.get(BuriedPointLogger.LOG_PATH));
        String last = log.get(log.size() - 1);
        // The last log line records this link tap with type 1006 and source id 6.
        assertTrue(last, last.contains("\"type\":1006") && last.contains("\"sId\":6"));
        // Only the first source's row title links out; the QCCR row gets no click listener.
        assertFalse(row(activity, 1).findViewById(R.id.rl_name).hasOnClickListeners());

        row(activity, 0).findViewById(R.id.tv_nearby).performClick();
        Intent nearby = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyStoreActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(6, nearby.getIntExtra("MAINTENANCE_SOURCEID", 0));
        // The nearby-store screen gets the source id and the quote's service ids joined by commas,
        // with a comma after the last.
        assertEquals("TH-XBY,TH-KQL,TH-KTL,TH-SCY,", nearby.getStringExtra("MAINTENANCE_SERVICE_IDS"));

        // Modify reopens the form filled from the saved query.
        activity.findViewById(R.id.tv_modify).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_input).getVisibility());
        assertEquals("大众 朗逸", text(activity, R.id.tv_car_type));
        assertEquals("1.6L 2014款", text(activity, R.id.tv_displacement));
        assertEquals("12000", text(activity, R.id.et_total_mileage));
        assertEquals("2014年3月", text(activity, R.id.tv_service_time));
    }

    @Test
    public void offlineWithoutCacheOffersRetryAndNoQuoteShowsNoMaintenanceView() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so adding 1 passes the current month; the query is 100 km
        // with a service this month.
        saveQuery(100, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loadingView);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ll_no_network).getVisibility());

        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        loading.performClick();
        // Once online, the retry ends with the no-maintenance view inside loadingView, which stays
        // visible over zero rows.
        waitFor(() -> loading.findViewById(R.id.ll_no_maintenance).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void quotesKeepSourceOrderAreCachedPerSourceAndPullRefreshes() {
        saveQuery(12000, 2014, 3);
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        waitFor(() -> rows(activity).size() == 2);

        // Results arrive in the reverse of source order, QCCR with id 7 before THYC with id 6.
        activity.onMaintenanceLoaded(SourceEnum.SOURCE_QCCR, quote(7, "Q"));
        activity.onMaintenanceLoaded(SourceEnum.SOURCE_THYC, quote(6, "T"));
        // The rows are ordered by source, not by arrival, so T comes first.
        assertEquals("T", rows(activity).get(0).get(0));
        assertEquals("Q", rows(activity).get(1).get(0));
        List<String> cached = new ArrayList<>();
        for (MainTenance item : activity.loadCachedList()) {
            cached.add(item.getSourceName());
        }
        // The cache holds one entry per source, in the same source order.
        assertEquals(Arrays.asList("T", "Q"), cached);

        ((RefreshListView) activity.findViewById(R.id.refresh_list)).onPullDownToRefresh(null);
        // The refresh is done once the QCCR row shows its fetched title again instead of "Q".
        waitFor(() -> rows(activity).size() == 2 && rows(activity).get(1).get(0).equals(QCCR));
        assertEquals(TUHU, rows(activity).get(0).get(0));
        assertEquals(QCCR, activity.loadCachedList().get(1).getSourceName());
    }

    @Test
    public void failedSourcesShowNoMaintenanceViewAndFailedParametersEndTheRefresh() {
        saveQuery(12000, 2014, 3);
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        MaintenanceListActivity activity = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // The activity was created offline, so reconnecting and tapping loadingView is what starts
        // the quote requests.
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), true);
        activity.findViewById(R.id.loadingView).performClick();
        // the looper is not run, so these failures are the answers of the requests just started
        activity.onLoadFailed(new IllegalStateException("tuhu down"));
        activity.onLoadFailed(new IllegalStateException("qccr down"));
        // With both sources failed, the no-maintenance view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_maintenance).getVisibility());

        ((RefreshListView) activity.findViewById(R.id.refresh_list)).onPullDownToRefresh(null);
        // The refresh fails while fetching its parameters, and the status line still shows the
        // refresh_success text.
        activity.onFetchFailed(new IllegalStateException("parameters down"));
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.refresh_success), status.getText().toString());
    }

    private static MainTenance quote(int sourceId, String name) {
        // An empty item list keeps the row from drawing any item rows.
        MainTenance quote = new MainTenance();
        quote.setSourceId(sourceId);
        quote.setSourceName(name);
        quote.setItems(new ArrayList<>());
        return quote;
    }

    private static void saveQuery(int mileage, int year, int month) {
        MainTenanceQuery query = new MainTenanceQuery();
        query.setCarBrandSP(car(601, "朗逸"));
        query.setDisplacement("1.6L");
        query.setYear("2014");
        query.setTotalMileage(mileage);
        query.setUseTimeYear(year);
        query.setUseTimeMonth(month);
        Calendar time = Calendar.getInstance();
        // clear() drops the current time fields, so the stored time is midnight on day 1 of the
        // month.
        time.clear();
        // Calendar months start at 0, so month 3 becomes index 2; (2014, 3) gives 1 March 2014.
        time.set(year, month - 1, 1);
        // Only this millisecond value carries the day and time; the year and month are also stored
        // as separate fields.
        query.setUseTime(time.getTimeInMillis());
        UserPrefs.saveMaintenanceQuery(query);
    }

    private static CarBrandSP car(int seriesId, String seriesName) {
        CarBrandSP car = new CarBrandSP();
        // Every car is brand 6, 大众, under type 上汽大众; only the series differs between calls.
        car.setBrandId(6);
        car.setBrandName("大众");
        car.setTypeName("上汽大众");
        car.setSeriesId(seriesId);
        car.setSeriesName(seriesName);
        return car;
    }

    /** Opens the car type screen from the form and hands its result back, as ChooseCarTypeActivity does. */
    private static void chooseCar(MaintenanceListActivity activity, int seriesId, String seriesName) {
        activity.findViewById(R.id.rl_car_type).performClick();
        // The form must start ChooseCarTypeActivity for a result; that request is taken and
        // answered.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCarTypeActivity.class.getName(), request.getComponent().getClassName());
        // Result code 2 with a CarBrandSP under RESULT_KEY_CAR_TYPE is what the form reads back.
        shadowOf(activity).receiveResult(request, 2, new Intent().putExtra("RESULT_KEY_CAR_TYPE", car(seriesId, seriesName)));
    }

    /** A quick tap on the row that many rows below the wheel's centre; waits until the wheel has settled there. */
    private static void tapRow(WheelView wheel, int rows) {
        // The target is worked out from the current item, so each call steps the given number of
        // rows from where the wheel stands.
        int target = wheel.getCurrentItem() + rows;
        long t = SystemClock.uptimeMillis();
        // The wheel is taken as five equal rows around its centre; on a 500 px wheel, rows = 1
        // gives y = 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The up event comes 50 ms after the down at the same spot, so it counts as a tap and not
        // a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        waitFor(() -> wheel.getCurrentItem() == target);
        long end = System.currentTimeMillis() + 1000;
        // A further second of wall-clock time lets the wheel finish settling before the next tap
        // or check.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(MaintenanceListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of ToastHelper's latest toast (it shows its own view). */
    private static String toast() {
        // The text is read from the toast's own view, since its message is not set as plain toast
        // text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    private static ListView list(MaintenanceListActivity activity) {
        return ((RefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
    }

    private static View row(MaintenanceListActivity activity, int index) {
        ListView list = list(activity);
        // Header views come first in the adapter, so index 0 is the first quote; the view is built
        // fresh, not taken from the screen.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static List<List<String>> rows(MaintenanceListActivity activity) {
        ListView list = list(activity);
        List<List<String>> rows = new ArrayList<>();
        // The data row count is the adapter count minus header and footer views.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            rows.add(visibleTexts(row(activity, i)));
        }
        return rows;
    }
}
