/*
 * Checks that MMCApplication.onCreate installs the crash handler and the logging setup, and that
 * it sends log files left from an earlier run and deletes each one once it is sent.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.analytics.CrashHandler;
import oms.mmc.base.UmengConfig;
import oms.mmc.util.Logger;
import oms.mmc.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app start, MMCApplication.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class MMCApplicationTest {
	@Test
	public void startSendsCachedCrashLogs() throws Exception {
		// the host's first start ran with no storage mounted; start again with it mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(StoragePaths.logDir, "fortune_app_key");
		dir.mkdirs();
		// Emptying the directory first leaves old.log as the only file to send.
		for (File old : dir.listFiles()) {
			old.delete();
		}
		File cached = new File(dir, "old.log");
		FileOutputStream out = new FileOutputStream(cached);
		out.write("an old crash".getBytes("UTF-8"));
		out.close();
		// Cleared so that the later log check sees only entries from this onCreate.
		ShadowLog.clear();
		RuntimeEnvironment.getApplication().onCreate();

		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertFalse(Logger.debug);
		assertTrue(UmengConfig.isUmengEnabled());
		// Expects the log directory to be the same app-key folder that the cached file was put in.
		assertEquals(dir.getAbsolutePath(), Logger.getLogDir());
		// sent on a background thread, then deleted
		for (int i = 0; i < 500 && cached.exists(); i++) {
			// Waits 10 ms per pass, for up to 500 passes or about 5 s in all, for the file to go.
			Thread.sleep(10);
		}
		assertFalse(cached.exists());
		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStandIn")) {
			// With (?s) the .* spans lines, which drops the device info between "model: " and the
			// crash text, so the check does not depend on the test device's values.
			log.add(item.msg.replaceAll("(?s)^(error report:\nmodel: ).*\n(an old crash\n)$", "$1$2"));
		}
		assertTrue(log.toString(), log.contains("debug mode: false"));
		assertTrue(log.toString(), log.contains("error report:\nmodel: an old crash\n"));
	}
}
