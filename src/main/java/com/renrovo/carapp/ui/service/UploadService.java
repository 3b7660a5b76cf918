/*
 * Uploads the buried-point log at BuriedPointLogger.LOG_PATH each time the service is started and
 * that file exists. uploadLogFile turns the phone info into JSON and reads the log through
 * BuriedPointLogger. uploadLog then sends both through serviceItemApi.uploadClickRecord. A reply
 * with code 0 deletes the file at BAK_PATH and stops the service. A null reply, any other code, or
 * an error calls restoreBackup, which moves the backup back to LOG_PATH for a later start.
 */
package com.renrovo.carapp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.model.base.BaseResultModel;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.LogUtils;

import java.io.File;

/**
 * 上传统计服务
 */
public class UploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("UploadService->onStartCommand()");
        File logFile = new File(BuriedPointLogger.LOG_PATH);
        // With no log file there is nothing to send, and the service keeps running, because
        // stopSelf is only reached after a successful upload.
        if (logFile.exists()) {
            LogUtils.debug("准备上传文件");
            uploadLogFile(logFile);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传日志文件
     *
     * @param logFile 日志文件
     */
    private void uploadLogFile(File logFile) {
        // 手机信息头
        String phoneInfoStr = JsonUtils.toJson(BuriedPointLogger.collectPhoneInfo(this));
        // 日志数据
        String logData = BuriedPointLogger.readAndRenameLog(logFile);
        // 执行上传
        this.uploadLog(phoneInfoStr, logData);
    }

    /**
     * 上传日志文件到服务器
     *
     * @param fileData 文件数据
     */
    public void uploadLog(String phoneInfo, String fileData) {
        LogUtils.debug("上传文件");
        ApiHolder.getInstance().serviceItemApi.uploadClickRecord(phoneInfo, fileData, new ResultCallback<BaseResultModel>() {
            @Override
            public void onNext(BaseResultModel result) {
                // Only code 0 counts as success. For example, a reply with code 1 goes to
                // restoreBackup just as a network error does.
                if (result != null && result.getCode() == 0) {
                    LogUtils.debug("上传成功");
                    File bakFile = new File(BuriedPointLogger.BAK_PATH);
                    if (bakFile.exists()) {
                        bakFile.delete();
                    }
                    stopSelf();
                } else {
                    LogUtils.debug("上传失败");
                    restoreBackup();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                restoreBackup();
            }
        });
    }


    /**
     * Does nothing when no backup exists. When a log is already present at LOG_PATH, both files go
     * to restoreLogFromBackup instead of renaming the backup over the log.
     */
    private void restoreBackup() {
        File logFile = new File(BuriedPointLogger.LOG_PATH);
        File bakFile = new File(BuriedPointLogger.BAK_PATH);
        // 备份文件转换为日志文件
        if (bakFile.exists()) {
            if (logFile.exists()) {
                BuriedPointLogger.restoreLogFromBackup(logFile, bakFile);
            } else {
                bakFile.renameTo(logFile);
                bakFile.delete();
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service only runs through startService.
        return null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

}
