/*
 * Static helpers that offer a store-rating prompt and a WeChat follow prompt, open the market, a
 * browser or a WeChat link, and build a feedback link from device details. showRatingDialog and
 * showWeixinDialog read SharedPreferences flags and counters to decide whether to show an
 * AlertDialog. Its buttons go to the Rating and Weixin listener classes, which call back into
 * openMarket, markRated or openWeChatUrl and then the caller's listener. The rated flag sits in
 * the default preferences under a per-package key; the follow flag sits in its own per-package
 * preferences file.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

import oms.mmc.R;

/**
 * 评分对话窗
 * 
 * 
 */
public final class AppRater {

	/**
	 * 获取在AndroidManifest中添加的Meta-Data参数,只能获取String类型的
	 * 
	 * @param context
	 *            上下文
	 * @param metaData
	 *            meta-data 名称
	 */
	public static String getMetaDataString(Context context, String metaData) {
		String result = null;
		// Any failure, such as a package lookup error or an app with no meta-data bundle, is
		// swallowed and the result stays null.
		try {
			final ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(metaData);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取MID的链接
	 * 
	 * @param mid
	 * @param channel
	 *            渠道
	 */
	public static String buildFeedbackUrl(Context context, String mid,
			String channel) {
		StringBuilder sb = new StringBuilder();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 获取当前版本的版本号
		PackageInfo mPackageInfo = null;
		try {
			PackageManager mPackageManager = context.getPackageManager();
			mPackageInfo = mPackageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String imei = null;
		// getDeviceId can throw a SecurityException without the phone permission; the IMEI then
		// stays null and its slot is left empty.
		try {
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}

		String phoneNumber = null;
		try {
			phoneNumber = tm.getLine1Number();
		} catch (Exception e) {
		}
		String model = Build.MODEL; // 手机型号
		String version = Build.VERSION.RELEASE; // android系统版本号

		// Fields are joined as #model#versionName#release##imei#mid, and a missing value leaves
		// its slot empty; e.g. model X1, version 2.0, release 9, no IMEI and mid 42 give
		// "#X1#2.0#9###42".
		sb.append("#");
		if (!FileUtil.isEmpty(model)) {
			sb.append(model);
		}
		sb.append("#");
		if(mPackageInfo != null) {
			sb.append(mPackageInfo.versionName);
		}
		sb.append("#");
		if (!FileUtil.isEmpty(version)) {
			sb.append(version);
		}
		sb.append("#");

		sb.append("#");
		if (!FileUtil.isEmpty(imei)) {
			sb.append(imei);
		}
		sb.append("#");
		if (mid != null) {
			sb.append(mid);
		}
		// A null or empty channel becomes "other"; the joined string's bytes, in the platform
		// default charset, go through Encoder.encode before entering the path.
		return "http://m.appvendor.example/Index/message/channel/"
				+ ((FileUtil.isEmpty(channel)) ? "other" : channel)
				+ "/mid/"
				+ oms.mmc.security.Encoder.encode(sb.toString().getBytes())
				+ "/theme/common/OPEN_SUCCESS";
	}

	/**
	 * 打开应用市场
	 * 
	 * @param context
	 *            上下文
	 */
	public static void openMarket(Context context) {
		// Marked first, so even when no market app handles the intent and the exception is
		// swallowed, the rating prompt is not offered again.
		markRated(context);
		String url = "market://details?id=" + context.getPackageName();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			context.startActivity(intent);
		} catch (Exception ignored) {
		}
	}

	/**
	 * 弹出评分对话框
	 * 
	 * @param activity
	 *            Activity
	 * @param cancelListener
	 *            结束后监听事件
	 */
	public static boolean showRatingDialog(final Activity activity,
			final DialogInterface.OnClickListener cancelListener) {
		boolean result = true;

		/**
		 * 读取配置参数
		 */
		String rated_key = getRatedKey(activity);
		SharedPreferences prefer = PreferenceManager
				.getDefaultSharedPreferences(activity);
		int showRatingTimes = 1;

		if (prefer.getBoolean(rated_key, false)) {
			// 已经评分了
			result = false;
		} else {
			// The threshold is drawn once, from 1 to 4, and persisted, so it stays the same across
			// launches.
			final int mustLaunchTimes = prefer
					.getInt("pingfen_random_times", -1);

			if (mustLaunchTimes == -1) {
				// 生成1-4随机数
				showRatingTimes = new Random().nextInt(4) + 1;
				prefer.edit().putInt("pingfen_random_times", showRatingTimes)
						.commit();
			} else {
				showRatingTimes = mustLaunchTimes;
			}
			// Each call below the threshold bumps the counter and returns false. With a threshold
			// of 3, calls one to three count 1, 2, 3 and the fourth shows the dialog. From then on
			// the counter is no longer bumped, so every call shows the dialog until a button sets
			// the rated flag.
			int currentTimes = prefer.getInt("pingfen_times", 0);
			if (currentTimes < showRatingTimes) {
				// 记录次数
				currentTimes++;
				prefer.edit().putInt("pingfen_times", currentTimes).commit();
				result = false;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.dialog_title));
				builder.setIcon(R.drawable.mmc_ic_pinfen);
				builder.setMessage(activity.getString(R.string.rating_message));

				// Both buttons end in markRated, the positive one through openMarket, so one tap
				// of either stops later prompts.
				builder.setPositiveButton(activity.getString(R.string.dialog_confirm),
						new RatingPositiveListener(activity, cancelListener));
				builder.setNegativeButton(activity.getString(R.string.dialog_cancel),
						new RatingNegativeListener(activity, cancelListener));
				builder.create().show();
			}

		}

		return result;
	}

