/*
 * Checks the car type chooser end to end: brands grouped by first letter, the hot-brand grid, the
 * letter bar's jump and floating letter, and the series dialog. The test taps a series and expects
 * the activity to finish with result code 2 and a CarBrandSP holding the chosen ids and names.
 * Brand rows are read by drawing each adapter position past the list's header views.
 */
package com.renrovo.carapp.ui.maintenance;

import static com.renrovo.carapp.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarBrandSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseCarTypeActivityTest {

    @Test
    public void brandsByLetterHotGridLetterBarAndSeriesChoiceReturnsCarType() {
        ChooseCarTypeActivity activity = Robolectric.buildActivity(ChooseCarTypeActivity.class).setup().get();
        ListView brands = activity.findViewById(R.id.lv_carbrand);
        List<String> rows = new ArrayList<>();
        for (int i = brands.getHeaderViewsCount(); i < brands.getAdapter().getCount(); i++) {
            // Only the first brand of each letter shows that letter, so the row text becomes, for
            // example, "B 宝马" and then just "奔驰".
            rows.add(String.join(" ", visibleTexts(brands.getAdapter().getView(i, null, brands))));
        }
        assertEquals(Arrays.asList("A 奥迪", "B 宝马", "奔驰", "本田", "别克", "C 长安", "D 大众", "F 丰田", "福特",
                "R 日产", "X 现代"), rows);
        GridView hot = activity.findViewById(R.id.gv_hot);
        List<String> hotNames = new ArrayList<>();
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            hotNames.add(visibleTexts(hot.getAdapter().getView(i, null, hot)).get(0));
        }
        // The hot grid keeps its own order, not the alphabetical one, so index 2 is 奥迪.
        assertEquals(Arrays.asList("大众", "宝马", "奥迪", "别克", "本田", "奔驰", "现代", "日产", "丰田", "福特"), hotNames);

        // touching "B" on the letter bar brings the first B brand to the top and floats its letter
        View bar = activity.findViewById(R.id.sb_letter);
        long t = SystemClock.uptimeMillis();
        // The bar is taken as 26 equal letter slots; 1.5 slots down is the middle of the second
        // slot, B, so a 520 px bar gives y = 30.
        float y = bar.getHeight() * 1.5f / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 counts the list's header view, so the first B brand, 宝马, is now at the top.
        assertEquals(2, brands.getFirstVisiblePosition());
        // the screen's own floating letter sits beside the list; each brand row has the same ids
        View floating = ((ViewGroup) brands.getParent()).getChildAt(1);
        assertEquals(R.id.rl_index, floating.getId());
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("B", ((TextView) floating.findViewById(R.id.tv_index)).getText().toString());

        // Tapping hot index 2 opens the series dialog for 奥迪.
        shadowOf(hot).performItemClick(2);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("奥迪"));

        // Position 7, one header plus six rows, is "D 大众".
        shadowOf(brands).performItemClick(7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("大众", "上汽大众", "朗逸", "帕萨特", "一汽-大众", "速腾"),
                visibleTexts(dialog.getWindow().getDecorView()));
        ViewGroup types = dialog.findViewById(R.id.ll_series);
        // Child 1 of ll_series is the second type section, 一汽-大众; its first series is 速腾.
        shadowOf((ListView) types.getChildAt(1).findViewById(R.id.lv_series)).performItemClick(0);

        // Result code 2 is the code MaintenanceListActivityTest's chooseCar hands back as well.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        CarBrandSP car = shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_KEY_CAR_TYPE");
        assertEquals(Arrays.asList(6, "大众", 1, "一汽-大众", 603, "速腾"), Arrays.asList(car.getBrandId(), car.getBrandName(),
                car.getTypeId(), car.getTypeName(), car.getSeriesId(), car.getSeriesName()));
    }
}
