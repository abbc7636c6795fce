/*
 * Application that, at startup, sets the crash handler context and enables debug logging only when
 * the package signature's SHA-1 equals a fixed value. It then initialises UmengConfig. When
 * external storage is mounted and an app key exists, it points Logger at a per-key log directory.
 * In non-debug runs with Umeng enabled, it starts an AppStartTask thread whose sendCachedReports
 * passes each cached log file, prefixed with device info, to com.umeng.analytics.a_2.a and deletes
 * it.
 */
package oms.mmc.app;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import oms.mmc.app.analytics.CrashHandler;
import oms.mmc.base.UmengConfig;
import oms.mmc.security.PackageVerifier;
import oms.mmc.util.FileUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.StoragePaths;

public class MMCApplication extends Application {
	static boolean initialized = false;

	protected final void sendCachedReports() {
		String cacheDir = Logger.getLogDir();
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			return;
		}
		File[] cachedFiles = dir.listFiles();
		// listFiles gives null when the path cannot be listed; null and empty both mean nothing to
		// send.
		if (cachedFiles == null || cachedFiles.length == 0) {
			return;
		}
		String deviceInfo = Logger.getDeviceInfo(this);
		for (int i = 0; i < cachedFiles.length; i++) {
			StringBuilder sb = new StringBuilder();
			sb.append(deviceInfo).append("\n");
			try {
				String fileStr = FileUtil.readFileAsString(cachedFiles[i], "UTF-8");
				sb.append(fileStr);
			} catch (IOException e) {
				// An unreadable file is skipped and left on disk, so a later start sees it again.
				continue;
			}
			com.umeng.analytics.a_2.a(this, sb.toString());
			cachedFiles[i].delete();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initialized = true;
		CrashHandler.setContext(this);
		String sign = PackageVerifier.getSignatureSha1(this, getPackageName());
		Logger.setDebug("67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(sign));
		UmengConfig.init(this);
		if (UmengConfig.isUmengEnabled()) {
			com.umeng.analytics.a_2.a(Logger.debug);
		}
		// Without mounted storage, file logging is off and no report thread is started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.setLogToFile(false);
		} else {
			String appKey = UmengConfig.getAppKey(this);
			if (!FileUtil.isEmpty(appKey)) {
				Logger.setLogToFile(true);
				File logDir = new File(StoragePaths.logDir, appKey);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}
				Logger.setLogDir(logDir.getAbsolutePath());
				if (!Logger.debug && UmengConfig.isUmengEnabled()) {
					new Thread(new AppStartTask(this)).start();
				}
			}
		}
	}
}
