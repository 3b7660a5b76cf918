/*
 * Timer task that animates a fling on the wheel. On each run it moves the wheel by a distance
 * taken from a velocity that decays toward zero, then sends message 1000 so the view redraws. Once
 * the speed is 20 or less, it cancels the schedule and sends 2000 so the view can settle on an
 * item. The task reads and writes the wheel's totalScrollY, which the smooth-scroll task also
 * changes.
 */
package com.renrovo.carapp.view.wheelview;

import java.util.TimerTask;

/**
 * Gradual slide task
 * 渐进滑动任务
 */
final class FlingTask extends TimerTask {
	//拖动速度
    float currentVelocity;
    //初始拖动速度
    final float initialVelocity;
    
    final WheelView wheelView;

    FlingTask(WheelView view, float velocity) {
        this.wheelView = view;
        this.initialVelocity = velocity;
        // Marks the first run as still pending. run() then caps the starting velocity at ±2000.
        this.currentVelocity = Integer.MAX_VALUE;//定义为最大int值,避免相互影响
    }

    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;

                } else {
                    currentVelocity = -2000F;
                }

            } else {
                currentVelocity = initialVelocity;
            }

        }

        // The first test is always true, since an absolute value is never below zero. So this
        // branch fires once the speed is 20 or less.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {

            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);

        } else {
            // This is the pixel step for one run. For example, a velocity of 2000 gives
            // 2000*10/1000 = 20 px, and a velocity of 150 gives 1 px.
            int distance = (int) ((currentVelocity * 10F) / 1000F);//换算出实际的dis

            /*原理
             *根据拖动速度换算出初始的位置,从而进行处理
             */
            //最新位置
            wheelView.totalScrollY = wheelView.totalScrollY - distance;
            //非循环
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.itemHeight;
                //最顶部位置
                float top = (-wheelView.initPosition) * itemHeight;
                //最底部位置
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;

                // If the new position comes within 0.3 of an item of an edge, that edge is moved
                // to the position before this step. The check below then pins the wheel there.
                if (wheelView.totalScrollY - itemHeight * 0.3 < top) {
                    top = wheelView.totalScrollY + distance;

                } else if (wheelView.totalScrollY + itemHeight * 0.3 > bottom) {
                    bottom = wheelView.totalScrollY + distance;
                }

                // Past an edge, the position is pinned and the velocity is set to ±40, which
                // reverses direction. After the 20-unit decay below it becomes ±20, so the next
                // run stops the fling.
                if (wheelView.totalScrollY <= top) {
                    currentVelocity = 40F;
                    wheelView.totalScrollY = (int) top;

                } else if (wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY = (int) bottom;
                    currentVelocity = -40F;
                }
            }

            // Speed drops by 20 toward zero on each run. For example, 2000 needs 99 runs to reach
            // 20.
            if (currentVelocity < 0.0F) {
                currentVelocity = currentVelocity + 20F;

            } else {
                currentVelocity = currentVelocity - 20F;
            }

            wheelView.handler.sendEmptyMessage(1000);
        }
    }
}
