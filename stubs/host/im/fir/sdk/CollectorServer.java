/*
 * Stand-in for the BugHD collector and the version-check service, which can't be had here: a small
 * HTTP server on loopback, on the port of the system property fir.server, to which ApiClient sends
 * every request. POST /crashes, /android_opening and /android_actived take the reporter's JSON;
 * GET /apps/latest/<appId> and /apps/<appId> answer from the apps in stubs/apps.properties.
 */
package im.fir.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollectorServer implements HttpHandler {

	private static CollectorServer running;

	/** What came in, one entry a request: "METHOD /path?query body". */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final Set<String> requestIds = new HashSet<String>();
	private final Properties apps = new Properties();

	/** Starts the one server of this run on fir.server's port, or gives the running one. */
	public static synchronized CollectorServer start() throws IOException {
		if (running == null) {
			running = new CollectorServer();
		}
		return running;
	}

	private CollectorServer() throws IOException {
		InputStream in = new FileInputStream(new File(System.getProperty("basedir", "."), "stubs/apps.properties"));
		try {
			apps.load(in);
		} finally {
			in.close();
		}
		int port = URI.create(System.getProperty("fir.server")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
		received.add(request);
		System.out.println("collector got " + request);
		if (exchange.getRequestMethod().equals("POST")
				&& path.matches("/(crashes|android_opening|android_actived)")) {
			try {
				String requestId = new JSONObject(body).getString("request_id");
				synchronized (requestIds) {
					answer(exchange, 200, requestIds.add(requestId)
							? "{\"status\":\"ok\"}" : "{\"errors\":\"request_id repeated\"}");
				}
			} catch (JSONException e) {
				answer(exchange, 400, "{\"errors\":\"" + e.getMessage() + "\"}");
			}
		} else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/apps/")) {
			String app = apps.getProperty(path.substring(path.lastIndexOf('/') + 1));
			answer(exchange, app == null ? 404 : 200, app == null ? "{\"errors\":\"app not found\"}" : app);
		} else {
			answer(exchange, 404, "{\"errors\":\"not found\"}");
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
