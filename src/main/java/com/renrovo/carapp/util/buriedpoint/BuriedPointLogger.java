/*
 * Records tracking events as one JSON line each in a log file and hands the batch off for upload.
 * saveBuriedPoint appends an event built by createBuriedPoint or createBrandBuriedPoint, and
 * starts UploadService once the log reaches 100 KiB. readAndRenameLog moves the log to the backup
 * path and returns its events as one JSON array. restoreLogFromBackup appends a backup's bytes
 * onto a log file and removes the backup. collectPhoneInfo separately gathers device, app and
 * network details into a PhoneInfo.
 */
package com.renrovo.carapp.util.buriedpoint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.carapp.util.FileUtils;
import com.renrovo.carapp.entity.BuriedPoint;
import com.renrovo.carapp.entity.PhoneInfo;
import com.renrovo.carapp.ui.service.UploadService;
import com.renrovo.library.util.SdkVersionNames;
import com.renrovo.library.util.DeviceUtils;
import com.renrovo.library.util.DisplayUtils;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BuriedPointLogger {

	public static final String LOG_PATH = FileUtils.logDir
			+ File.separator + "upload_log_bp.log";
	public static final String BAK_PATH = FileUtils.logDir
			+ File.separator + "upload_log_bp.bak";


	public static PhoneInfo collectPhoneInfo(Context context) {
		PhoneInfo phoneInfo = new PhoneInfo();
		phoneInfo.setBrand(DeviceUtils.getBrand());
		phoneInfo.setType(DeviceUtils.getModel());
		phoneInfo.setImsi(DeviceUtils.getImsi(context));
		phoneInfo.setImei(DeviceUtils.getImei(context));
		phoneInfo.setPhone(DeviceUtils.getPhoneNumber(context));
		phoneInfo.setvCode(DeviceUtils.getVersionCode(context) + "");
		phoneInfo.setvName(DeviceUtils.getVersionName(context));
		phoneInfo.setNetwork(NetworkUtil.getNetworkType(context));
		phoneInfo.setOs(SdkVersionNames.getSdkVersionName(Build.VERSION.SDK_INT));
		phoneInfo.setResolution(DisplayUtils.getScreenSize(context));
		phoneInfo.setMno(DeviceUtils.getOperator(context));
		phoneInfo.setChannel(DeviceUtils.getMetaData(context, "BaiduMobAd_CHANNEL"));
		phoneInfo.setAppid("YOUR_APP_ID");
		phoneInfo.setDeviceId(DeviceUtils.getDeviceId(context));
		return phoneInfo;
	}

	public static boolean saveBuriedPoint(BuriedPoint bp) {
		File log = new File(LOG_PATH);
		// If the log file cannot be created, the event is dropped and false is returned without
		// trying to append.
		if (!log.exists()) {
			try {
				log.createNewFile();
			} catch (IOException e) {
				LogUtils.error(e);
				return false;
			}
		}

		boolean appended = FileUtils.appendToFile(LOG_PATH,
				JsonUtils.toJson(bp) + "\n");

		// The size check runs only after a successful append, so a failed write never starts the
		// upload service.
		if (appended && isLogOversized()) {
			Intent intent = new Intent(MyApplication.getContext(),
					UploadService.class);
			MyApplication.getContext().startService(intent);
		}
		return appended;
	}

	private static boolean isLogOversized() {
		boolean over = false;
		File log = new File(LOG_PATH);
		try {
			// The threshold is 100 * 1024 = 102400 bytes. A size error is logged and treated as
			// not oversized.
			if (FileUtils.getFileSize(log) >= 100 * 1024) {
				over = true;
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return over;
	}

	public static BuriedPoint createBuriedPoint(int type, int id, int sId) {
		BuriedPoint bp = new BuriedPoint(type);
		bp.setTime(System.currentTimeMillis());
		Map<String, Object> data = new HashMap<String, Object>();
		// -1 marks an absent id: createBuriedPoint(3, 7, -1) gives data {id=7} with no sId key.
		if (id != -1) {
			data.put("id", id);
		}
		if (sId != -1) {
			data.put("sId", sId);
		}
		bp.setData(data);
		return bp;
	}
	
	public static BuriedPoint createBrandBuriedPoint(int type, int sId, int brandId, int seriesId) {
		BuriedPoint bp = new BuriedPoint(type);
		bp.setTime(System.currentTimeMillis());
		Map<String, Object> data = new HashMap<String, Object>();
		if (sId != -1) {
			data.put("sId", sId);
		}
		if (brandId != -1) {
			data.put("brandId", brandId);
		}
		if (seriesId != -1) {
			data.put("seriesId", seriesId);
		}
		bp.setData(data);
		return bp;
	}

	/**
	 * <pre>
	 * 将备份文件的内容写回日志文件，并删除备份
	 * </pre>
	 */
	public static void restoreLogFromBackup(File file, File bakFile) {
		// Both files must exist; otherwise nothing is copied and the backup is left as it is.
		if (!file.exists() || !bakFile.exists()) {
			return;
		}

		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			// The log is opened in append mode, so the backup bytes land after the events already
			// in the log.
			outChannel = new FileOutputStream(file, true).getChannel();
			inChannel = new FileInputStream(bakFile).getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(1024 * 8);
			// flip readies the filled buffer for writing and clear readies it for the next read,
			// so each pass copies at most 8 KiB.
			while (inChannel.read(buffer) != -1) {
				buffer.flip();
				outChannel.write(buffer);
				buffer.clear();
			}
			inChannel.close();

			// The backup is deleted only after the whole copy has finished without an IOException.
			bakFile.delete();
		} catch (IOException e) {
			LogUtils.error(e);
		} finally {
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (IOException e) {
					LogUtils.error(e);
				}
			}
			if (outChannel != null) {
				try {
					outChannel.close();
				} catch (IOException e) {
					LogUtils.error(e);
				}
			}
		}
	}

	/**
	 * <pre>
	 * 将日志重命名为备份文件，读取其中的埋点并以JSON返回
	 * </pre>
	 */
	public static String readAndRenameLog(File file) {
		// An older backup is deleted first, so the backup holds only the events of the log being
		// renamed.
		File bak = new File(BAK_PATH);
		if (bak.exists()) {
			bak.delete();
		}
		file.renameTo(bak);
		file.delete();

		BufferedReader reader = null;
		List<BuriedPoint> bps = new ArrayList<BuriedPoint>();
		try {
			reader = new BufferedReader(new FileReader(bak));
			String line;

			while ((line = reader.readLine()) != null) {
				// Empty lines are skipped. Every other line must be one JSON-encoded BuriedPoint
				// as written by saveBuriedPoint.
				if (StringUtils.isNotEmpty(line)) {
					BuriedPoint bp = JsonUtils.fromJson(line, BuriedPoint.class);
					bps.add(bp);
				}
			}
			reader.close();

			return JsonUtils.toJson(bps);
		} catch (IOException e) {
			LogUtils.error(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.error(e);
				}
			}
		}
		// Reached only after an IOException while reading the backup; in that case the backup
		// stays on disk.
		return "";
	}
}
