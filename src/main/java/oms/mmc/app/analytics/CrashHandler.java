/*
 * Replaces the process-wide default uncaught-exception handler the first time setContext is
 * called, keeping the previous handler. On a crash it reports the throwable through a_2 when Umeng
 * is enabled, or logs it otherwise. In debug builds it then passes the crash to the previous
 * handler; otherwise it calls a_2.c when enabled and kills its own process.
 */
package oms.mmc.app.analytics;

import android.content.Context;

import com.umeng.analytics.a_2;

import oms.mmc.base.UmengConfig;
import oms.mmc.util.Logger;

/**
 * 错误强制退出处理
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private Context context;

	/**
	 * The previous handler is read before this one is installed, so debug crashes can still be
	 * chained to it.
	 */
	private CrashHandler() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private static CrashHandler getInstance() {
		synchronized (CrashHandler.class) {
			if (instance == null) {
				instance = new CrashHandler();
			}
		}
		return instance;
	}

	public static void setContext(Context context) {
		getInstance().context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (throwable != null) {
			if (UmengConfig.isUmengEnabled()) {
			    a_2.a(context, throwable);
			} else {
				Logger.error("程序异常退出", throwable);
			}
		}

		if (Logger.debug) {
			this.defaultHandler.uncaughtException(thread, throwable);
		} else {
		    if (UmengConfig.isUmengEnabled()) {
		        a_2.c(context);
            }
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
