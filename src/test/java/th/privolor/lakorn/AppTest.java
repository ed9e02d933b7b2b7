package th.privolor.lakorn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ResponseCache;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FeedServer;

// The app as it runs here: the stand-in server as the JVM's HTTP proxy, screens started by intent.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static int port;

	@Before
	public void useServer() throws Exception {
		if (port == 0)
			port = FeedServer.start();
		// Reset before every test, because noServer and answerAll point the proxy elsewhere.
		proxy(port);
	}

	protected static void proxy(int proxyPort) {
		// Routes every plain http request of the JVM through this host; https is not affected.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
	}

	// the proxy points at a port where nothing listens: every request fails
	protected static void noServer() throws Exception {
		// Port 0 picks a free port; closing it right away leaves nothing listening, so connections
		// are refused.
		ServerSocket free = new ServerSocket(0);
		proxy(free.getLocalPort());
		free.close();
	}

	// the URLs the app asks for from now on, those that counts, as they are asked; ResponseCache.setDefault(null) ends it
	protected static List<String> recordRequests(final Predicate<URI> counts) {
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				if (counts.test(uri))
					asked.add(uri.toString());
				// Null means no cached answer, so the request still goes out; this only records.
				return null;
			}

			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		return asked;
	}

	// what steps return; fails if meanwhile the app asked, on the main thread, for a URL that counts
	protected static <T> T offMainThread(final Predicate<URI> counts, Callable<T> steps) throws Exception {
		// Only requests made on the main looper's thread are recorded.
		List<String> onMainThread = recordRequests(uri -> Looper.getMainLooper().isCurrentThread() && counts.test(uri));
		T result;
		try {
			result = steps.call();
		} finally {
			// In finally, so a failing step does not leave the recorder on for later tests.
			ResponseCache.setDefault(null);
		}
		// The message lists the offending URLs.
		assertTrue(onMainThread.toString(), onMainThread.isEmpty());
		return result;
	}

	// a server, made the JVM's HTTP proxy, that answers every request with the same body;
	// of the pictures it has only those whose path holds one of pictures, taken from the stand-in server
	protected static HttpServer answerAll(String body, String... pictures) throws Exception {
		final byte[] bytes = body.getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Pictures (".jpg") get 404 unless listed in pictures; every other path gets the body.
			byte[] answer = path.endsWith(".jpg") ? null : bytes;
			for (String picture : pictures)
				if (path.contains(picture))
					answer = new URL("http", "127.0.0.1", port, path).openConnection(Proxy.NO_PROXY).getInputStream().readAllBytes();
			if (answer == null) {
				// Length -1 sends no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
			}
			exchange.close();
		});
		server.start();
		// Stays the proxy until the next test's useServer resets it.
		proxy(server.getAddress().getPort());
		return server;
	}

	// feeds load on real threads: run the main looper until the screen shows what is asked
	protected static void waitFor(Callable<Boolean> shown) throws Exception {
		// 20 s deadline for the whole wait.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs what worker threads posted to the main looper, so their results reach the
			// views.
			shadowOf(Looper.getMainLooper()).idle();
			if (shown.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("the screen did not show it in time");
			// Gives the worker threads time before the next check.
			Thread.sleep(50);
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null)
			intent.putExtras(extras);
		// setup() takes the screen through create, start and resume to visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// the screen an intent names, started as the app starts it
	protected static Activity open(Intent intent) throws Exception {
		// The intent must name a component; an implicit one has none and throws here.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// the picture a view shows, or null
	protected static Bitmap picture(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	protected static Intent started(Activity activity) {
		// Takes the intent off the queue: each call returns the next one, null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
