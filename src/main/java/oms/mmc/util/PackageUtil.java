/*
 * Looks up PackageInfo for the current or a named package and derives the current app's display
 * label from it.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包信息工具
 * 
 */
public final class PackageUtil {

	/**
	 * 获得当前包的信息
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getCurrentPackageInfo(Context context) {
		return getPackageInfo(context, context.getPackageName());
	}

	/**
	 * 获得指定包的PackageInfo
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageInfo packageinfo = null;
		try {
			// Also requests activities and signatures; an unknown package name is swallowed and
			// yields null, which callers such as showWeixinDialog test for.
			packageinfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
		
		}
		return packageinfo;
	}

	/**
	 * 获取App的名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppLabel(Context context) {
		PackageInfo pi = getCurrentPackageInfo(context);
		// The label is read through PackageManager from the current package's applicationInfo.
		return context.getPackageManager().getApplicationLabel(
				pi.applicationInfo).toString();
	}

}
