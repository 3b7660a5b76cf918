/*
 * Android application class that keeps a static Context, used for example by ApiClient's network
 * check. At startup it initializes logging, folders, image loading, the Baidu map SDK and the
 * heartbeat timer.
 */
package com.renrovo.carapp.app;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.util.FileUtils;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.library.util.LogUtils;

public class MyApplication extends Application {

    private static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before the other steps, so getContext returns null only before
        // onCreate has run.
        context = this;
        LogUtils.initLogger(ServerConfig.testMode);
        // 创建文件夹
        FileUtils.createDirs();
        // 图片加载
        ImageLoaderHelper.init(this);
        // 百度地图
        SDKInitializer.initialize(this);
        // 心跳
        com.renrovo.carapp.ui.heartbeat.HeartBeatTimer.getInstance().start();
    }

    public static Context getContext() {
        return context;
    }
}
