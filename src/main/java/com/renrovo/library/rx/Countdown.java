/*
 * Builds a countdown that emits from time down to 0, one value per second. The first value comes
 * immediately, and emissions are delivered on the Android main thread.
 */
package com.renrovo.library.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时
 */
public class Countdown {
    /*创建一个倒计时观察者*/
    public static Observable<Integer> startCountdown(int time) {
        // A negative time is clamped to 0, so only a single 0 is emitted.
        if (time < 0) {
            time = 0;
        }


        // For time 3, ticks 0,1,2,3 map to 3,2,1,0, and take(4) then completes the stream.
        return Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()) //设置此 Observable 调用相关操作符和等待数据源发射数据时应该使用的 Scheduler
                .observeOn(AndroidSchedulers.mainThread()) //设置此 Observable 对象的订阅者们应该使用的 Scheduler
                .map(CountdownMapper.create(time))
                .take(time + 1);
    }

    static Integer subtractElapsed(int time, Long elapsed) {
        return time - elapsed.intValue();
    }
}
