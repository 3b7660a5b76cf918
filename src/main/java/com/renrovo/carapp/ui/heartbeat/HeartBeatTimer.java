/*
 * Schedules a repeating wakeup alarm that broadcasts a fixed heartbeat action once an hour.
 * getInstance lazily creates one shared instance, whose constructor fixes the first trigger time,
 * the interval and the PendingIntent. start cancels any alarm set with that PendingIntent before
 * setting the repeating one, and stop cancels it.
 */
package com.renrovo.carapp.ui.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.library.util.LogUtils;

/**
 * 使用AlarmManager 定时触发发送心跳
 * 定时时间为默认 1小时
 */
public class HeartBeatTimer {

    private static final String TAG = HeartBeatTimer.class.getSimpleName();

    /**
     * 心跳间隔时间，如果一个小时，应该是3600000，因为这里是毫秒数
     */
    private final long intervalMillis;

    /**
     * 首次触发时间（创建实例时的开机后经过毫秒数）
     */
    private final long startElapsed;

    private Intent beatIntent;

    private PendingIntent pendingIntent;

    private AlarmManager alarmManager;

    //单例类，同一进程中仅允许一个实例
    private static HeartBeatTimer instance = null;

    /**
     * 1小时
     */
    public HeartBeatTimer() {
        // Elapsed time since boot at construction; start passes it as the first trigger time, and
        // because the field is final it stays the same on later starts.
        startElapsed = SystemClock.elapsedRealtime();
        intervalMillis = AlarmManager.INTERVAL_HOUR;
        beatIntent = new Intent("COM.RENROVO.CARAPP.HEART_ACTION_BEAT");
        // Request code 999 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
        // action; start and stop then share this one object, so the cancel matches the alarm that
        // was set.
        pendingIntent = PendingIntent.getBroadcast(MyApplication.getContext(), 999, beatIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager)MyApplication.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    public static HeartBeatTimer getInstance() {
        if (instance == null) {
            instance = new HeartBeatTimer();
        }
        return instance;
    }

    /**
     * 定时器启动
     */
    public void start() {
        stop();
        LogUtils.verboseTagged(TAG, "\u542f\u52a8\u5b9a\u65f6\u4efb\u52a1");
        //每隔1小时发送相同的PendingIntent
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startElapsed, intervalMillis, pendingIntent);
    }

    /**
     * 定时器停止
     */
    public void stop() {
        LogUtils.verboseTagged(TAG, "\u5173\u95ed\u5b9a\u65f6\u4efb\u52a1");
        alarmManager.cancel(pendingIntent);
    }

}
