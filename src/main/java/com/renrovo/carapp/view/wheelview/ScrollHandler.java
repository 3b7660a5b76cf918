/*
 * Runs wheel actions on the handler's looper thread, so the timer tasks do no view work
 * themselves. Message 1000 redraws, 2000 starts the settle scroll after a fling, and 3000 reports
 * the selected item. Any other code is ignored.
 */
package com.renrovo.carapp.view.wheelview;

import android.os.Handler;
import android.os.Message;

/**
 * Sliding controller
 * 滑动控制类
 */
final class ScrollHandler extends Handler {

    final WheelView wheelView;

    ScrollHandler(WheelView view) {
        this.wheelView = view;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://刷新
                wheelView.invalidate();
                break;
            case 2000://渐进滑动结束
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;

            case 3000://滑动结束
                wheelView.onItemSelected();
                break;

            default:
                break;
        }
    }
}
