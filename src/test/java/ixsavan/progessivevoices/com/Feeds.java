/*
 * Starts the server once, when the class is first used, and keeps one static path-to-body map and
 * one hold latch shared by all tests in the run.
 */
package ixsavan.progessivevoices.com;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves the app's addresses, http://localhost:8080/..., from an in-test HTTP server: each path
 * answers with the body a test gives it, any other path with 404.
 */
public class Feeds {

	private static final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();

	/**
	 * Starts at zero, so await returns at once and answers go out without delay until hold
	 * installs a new latch.
	 */
	private static volatile CountDownLatch held = new CountDownLatch(0);

	static {
		try {
			// A failure to bind, such as the port already in use, fails class initialization with
			// IllegalStateException.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			server.createContext("/", exchange -> {
				try {
					// Each request reads the current latch, waits at most two seconds and answers
					// anyway if it is still held.
					held.await(2, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				byte[] body = bodies.get(exchange.getRequestURI().getPath());
				// -1 as the length means no response body, as fits a 404.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				}
				exchange.close();
			});
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Holds every answer until release, and for two seconds at most. */
	public static void hold() {
		held = new CountDownLatch(1);
	}

	public static void release() {
		// With no hold, the latch is already at zero and countDown does nothing.
		held.countDown();
	}

	public static void clear() {
		bodies.clear();
	}

	public static void serve(String path, String body) {
		bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Serves a file of stubs/site, such as an ad's image. */
	public static void serveFile(String path) throws IOException {
		bodies.put(path, Files.readAllBytes(Paths.get("stubs/site" + path)));
	}

	/**
	 * Serves an ads feed whose ad i has copy "Ad i", image /ad<i>.png, url /ad<i>.html and redirect 0,
	 * but for ad 2, which has no redirect.
	 */
	public static void serveAds(int count) throws IOException {
		StringBuilder feed = new StringBuilder("<ads>");
		for (int i = 1; i <= count; i++) {
			feed.append("<ad><number>" + i + "</number><copy>Ad " + i + "</copy><image>http://localhost:8080/ad"
					+ i + ".png</image><url>http://localhost:8080/ad" + i + ".html</url>" + (i == 2 ? "" : "<redirect>0</redirect>") + "</ad>");
			// The PNG is read from stubs/site relative to the working directory; a missing file
			// throws IOException.
			serveFile("/ad" + i + ".png");
		}
		serve("/ads.xml", feed.append("</ads>").toString());
	}

	/** An RSS document with one item for each title and link pair given. */
	public static String rss(String... titlesAndLinks) {
		// The channel's own title and link sit outside every item, which the handlers ignore;
		// titles go in unescaped, so a caller writes &amp; for &.
		StringBuilder feed = new StringBuilder("<rss><channel><title>Channel</title><link>http://localhost:8080/</link>");
		// Expects an even number of arguments, since i + 1 is read for each title.
		for (int i = 0; i < titlesAndLinks.length; i += 2) {
			feed.append("<item><title>" + titlesAndLinks[i] + "</title><link>" + titlesAndLinks[i + 1] + "</link></item>");
		}
		return feed.append("</channel></rss>").toString();
	}
}
