/*
 * Turns a fling gesture into a wheel scroll by passing only its vertical velocity to the wheel
 * view. Horizontal velocity is ignored.
 */
package com.renrovo.carapp.view.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture Monitor
 * 手势监听器
 */
final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    FlingListener(WheelView view) {
        this.wheelView = view;
    }

    /**
     * Returning true marks the fling as consumed.
     */
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
