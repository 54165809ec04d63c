/*
 * Asks ApiClient.getLatestVersion for an app's latest version against the local CollectorServer
 * and checks both the answer and the GET it sent. latest blocks on a one-slot queue that the
 * callback fills, because the answer arrives on another thread, then takes the last GET the
 * collector recorded.
 */
package im.fir.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import im.fir.sdk.CollectorServer;
import im.fir.sdk.callback.FIRResultCallback;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private static final String APP = "55d7f1a2e4b0c3f1a2b3c4d5";
	private static CollectorServer collector;

	@BeforeClass
	public static void collector() throws IOException {
		collector = CollectorServer.start();
	}

	/** The answer as "ok <content>" or "failed <status>", and the last GET that the collector got. */
	private static String[] latest(String appId, String apiToken, int appType) throws InterruptedException {
		final BlockingQueue<String> answer = new ArrayBlockingQueue<String>(1);
		ApiClient.getLatestVersion(new FIRResultCallback() {
			public void onSuccess(String content) { answer.add("ok " + content); }
			public void onFailure(String content, int statusCode) { answer.add("failed " + statusCode); }
			public void start() { }
			public void finish() { }
		}, appId, apiToken, appType);
		// Waits up to 10 seconds; with no answer by then, got is null.
		String got = answer.poll(10, TimeUnit.SECONDS);
		String request = null;
		for (String each : collector.received) {
			// Keeps the last line starting with "GET ", so earlier requests in the list are passed
			// over.
			request = each.startsWith("GET ") ? each : request;
		}
		return new String[] {got, request};
	}

	@Test
	public void asksForTheLatestVersionInEitherForm() throws Exception {
		String[] withToken = latest(APP, "t0k", 0);
		// substring(3) drops the "ok " prefix that latest adds.
		assertEquals("1.1", new JSONObject(withToken[0].substring(3)).getString("versionShort"));
		assertEquals("GET /apps/latest/" + APP + "?api_token=t0k&type=android ", withToken[1]);

		// An empty token leaves api_token out of the query.
		assertEquals("GET /apps/latest/" + APP + "?type=android ", latest(APP, "", 0)[1]);

		// appType 1 switches to the /apps/<id>?json form, which carries no token.
		String[] byId = latest(APP, null, 1);
		assertTrue(byId[0].startsWith("ok "));
		assertEquals("GET /apps/" + APP + "?json ", byId[1]);

		assertEquals("failed 404", latest("nosuchapp", "t0k", 0)[0]);
	}
}
