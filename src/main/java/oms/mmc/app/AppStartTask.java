/*
 * Runnable that calls the application's sendCachedReports, so MMCApplication.onCreate can run that
 * file pass off the main thread.
 */
package oms.mmc.app;

final class AppStartTask implements Runnable {
	final MMCApplication application;

	AppStartTask(MMCApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		this.application.sendCachedReports();
	}
}
