/*
 * Reports whether an active network exists and is available; a null context or a missing
 * ConnectivityManager counts as no network.
 */
package oms.mmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @ClassName: NetworkUtil
 * @Description: 网络判断工具类
 */
public final class NetworkUtil {
	
	/**
	 * 判断网络是否可用
	 *
	 * @param context
	 * @return true:有，false:没有
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkinfo = null;
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// 获取不到ConnectivityManager时视为无网络
		} else {
			networkinfo = cm.getActiveNetworkInfo();
		}
		if (networkinfo == null) {
			return false;
		}
		// With an active network, the answer is NetworkInfo.isAvailable rather than whether it is
		// connected.
		return networkinfo.isAvailable();
	}

}
