/*
 * Runnable that passes the wheel's current item index to its selection listener. That listener
 * field must be non-null when it runs.
 */
package com.renrovo.carapp.view.wheelview;

/**
 * External notification thread
 * 外部通知线程
 */
final class SelectedNotifier
        implements Runnable {

    final WheelView wheelView;
    
    SelectedNotifier(WheelView view) {
        this.wheelView = view;
    }

    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
