/*
 * Runs DownloadManager against an HttpServer on a free loopback port that serves the build's
 * resource apk, so a finished download passes the package check. One listener turns each callback
 * into a string in events, and each server request adds its path and Range header to ranges. The
 * helpers poll these lists while idling the main looper, where the callbacks and notification
 * updates run. The latch release keeps the slow handler waiting until the test frees it. setUp
 * empties both download directories so files from an earlier test cannot be taken as finished or
 * partial downloads.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import oms.mmc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DownloadManager against a small HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * Server threads and download threads add to these lists while the test thread reads them,
	 * hence copy-on-write lists.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * A count of one: a single countDown frees every slow handler that is waiting.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * A cached pool, because a slow handler blocks its thread and later requests need other
	 * threads.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private Application app;
	private NotificationManager nm;
	private HttpServer server;
	private String base;
	private DownloadManager manager;
	private byte[] apk;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// a real package: the app's own resource apk, written by aapt at build time
		apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		for (String dir : new String[] { DownloadManager.DOWNLOAD_DIR, DownloadManager.DOWNLOAD_CACHE_DIR }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
		// Port 0 makes the system pick a free port, which is read back for base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(pool);
		server.createContext("/good.apk", ex -> serve(ex, false));
		server.createContext("/slow.apk", ex -> serve(ex, true));
		server.createContext("/bad.apk", ex -> {
			ex.sendResponseHeaders(200, 13);
			ex.getResponseBody().write("not a package".getBytes());
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		manager = new DownloadManager(app);
		manager.addOnProgressListener(new OnProgressLinstener() {
			public void onProgressPrepare(String url, String name) {
				events.add("prepare " + name);
			}

			public void onProgressStart(String url, String name, long size, long progress, int percent) {
				// Records the notification count at start, so "start good 1" proves that one
				// notification is up by the time the transfer begins.
				events.add("start " + name + " " + shadowOf(nm).size());
			}

			public void onProgressUpdate(String url, String name, long size, long progress, int percent) {
				// Only the 100% update is recorded, so the event list does not depend on how many
				// progress steps the manager reports.
				if (percent == 100) {
					events.add("100% " + name + " " + size);
				}
			}

			public void onProgressFinish(String url, String name, File file) {
				events.add("finish " + name + " " + file.getName());
			}

			public void onProgressError(String url, String name) {
				events.add("error " + name);
			}

			public void onProgressStopping(String url, String name) {
				events.add("stopping " + name);
			}

			public void onProgressStopped(String url, String name, long size, long progress) {
				events.add("stopped " + name);
			}
		});
	}

	@After
	public void tearDown() {
		// Counting down first lets a blocked slow handler return before the manager quits and the
		// server stops.
		release.countDown();
		manager.quit();
		server.stop(0);
		pool.shutdownNow();
	}

	/** Sends the package from the requested Range on; slow.apk without a Range stops after 1000 bytes and, once released, breaks off. */
	private void serve(HttpExchange ex, boolean slow) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ranges.add(ex.getRequestURI().getPath() + " " + range);
		// The header has the form "bytes=N-"; stripping every non-digit leaves N, so "bytes=1000-"
		// gives 1000.
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		// Only the first, Range-less request is slow; a resumed request gets the rest at once,
		// which is how the slow task in errorKinds completes.
		slow &= range == null;
		// The full remainder is announced as the length even when only 1000 bytes follow, so
		// closing early leaves the client with a short body.
		ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
		OutputStream out = ex.getResponseBody();
		try {
			out.write(apk, from, slow ? 1000 : apk.length - from);
			out.flush();
			if (slow) {
				// Waits for release, or at most 5 s, before the exchange is closed short.
				release.await(5, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			// the client has gone
		}
		ex.close();
	}

	private void await(String event) throws InterruptedException {
		// Same 5 s bound as SplashTest.await; the failure message lists the events seen so far.
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(events.toString(), events.contains(event));
	}

	private void awaitRequest() throws InterruptedException {
		// Waits until the server has seen any request, that is, until the running download has
		// connected.
		for (int i = 0; i < 500 && ranges.isEmpty(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message line of the download notification, as its RemoteViews show it. */
	private String message() {
		// Inflates the first notification's RemoteViews to read the text it would display.
		View view = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
		return ((TextView) view.findViewById(R.id.download_message)).getText().toString();
	}

	@Test
	public void downloadsAndInstalls() throws Exception {
		manager.addDownloadTask(base + "/good.apk", "good", "Good", "1");
		await("finish good good@1.apk");
		assertEquals(Arrays.asList("prepare good", "start good 1", "100% good " + apk.length, "finish good good@1.apk"), events);
		File file = new File(DownloadManager.DOWNLOAD_DIR, "good@1.apk");
		assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
		// The notification is gone after the finish, and the install intent is started from the
		// application context.
		assertEquals(0, shadowOf(nm).size());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void resumesWithRangeAndReusesTheFinishedFile() throws Exception {
		File temp = new File(DownloadManager.DOWNLOAD_CACHE_DIR, "good@2.apk.temp");
		temp.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(temp);
		out.write(apk, 0, 1000);
		out.close();
		manager.addDownloadTask(base + "/good.apk", "good", "Good", "2");
		await("finish good good@2.apk");
		// A single request asked for bytes 1000 onward, and the server answered it with 206.
		assertEquals(Arrays.asList("/good.apk bytes=1000-"), ranges);
		assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(DownloadManager.DOWNLOAD_DIR, "good@2.apk").toPath())));
		assertFalse(temp.exists());
		// a finished file is handed on again without a request
		events.clear();
		manager.addDownloadTask(base + "/good.apk", "good", "Good", "2");
		await("finish good good@2.apk");
		// Still one request: the second task found the finished file and reported it without
		// downloading.
		assertEquals(1, ranges.size());
	}

	@Test
	public void errorKinds() throws Exception {
		// a bad package: deleted, "安装包无效"
		manager.addDownloadTask(base + "/bad.apk", "bad", "Bad", "1");
		await("error bad");
		assertEquals(app.getString(R.string.m_update_download_err_package), message());
		assertFalse(new File(DownloadManager.DOWNLOAD_DIR, "bad@1.apk").exists());
		// a 404: its page is saved as the download, so it fails the package check the same way
		manager.addDownloadTask(base + "/none.apk", "none", "None", "1");
		await("error none");
		assertEquals(app.getString(R.string.m_update_download_err_package), message());
		assertFalse(new File(DownloadManager.DOWNLOAD_DIR, "none@1.apk").exists());
		// a refused connection with the network up: "下载中断"
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		manager.addDownloadTask("http://127.0.0.1:" + closed.getLocalPort() + "/x.apk", "refused", "Refused", "1");
		await("error refused");
		assertEquals(app.getString(R.string.m_update_download_err_abort), message());
		// the network lost during a download: "没有可用的网络"; the task waits in the queue until the network is back
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		manager.addDownloadTask(base + "/slow.apk", "slow", "Slow", "1");
		// The network is dropped only after the slow request has connected and before its
		// connection breaks, so the failure happens with no active network.
		awaitRequest();
		shadowOf(cm).setActiveNetworkInfo(null);
		release.countDown();
		await("error slow");
		assertEquals(app.getString(R.string.m_update_download_err_nonetwork), message());
		// Polls until the failed task is back in the queue, for up to 5 s.
		for (int i = 0; i < 500 && manager.getDownloadTaskSize() != 1; i++) {
			Thread.sleep(10);
		}
		assertEquals(1, manager.getDownloadTaskSize());
		shadowOf(cm).setActiveNetworkInfo(network);
		// The connectivity broadcast makes the queued task start again; its resumed request
		// carries a Range, so it is served in full.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await("finish slow slow@1.apk");
	}

	@Test
	public void stopsTheRunningTaskAndRemovesAQueuedOne() throws Exception {
		// The slow task runs while good waits behind it; awaitRequest makes sure slow has
		// connected before anything is removed.
		manager.addDownloadTask(base + "/slow.apk", "slow", "Slow", "1");
		manager.addDownloadTask(base + "/good.apk", "good", "Good", "1");
		awaitRequest();
		assertEquals(2, manager.getDownloadTaskSize());
		manager.removeDownloadTask(base + "/good.apk");
		// Removing the queued task reports stopped without a stopping step.
		await("stopped good");
		manager.removeDownloadTask(base + "/slow.apk");
		await("stopped slow");
		// The running task reports stopping before stopped.
		assertTrue(events.indexOf("stopping slow") < events.indexOf("stopped slow"));
		assertEquals(0, manager.getDownloadTaskSize());
		assertEquals(0, shadowOf(nm).size());
		// Only one request reached the server, so the removed queued task never started.
		assertEquals(Arrays.asList("/slow.apk null"), ranges);
		assertFalse(new File(DownloadManager.DOWNLOAD_DIR, "slow@1.apk").exists());
		// The partial file survives the stop for a later resume, and no finished file is created.
		assertTrue(new File(DownloadManager.DOWNLOAD_CACHE_DIR, "slow@1.apk.temp").length() > 0);
	}
}
