/*
 * Checks that an ImageLoader backed by a Volley RequestQueue fetches a PNG from a local HTTP
 * server, decodes it, and answers a second request for the same URL from its cache. The test
 * encodes a 4×3 red bitmap and serves it from the JDK HttpServer on a free port. The queue fetches
 * through a Network built on HttpURLConnection and has no disk cache, so the only cache in play is
 * the HashMap behind ImageCache. While waiting, the test pumps the main looper, because the queue
 * posts its responses there.
 */
package com.bugtags.library.vender.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	@Test
	public void loadsBitmapFromServerThroughQueueAndCache() throws Exception {
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded pixel should equal Color.RED exactly; PNG ignores the
		// quality value.
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		// Port 0 asks the system for any free port; the URL below reads back the port it chose.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/red.png", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			// The declared length equals the body length, so the client reads exactly these bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
			// Volley's own networks (Volley.newRequestQueue, BasicNetwork) need org.apache.http, which
			// android-all lacks, so the queue fetches through a plain HttpURLConnection
			Network network = request -> {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					byte[] data = connection.getInputStream().readAllBytes();
					// The status code comes from the connection; false is notModified, 0 is the
					// network time in ms, and no headers are passed.
					return new NetworkResponse(connection.getResponseCode(), data, false, 0, Collections.emptyList());
				} catch (IOException e) {
					// Wrapped so the queue reports an IO failure to onErrorResponse as a
					// VolleyError.
					throw new NetworkError(e);
				}
			};
			// NoCache keeps Volley's own response cache out, so the second get can only be
			// answered from the HashMap.
			RequestQueue queue = new RequestQueue(new NoCache(), network);
			queue.start();
			ImageLoader loader = new ImageLoader(queue,
					new ImageCache() {
						public Bitmap getBitmap(String key) { return cache.get(key); }
						public void putBitmap(String key, Bitmap bitmap) { cache.put(key, bitmap); }
					});
			final Bitmap[] loaded = new Bitmap[1];
			final VolleyError[] failed = new VolleyError[1];
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
			loader.get(url, new ImageListener() {
				public void onResponse(ImageContainer container, boolean immediate) {
					// On a cache miss get first calls back synchronously with immediate true and
					// no bitmap, so only the later callback is recorded.
					if (!immediate) loaded[0] = container.getBitmap();
				}
				public void onErrorResponse(VolleyError error) { failed[0] = error; }
			});
			// Waits up to 10 s, advancing the main looper by 100 ms each round so that queued
			// deliveries run.
			long end = System.currentTimeMillis() + 10000;
			while (loaded[0] == null && failed[0] == null && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertEquals(null, failed[0]);
			assertNotNull(loaded[0]);
			assertEquals(4, loaded[0].getWidth());
			assertEquals(Color.RED, loaded[0].getPixel(1, 1));
			// a second get is served from the cache at once
			final Bitmap[] cached = new Bitmap[1];
			loader.get(url, new ImageListener() {
				// On a cache hit get calls this at once, before it returns, with the cached
				// bitmap, so no waiting is needed.
				public void onResponse(ImageContainer container, boolean immediate) { cached[0] = container.getBitmap(); }
				public void onErrorResponse(VolleyError error) { }
			});
			// Same instance, since the HashMap returns the object that putBitmap stored.
			assertEquals(loaded[0], cached[0]);
		} finally {
			// Stops the server whether the assertions pass or fail.
			server.stop(0);
		}
	}
}
