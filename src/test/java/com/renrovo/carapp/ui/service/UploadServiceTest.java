/*
 * Follows logged points from BuriedPointLogger's file to the server through UploadService. Each
 * saved point becomes one JSON line in LOG_PATH. Starting the service removes that log and leaves
 * the points in BAK_PATH until the upload ends; on success the backup is gone and the service
 * stops itself. When the upload fails, the backup's lines go back into the log beside any saved
 * meanwhile. The other cases check what starts the service: a full log, the hourly heartbeat
 * alarm, and the search button in debug mode.
 */
package com.renrovo.carapp.ui.service;

import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.R;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.entity.BuriedPoint;
import com.renrovo.carapp.entity.PhoneInfo;
import com.renrovo.carapp.ui.heartbeat.HeartBeatTimer;
import com.renrovo.carapp.ui.main.HomeActivity;
import com.renrovo.carapp.ui.receiver.UploadLogReceiver;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File log = new File(BuriedPointLogger.LOG_PATH);
    private final File bak = new File(BuriedPointLogger.BAK_PATH);
    /**
     * A per-run number written into the points so the test can find its own points in the record
     * file. For example, a nanoTime of 123456789012 gives 789012.
     */
    private final int marker = (int) (System.nanoTime() % 1000000);

    @Before
    @After
    public void clearLog() {
        log.delete();
        bak.delete();
    }

    @Test
    public void loggedPointsReachServerOrReturnToLogWhenUploadFails() throws Exception {
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(1, marker, -1));
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBrandBuriedPoint(7, 6, marker, 2));
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        for (String line : lines) {
            assertTrue(line, JSON.parseObject(line, BuriedPoint.class).getTime() > 0);
        }
        // Two short lines must not start an upload.
        assertNull(shadowOf(app).getNextStartedService());

        // The log is already gone when startCommand returns; the backup and the service's stop
        // follow later.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
        assertFalse(log.exists());
        waitFor(() -> !bak.exists() && shadowOf(service).isStoppedBySelf());
        // The file named by the CLICK_RECORD_FILE environment variable holds one JSON record per
        // line. The last one is this upload, with the points as its body and the phone info as its
        // header.
        List<String> records = Files.readAllLines(new File(System.getenv("CLICK_RECORD_FILE")).toPath());
        JSONObject record = JSON.parseObject(records.get(records.size() - 1));
        List<BuriedPoint> sent = JSON.parseArray(record.getString("body"), BuriedPoint.class);
        // Points keep their saved order: the plain point carries marker as id, and the brand point
        // carries it as brandId.
        assertEquals(marker, sent.get(0).getData().get("id"));
        assertEquals(marker, sent.get(1).getData().get("brandId"));
        assertEquals("YOUR_APP_ID", JSON.parseObject(record.getString("header"), PhoneInfo.class).getAppid());

        // offline: the upload fails and the points go back, joined with one logged meanwhile
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(2, marker, -1));
        TestMyApplication.setNetworkConnected(app, false);
        // Created without startCommand, so onStartCommand can be called directly with a null
        // intent once the network is off.
        UploadService failing = Robolectric.buildService(UploadService.class).create().get();
        failing.onStartCommand(null, 0, 2);
        // Saved after the log was taken, so it starts a new log.
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(3, marker, -1));
        waitFor(() -> !bak.exists());
        // A failed upload must not stop the service.
        assertFalse(shadowOf(failing).isStoppedBySelf());
        String kept = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The returned type 2 and the new type 3 must end up in the same log.
        assertTrue(kept, kept.contains("\"type\":2") && kept.contains("\"type\":3"));
    }

    @Test
    public void fullLogStartsUpload() throws Exception {
        try (FileWriter out = new FileWriter(log)) {
            for (int i = 0; i < 1024; i++) {
                // Each line is i zero-padded to 99 digits plus a newline, 100 bytes, so 1024 lines
                // make 102400 bytes before the next save.
                out.write(String.format("%099d\n", i));
            }
        }
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(1, marker, -1));
        // Saving onto a log that large must start UploadService.
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void heartbeatAlarmAndDebugSearchStartUpload() {
        // HeartBeatTimer is a process-wide singleton: after an earlier test in this JVM it keeps that test's
        // Application and AlarmManager, so the alarm that MyApplication (re)started is read from the timer itself.
        AlarmManager alarms = ReflectionHelpers.getField(HeartBeatTimer.getInstance(), "alarmManager");
        // The scheduled heartbeat repeats every hour.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        shadowOf(alarms).fireAlarm(alarm);
        // Runs what the fired alarm queued on the main thread, which must start the upload.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A broadcast with this action reaches UploadLogReceiver but must start nothing.
        app.sendBroadcast(new Intent("COM.RENROVO.CARAPP.OTHER").setComponent(new ComponentName(app, UploadLogReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean debugMode = ServerConfig.debugMode;
        // The flag is static, so it is set only around the click and restored in finally, even if
        // the click throws.
        ServerConfig.debugMode = true;
        try {
            home.findViewById(R.id.rl_search).performClick();
        } finally {
            ServerConfig.debugMode = debugMode;
        }
        assertEquals(UploadService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }
}
