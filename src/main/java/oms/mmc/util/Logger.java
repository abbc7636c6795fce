/*
 * A static logger over android.util.Log. Debug output is gated by the debug flag, warnings and
 * errors always go to the Android log, and errors also go through writeFile. The flags and the
 * directory are process-wide static state, so one setup call affects every caller.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

/**
 * 日志工具: 调试信息只在debug时输出, 错误总是写入Android日志,
 * 开启setLogToFile并设置setLogDir后错误也追加到该目录的crash.log里
 */
public final class Logger {
	private static final String TAG = "MMC";
	/** 日志文件名 */
	private static final String LOG_FILE = "crash.log";

	/** 调试模式 */
	public static boolean debug = false;
	private static boolean logToFile = false;
	private static String logDir;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void setLogToFile(boolean toFile) {
		logToFile = toFile;
	}

	public static void setLogDir(String dir) {
		logDir = dir;
	}

	public static String getLogDir() {
		return logDir;
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log(String msg, Throwable tr) {
		if (debug) {
			Log.d(TAG, String.valueOf(msg), tr);
		}
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable tr) {
		error(TAG, msg, tr);
	}

	public static void error(String tag, String msg, Throwable tr) {
		logException(tag, msg, tr);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		// With no throwable, only the message line goes to the file.
		writeFile(tag, msg, null);
	}

	public static void logException(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
		writeFile(tag, msg, tr);
	}

	/** 追加一条错误到日志文件 */
	private static synchronized void writeFile(String tag, String msg, Throwable tr) {
		if (!logToFile || logDir == null) {
			return;
		}
		File dir = new File(logDir);
		// Creating the directory on every write keeps logging working if it was deleted; a failure
		// here shows up as the IOException below.
		dir.mkdirs();
		Writer writer = null;
		try {
			// true opens the file for appending, so earlier entries stay; an entry looks like
			// "<date> MMC: msg", followed by the stack trace when there is one.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, LOG_FILE), true), "UTF-8");
			writer.write(new Date() + " " + tag + ": " + msg + "\n");
			if (tr != null) {
				writer.write(Log.getStackTraceString(tr));
				writer.write("\n");
			}
		} catch (IOException e) {
			// An IOException while writing is only reported to the Android log and never reaches
			// the caller.
			Log.e(TAG, "write log file failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 设备与应用信息: 机型, 系统版本, 包名, 版本名与版本号 */
	@SuppressWarnings("deprecation")
	public static String getDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("model: ").append(Build.MODEL).append("\n");
		sb.append("android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
		sb.append("package: ").append(context.getPackageName());
		// If the package manager cannot find this package, the version lines are left out and the
		// rest is still returned.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sb.append("\nversionName: ").append(info.versionName);
			sb.append("\nversionCode: ").append(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return sb.toString();
	}
}
