/*
 * Checks analytics by reading what the code logged under the UmengStandIn tag. An activity's
 * lifecycle must produce a fixed sequence of session and page events. An uncaught exception on any
 * thread must be reported before the process is killed. Logger, with its file switch on, must
 * append errors and exception traces to crash.log in the chosen directory. Logger's switch and
 * Robolectric's killed-process record are static, so tearDown resets them after every test.
 */
package oms.mmc.app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Analytics through the Umeng stand-in's log, crash reports and Logger's file log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@After
	public void tearDown() {
		Logger.setLogToFile(false);
		ShadowProcess.clearKilledProcesses();
	}

	/** Shared with the frame test: the messages that the Umeng stand-in has logged. */
	public static List<String> umengLog() {
		// Keeps only message text, in log order, so a caller can compare a whole event sequence
		// with one equals.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStandIn")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void activityAnalytics() {
		Application app = RuntimeEnvironment.getApplication();
		WebBrowserActivity.start(app, "http://127.0.0.1:1/");
		// Cleared after start but before building, so the log holds exactly the events of this
		// activity's creation onward.
		ShadowLog.clear();
		ActivityController<WebBrowserActivity> controller = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// setup runs create, start and resume; pause then adds the three end events. The expected
		// order puts page start before session resume and page end before session pause.
		controller.pause();
		String name = WebBrowserActivity.class.getName();
		assertEquals(Arrays.asList("activity created", "page start: " + name, "activity page start: " + name + " " + name,
				"session resume: " + name, "page end: " + name, "activity page end: " + name + " " + name, "session pause: " + name), umengLog());
	}

	@Test
	public void crashIsReportedAndEndsTheProcess() throws Exception {
		final IllegalStateException boom = new IllegalStateException("boom");
		// An exception escaping a plain thread reaches the process's default uncaught-exception
		// handler. That handler must log it under the tag and then log "kill process".
		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw boom;
			}
		});
		thread.start();
		// The five-second limit makes a hanging handler fail the test instead of blocking the run.
		thread.join(5000);
		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStandIn")) {
			// The throwable is matched by identity, so only this exact exception counts as
			// reported.
			log.add(item.throwable == boom ? "boom reported" : item.msg);
		}
		// The report must exist and must come before the last "kill process" message. The list is
		// printed if the check fails.
		assertTrue(log.toString(), log.indexOf("boom reported") >= 0 && log.indexOf("boom reported") < log.lastIndexOf("kill process"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void loggerAppendsErrorsToItsFile() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log");
		// The directory under the cache dir is not created here. crash.log inside it must exist
		// after the first write.
		Logger.setLogDir(dir.getAbsolutePath());
		Logger.setLogToFile(true);
		Logger.logError("Tag", "first");
		Logger.logException("Tag", "second", new IllegalStateException("cause"));
		String text = new String(Files.readAllBytes(new File(dir, "crash.log").toPath()), "UTF-8");
		// (?s) lets . cross newlines. Each entry ends in " Tag: message", and the exception's
		// toString follows on the next line.
		assertTrue(text, text.matches("(?s).* Tag: first\n.* Tag: second\njava.lang.IllegalStateException: cause\n.*"));
	}
}
