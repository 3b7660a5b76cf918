/*
 * Checks how MaintenanceManager builds a quote for each of its two sources from mileage and the
 * time since the last service, for the vehicle set before every test. Each test first asks for a
 * quote that qualifies. It checks the quote's name, items, unit price, total, service-id string
 * and link. It then asks with mileage and age too small and expects null. monthsAgo turns a month
 * count into the last-service timestamp, and titles and introductions flatten a quote's items into
 * lists for comparison.
 */
package com.renrovo.carapp.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceItem;
import com.renrovo.carapp.entity.enumtype.SourceEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The quote rules of the two sources, against the local maintenance sites. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceSourcesTest {

    /**
     * Runs before each test, so every quote is built for the same vehicle; the tuhu link below
     * carries the 1.6L, 2015 and 601 passed here.
     */
    @Before
    public void fetchParams() {
        MaintenanceManager.getInstance().updateParams(6, 601, "1.6L", "2015");
    }

    @Test
    public void tuhuSuggestsTypesByMonthsSinceServiceAndKeepsOnlyThosePackages() {
        // 100 km but 13 months: the 6- and 12-month types are due, the 24-month one is not
        MainTenance quote = MaintenanceManager.getInstance().getMaintenance(SourceEnum.SOURCE_THYC, 100, monthsAgo(13));
        assertEquals("途虎养车（推荐保养 X4）", quote.getSourceName());
        assertEquals(Arrays.asList("机油", "机滤", "空气滤", "空调滤"), titles(quote));
        MainTenanceItem oil = quote.getItems().get(0);
        assertEquals(Arrays.asList("全合成机油 5W-30 1L", "http://image.tuhu.cn/Images/Products/ol-5w30.png"),
                Arrays.asList(oil.getIntroduction(), oil.getIconUrl()));
        assertEquals(58f, oil.getPrice(), 0.001);
        // The oil counts four units and each other item one: 4 × 58 + 39 + 49 + 59 = 232 + 147 =
        // 379.
        assertEquals(4 * 58 + 39 + 49 + 59, quote.getTotalPrice(), 0.001);
        // Each id is followed by a comma, so the string for three items ends in one.
        assertEquals("TH-XBY,TH-KQL,TH-KTL,", quote.getServiceIds());
        assertEquals("http://by.tuhu.cn/baoyang/index.html?pl=1.6L&n=2015&pid=VE-DZ-601", quote.getLinkUrl());

        // At 7 months only the 6-month types are due, so just oil and the oil filter are left.
        assertEquals(Arrays.asList("机油", "机滤"), titles(MaintenanceManager.getInstance()
                .getMaintenance(SourceEnum.SOURCE_THYC, 100, monthsAgo(7))));
        // With 100 km and 1 month nothing is due, and the manager answers null rather than an
        // empty quote.
        assertNull(MaintenanceManager.getInstance().getMaintenance(SourceEnum.SOURCE_THYC, 100, monthsAgo(1)));
    }

    @Test
    public void qccrQuotesOnlyTheSelectedCategories() {
        // 12000 km, 7 months: categories 1 (5000 km) and 2 (10000 km) are selected, 3 (40000 km, 24 months) is not
        MainTenance quote = MaintenanceManager.getInstance().getMaintenance(SourceEnum.SOURCE_QCCR, 12000, monthsAgo(7));
        assertEquals("汽车超人（推荐保养 X3）", quote.getSourceName());
        assertEquals(Arrays.asList("半合成机油 10W-40 1L", "机油滤清器", "空气滤芯"), introductions(quote));
        assertEquals("小保养", quote.getItems().get(0).getTitle());
        assertEquals("http://www.qccr.com/img/qc-oil.png", quote.getItems().get(0).getIconUrl());
        assertEquals(42f, quote.getItems().get(0).getPrice(), 0.001);
        // Again four units of oil plus one of each filter: 4 × 42 + 35 + 45 = 168 + 80 = 248.
        assertEquals(4 * 42 + 35 + 45, quote.getTotalPrice(), 0.001);
        assertEquals("QC-BY1,QC-BY2,", quote.getServiceIds());
        assertEquals("http://www.qccr.com/crby/sub_56012015_1/", quote.getLinkUrl());
        // Below both the mileage and the month thresholds, this source also answers null.
        assertNull(MaintenanceManager.getInstance().getMaintenance(SourceEnum.SOURCE_QCCR, 100, monthsAgo(1)));
    }

    /**
     * Calendar.add moves the year as needed, so 13 months back lands one year and one month
     * earlier; a day past the target month's end is clamped, e.g. 31 March minus one month gives
     * the last day of February.
     */
    private static long monthsAgo(int months) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MONTH, -months);
        return time.getTimeInMillis();
    }

    private static List<String> titles(MainTenance quote) {
        List<String> titles = new ArrayList<>();
        for (MainTenanceItem item : quote.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static List<String> introductions(MainTenance quote) {
        List<String> texts = new ArrayList<>();
        for (MainTenanceItem item : quote.getItems()) {
            texts.add(item.getIntroduction());
        }
        return texts;
    }
}
