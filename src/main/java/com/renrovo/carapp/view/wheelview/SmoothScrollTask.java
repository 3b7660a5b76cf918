/*
 * Timer task that eases the wheel by a given pixel offset. Each run moves it a tenth of the
 * remaining distance, at least 1 px, and sends 1000 to redraw. When 1 px or less remains, or a
 * non-looping wheel reaches an edge, it cancels the schedule and sends 3000 so the selection gets
 * reported.
 */
package com.renrovo.carapp.view.wheelview;

import java.util.TimerTask;

/**
 * Smoothly slide the timer task
 * 平滑滑动的定时任务
 */
final class SmoothScrollTask extends TimerTask {
	
    int step;//单步长度
    int initialOffset;//起初偏移值
    int remainingDistance;//剩余距离
    
    final WheelView wheelView;

    SmoothScrollTask(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.initialOffset = offset;//起始偏移值
        // Sentinel for the first run, which replaces it with initialOffset.
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;

    }

    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialOffset;
        }

        //计算算单步要偏移的量
        this.step = (int) (remainingDistance * 0.1F);
        if (step == 0) {
            if (remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        //避免越过(这个虽然可以忽略不计,但是还是避免一下)
        if (Math.abs(remainingDistance) <= 1) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(3000);
        } else {
            //滑动
            wheelView.totalScrollY = wheelView.totalScrollY + step;
            //非无限制的情况,过顶和过低处理
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.itemHeight;
                float top = (-wheelView.initPosition) * itemHeight;//获取最顶部的坐标值
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;//获取最底部的坐标值
                // Reaching an edge, even exactly, undoes this step so the position stays inside
                // the item range, then ends the scroll.
                if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY = wheelView.totalScrollY - step;
                    wheelView.cancelFuture();//结束
                    wheelView.handler.sendEmptyMessage(3000);//发送消息
                    return;//退出
                }
            }

            wheelView.handler.sendEmptyMessage(1000);
            // Runs only after a normal step, so the loop ends when the remaining distance reaches
            // ±1 or 0.
            remainingDistance -= step;
        }
    }
}
