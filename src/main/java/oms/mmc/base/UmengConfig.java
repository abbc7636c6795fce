/*
 * Holds a process-wide flag that says whether Umeng calls may be made. The flag is built by init
 * from the manifest meta-data. Until init runs, getInstance returns null, so isUmengEnabled and
 * callers that hold the instance fail.
 */
package oms.mmc.base;

import android.content.Context;

import oms.mmc.util.AppRater;
import oms.mmc.util.Logger;

/**
 * 用于管理UmengStatistics
 *
 */
public class UmengConfig {
	static UmengConfig instance = null;

	/**
	 * 是否启用
	 */
	boolean enabled = false;
	private UmengConfig(Context context) {
		// Enabled first requires a UMENG_APPKEY meta-data value that is not null.
		enabled = AppRater.getMetaDataString(context, "UMENG_APPKEY") != null;
		if (enabled) {
			try {
				// The check also needs this SDK class to be loadable; if it is not, the flag is
				// cleared and a message is logged.
				Class.forName("com.umeng.common.net.DownloadingService");
				enabled = true;
			} catch (ClassNotFoundException e) {
				Logger.log("请检查是否加入了友盟的SDK！", e);
				enabled = false;
			}
		}
	}

	public static UmengConfig getInstance() {
		synchronized (UmengConfig.class) {
			if (UmengConfig.instance == null) {
				new NullPointerException("please first init Umeng");
			}
			return UmengConfig.instance;
		}
	}

	/**
	 * Each call builds a new instance from the given context and replaces any earlier one.
	 */
	public static void init(Context context) {
		synchronized (UmengConfig.class) {
			instance = new UmengConfig(context);
		}
	}

	/**
	 * 获取渠道 UMENG_CHANNEL
	 */
	public static String getChannel(Context context) {
		return AppRater.getMetaDataString(context, "UMENG_CHANNEL");
	}

	/**
	 * 获取友盟AppKey
	 */
	public static String getAppKey(Context context) {
		return AppRater.getMetaDataString(context, "UMENG_APPKEY");
	}

	public static boolean isUmengEnabled() {
		return getInstance().enabled;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

}
