/*
 * Checks the crash and usage reporter under Robolectric against the loopback CollectorServer,
 * which logs every request it gets as "METHOD /uri body". Each test starts once the app's own
 * startup records have been sent and that log has been cleared, then drives reporting through
 * CrashUtil, CrashSendCallback or Application.onCreate. Files left in the crashLog and count
 * folders are what is still unsent, so tests poll those folders until they are empty and only then
 * check which requests arrived. The server is shared by the whole run, so a request_id it has seen
 * stays seen in later tests.
 */
package im.fir.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import im.fir.sdk.CollectorServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashUtilTest {

	/**
	 * One server for the class; start() hands back the already running one if another test class
	 * started it first.
	 */
	private static CollectorServer collector;
	private Application app;
	private File crashLog;
	private File count;

	@BeforeClass
	public static void collector() throws IOException {
		collector = CollectorServer.start();
	}

	@Before
	public void started() throws InterruptedException {
		app = RuntimeEnvironment.getApplication();
		// Folder of pending crash reports, one file per report, named by the report's request_id.
		crashLog = new File(app.getFilesDir(), "crashLog");
		// Folder of pending startup records; an empty folder is taken to mean everything has been
		// sent.
		count = new File(app.getFilesDir(), "count");
		// The start's own records go out on their own threads.
		awaitEmpty(count);
		// Cleared only after the wait, so each test counts just the requests it causes.
		collector.received.clear();
	}

	private static void awaitEmpty(File dir) throws InterruptedException {
		// Polls every 100 ms for up to about 10 s, then fails if any file is still there.
		for (int i = 0; i < 100 && files(dir).length > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, files(dir).length);
	}

	private static String[] files(File dir) {
		String[] names = dir.list();
		// File.list gives null when the folder does not exist yet, which counts here as empty.
		return names == null ? new String[0] : names;
	}

	private List<String> received(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String request : collector.received) {
			if (request.startsWith(prefix)) {
				found.add(request);
			}
		}
		return found;
	}

	@Test
	public void keepsACrashOnAThreadAndSendsIt() throws Exception {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		thread.start();
		thread.join();
		// Read right after join, so the report must already be on disk by the time the crashing
		// thread ends.
		String[] reports = files(crashLog);
		assertEquals(1, reports.length);
		JSONObject report = new JSONObject(new String(java.nio.file.Files.readAllBytes(
				new File(crashLog, reports[0]).toPath()), "UTF-8"));
		assertEquals("java.lang.IllegalStateException: boom", report.getJSONObject("crash").getString("title"));
		assertEquals("com.teltevio.face.egame", report.getJSONObject("app").getString("bundle_id"));
		assertEquals("robolectric", report.getJSONObject("device").getString("model"));
		assertEquals("sample0general0key", report.getString("key"));
		// The expected sign is recomputed from the report's own ts and the key.
		assertEquals(SignUtil.sign(report.getString("ts"), "sample0general0key"), report.getString("sign"));
		assertEquals(reports[0], report.getString("request_id"));

		CrashUtil.sendCrashLogs(app);
		// A report's file is removed once the collector accepts it, so an empty folder means the
		// send has finished.
		awaitEmpty(crashLog);
		assertEquals(1, received("POST /crashes").size());
		assertTrue(received("POST /crashes").get(0).contains(reports[0]));
	}

	@Test
	public void removesAReportOnARepeatOrAFailureUpTo500() throws Exception {
		for (String name : new String[] {"repeated", "500", "502"}) {
			CrashUtil.writeFile(crashLog + "/", name, "{}");
		}
		// A "request_id repeated" answer and a 500 failure both delete their report, while a 502
		// failure keeps it; the expected end state is only "502" left.
		new CrashSendCallback(app, "repeated").onSuccess("{\"errors\":\"request_id repeated\"}");
		new CrashSendCallback(app, "500").onFailure("", 500);
		new CrashSendCallback(app, "502").onFailure("", 502);
		// Deletion can lag behind the callbacks, so this waits until at most one file remains.
		for (int i = 0; i < 100 && files(crashLog).length > 1; i++) {
			Thread.sleep(100);
		}
		assertEquals("[502]", java.util.Arrays.toString(files(crashLog)));
	}

	@Test
	public void identifiesACrashByItsStackAndVersion() throws Exception {
		List<String> md5s = new ArrayList<String>();
		// All three exceptions are built on the same line, so their stacks match and only the
		// message differs: equal messages must give equal md5s, and a different message a
		// different md5.
		for (String message : new String[] {"same", "same", "other"}) {
			String report = CrashUtil.buildCrashReport(app, new IllegalStateException(message), "id", 0);
			md5s.add(new JSONObject(report).getJSONObject("crash").getString("md5"));
		}
		assertEquals(md5s.get(0), md5s.get(1));
		assertNotEquals(md5s.get(0), md5s.get(2));
	}

	@Test
	public void sendsTheActivationOnceAndEachOpening() throws Exception {
		// Clearing the "fir" preferences makes this start look like the first one, so the
		// activation is due.
		app.getSharedPreferences("fir", Context.MODE_PRIVATE).edit().clear().commit();
		app.onCreate();
		awaitEmpty(count);
		assertEquals(1, received("POST /android_actived").size());
		assertEquals(1, received("POST /android_opening").size());

		collector.received.clear();
		app.onCreate();
		awaitEmpty(count);
		assertEquals(1, received("POST /android_opening").size());
		// On the second start only the opening is sent; the activation is not repeated.
		assertEquals(1, collector.received.size());
	}

	@Test
	public void keepsTheRecordsWithNoNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the record stays on disk and nothing reaches the collector, so
		// the asserts need no polling.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.onCreate();
		CrashUtil.checkUpdate(app);
		assertEquals(1, files(count).length);
		assertTrue(collector.received.isEmpty());
	}
}