	/**
	 * 打开微信
	 * 
	 * @param context
	 * @param url
	 *            微信关注的URL
	 * @param isOpenDialog
	 *            如果微信没有打开，是否显示提示
	 * @return
	 */
	public static boolean openWeChatUrl(Context context, String url,
			boolean isOpenDialog) {
		boolean weixin = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.tencent.mm");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			// Launch failures such as a missing app land here: the method returns false and shows
			// the toast only when isOpenDialog is true.
			weixin = false;
			if (isOpenDialog)
				Toast.makeText(context, context.getString(R.string.wechat_open_failed),
						Toast.LENGTH_LONG).show();
			Logger.error(e.getMessage(), e);
		}
		return weixin;
	}

	/**
	 * 获取微信的prefName
	 * 
	 * @param context
	 * @return
	 */
	public static String getWeixinPrefName(Context context) {
		return "wei_xin_" + context.getPackageName();
	}

	/**
	 * 弹出关注微信窗，不是每次都弹
	 * 
	 * @param activity
	 * @param cancelListener
	 * @return true 弹出了一个对话框
	 */
	public static boolean showWeixinDialog(final Activity activity,
			final DialogInterface.OnClickListener cancelListener) {
		boolean weixin = false;
		String weixin_key = getWeixinPrefName(activity);
		// The same per-package string serves as both the preferences file name and the key inside
		// it.
		SharedPreferences weixinpref = activity.getSharedPreferences(
				getWeixinPrefName(activity), Context.MODE_PRIVATE);
		boolean wx = weixinpref.getBoolean(weixin_key, false);
		if (!wx) {
			PackageInfo packageInfo = PackageUtil.getPackageInfo(activity,
					"com.tencent.mm");
			int code = (packageInfo == null) ? 0 : packageInfo.versionCode;
			// 仅当已安装的微信版本低于350时弹出
			weixin = (packageInfo != null && code < 350);
			if (weixin) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.dialog_title));
				builder.setIcon(R.drawable.mmc_ic_pinfen);
				builder.setMessage(activity.getString(R.string.wechat_dialog_message));

				// Only the positive button sets the follow flag, so declining leaves the dialog
				// eligible on the next call.
				builder.setPositiveButton(activity.getString(R.string.dialog_confirm),
						new WeixinPositiveListener(activity, cancelListener));
				builder.setNegativeButton(activity.getString(R.string.dialog_cancel),
						new WeixinNegativeListener(cancelListener, activity));
				builder.create().show();
			}
		}
		return weixin;
	}

	/**
	 * 打开浏览器
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            链接
	 * @return boolean
	 */
	public static boolean openBrowserUrl(Context context, String url) {
		boolean result = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// NEW_TASK lets a non-Activity context start the view.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Only the copy gets a package pinned, so the original intent stays unpinned and can be
		// matched against every handler in the fallback.
		Intent cutIntent = new Intent(intent);
		try {
			cutIntent.setPackage("com.android.browser");
			context.startActivity(cutIntent);
			result = true;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			// 系统浏览器不可用时，改用第一个能处理该链接的应用
			try {
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> list = packageManager.queryIntentActivities(
						intent, PackageManager.MATCH_DEFAULT_ONLY);
				// The first resolved activity's package is used; with no match the method logs and
				// returns false.
				if (list != null && list.size() > 0) {
					intent.setPackage(list.get(0).activityInfo.packageName);
					context.startActivity(intent);
					result = true;
				} else {
					Logger.warn("list 为空!");
				}
			} catch (Exception e1) {
				Logger.error(e1.getMessage(), e1);
			}
		}
		return result;
	}

	/**
	 * Package-private so the rating listeners can set the flag; commit writes synchronously,
	 * before the next showRatingDialog reads it.
	 */
	static void markRated(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(getRatedKey(context), true).commit();
	}

	/**
	 * 获取评分Key
	 * 
	 * @param context
	 * @return
	 */
	private static String getRatedKey(Context context) {
		return "pin_fen_" + context.getPackageName();
	}

}
