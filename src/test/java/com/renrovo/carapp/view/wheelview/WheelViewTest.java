/*
 * Checks that a non-cyclic wheel of six items snaps a slow drag to the nearest row, reports that
 * row to its selection listener, and stops at the last row when dragged past the end.
 */
package com.renrovo.carapp.view.wheelview;

import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renrovo.carapp.view.wheelview.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void slowDragSnapsToNearestRowReportsItAndStopsAtTheEnd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(screen);
        screen.setContentView(wheel);
        wheel.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5"))));
        wheel.setCyclic(false);
        final int[] selected = {-1};
        wheel.setOnItemSelectedListener(index -> selected[0] = index);

        // A drag of 2.4 rows rounds to row 2, and the scroll settles at two row heights, within 1
        // pixel.
        drag(wheel, 2.4f * wheel.itemHeight);
        waitFor(() -> selected[0] != -1);
        assertEquals(2, selected[0]);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(2 * wheel.itemHeight, wheel.totalScrollY, 1);

        selected[0] = -1;
        // From row 2, 20 more rows would pass the end; since the wheel is not cyclic, it stops at
        // index 5, the last of six.
        drag(wheel, 20 * wheel.itemHeight);
        waitFor(() -> selected[0] != -1);
        assertEquals(5, selected[0]);
    }

    /** Moves the finger up by dy in slow steps (no fling), then lifts it. */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 500;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Each step moves dy/4 and comes 300 ms after the last. In the first test that is 2.4
            // rows over 1.2 s, and the lift follows 300 ms after the last step.
            wheel.onTouchEvent(MotionEvent.obtain(t, t + step * 300, MotionEvent.ACTION_MOVE, 10, y - dy * step / 4, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, y - dy, 0));
    }
}
