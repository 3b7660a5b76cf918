/*
 * Starts UploadService whenever a broadcast with the action COM.RENROVO.CARAPP.HEART_ACTION_BEAT
 * arrives. Broadcasts with any other action are ignored.
 */
package com.renrovo.carapp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.carapp.ui.service.UploadService;
import com.renrovo.library.util.LogUtils;

/**
 * 统计服务广播监听器
 */
public class UploadLogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("COM.RENROVO.CARAPP.HEART_ACTION_BEAT")){
            // 启动服务
            LogUtils.debug("准备启动上传服务");
            // The intent and the start call use the application context from MyApplication, not
            // the context passed to onReceive.
            Intent startIntent = new Intent(MyApplication.getContext(), UploadService.class);
            MyApplication.getContext().startService(startIntent);
        }

    }

}
