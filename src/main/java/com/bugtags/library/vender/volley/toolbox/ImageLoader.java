/*
 * Loads images through a Volley queue with a bitmap cache in front, keying each request by url,
 * size bound and scale type. get must run on the main thread: a cache hit is answered at once with
 * a filled container, and a miss returns an empty one that either joins the running request for
 * the same key or starts a new one. On success or error the entry leaves inFlightRequests and
 * waits in batchedResponses for a runnable that the main handler runs after a delay.
 */
package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;

public class ImageLoader {
	private final RequestQueue requestQueue;

	/**
	 * Delay in milliseconds before the posted runnable runs; responses arriving while
	 * batchRunnable is set join batchedResponses without a new post.
	 */
	private int batchDelayMs = 100;

	/**
	 * One entry per running network request, keyed by cache key; later get calls for the same key
	 * are added to it.
	 */
	private final HashMap<String, BatchedImageRequest> inFlightRequests = new HashMap<String, BatchedImageRequest>();

	final HashMap<String, BatchedImageRequest> batchedResponses = new HashMap<String, BatchedImageRequest>();

	/**
	 * Bound to the main looper, so the posted runnable runs on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	Runnable batchRunnable;

	private final ImageCache cache;

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		requestQueue = queue;
		cache = imageCache;
	}

	/**
	 * For url img.png, 100 by 50 and a scale type of ordinal 3 this gives #W100#H50#S3img.png; the
	 * same url at another size or scale type gets its own key.
	 */
	private static String getCacheKey(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType) {
		return (new StringBuilder(requestUrl.length() + 12)).append("#W").append(maxWidth)
				.append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(requestUrl)
				.toString();
	}

	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
		} else {
			return;
		}
	}

	private void batchResponse(String cacheKey, BatchedImageRequest request) {
		batchedResponses.put(cacheKey, request);
		if (batchRunnable == null) {
			batchRunnable = new BatchDeliveryRunnable(this);
			mainHandler.postDelayed(batchRunnable, batchDelayMs);
		}
	}

	protected Request makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType,
			String cacheKey) {
		// Bitmaps are decoded as RGB_565; both listeners receive this loader and the request's
		// cache key.
		return new ImageRequest(requestUrl,new ImageSuccessListener(this, cacheKey), maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(
				this, cacheKey));
	}

	public ImageContainer get(String requestUrl, ImageListener imageListener) {
		return get(requestUrl, imageListener, 0, 0);
	}

	public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
		return get(requestUrl, imageListener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
	}

	public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight, ScaleType scaleType) {
		checkMainThread();

		String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);

		Bitmap cachedBitmap = cache.getBitmap(cacheKey);
		if (cachedBitmap != null) {
			// A cache hit needs no network work, so the container keeps neither cache key nor
			// listener.
			ImageContainer imageContainer = new ImageContainer(this, cachedBitmap, requestUrl, null, null);
			imageListener.onResponse(imageContainer, true);
			return imageContainer;
		} else {
			ImageContainer imageContainer = new ImageContainer(this, null, requestUrl, cacheKey, imageListener);
			imageListener.onResponse(imageContainer, true);

			BatchedImageRequest request = inFlightRequests.get(cacheKey);

			// A request for this key is already running, so the container is added to it instead
			// of a second request being sent.
			if (request != null) {
				request.addContainer(imageContainer);
			} else {
				Request newRequest = makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);

				requestQueue.add(newRequest);

				inFlightRequests.put(cacheKey, new BatchedImageRequest(this, newRequest, imageContainer));
			}

			return imageContainer;
		}
	}

	protected void onGetImageSuccess(String cacheKey, Bitmap bitmap) {
		// Cached before the in-flight lookup, so the bitmap is stored even when no entry is
		// waiting.
		cache.putBitmap(cacheKey, bitmap);
		BatchedImageRequest request = inFlightRequests.remove(cacheKey);

		if (request != null) {
			request.mResponseBitmap = bitmap;
			batchResponse(cacheKey, request);
		}
	}

	protected void onGetImageError(String cacheKey, VolleyError error) {
		// Nothing is cached on error, so a later get for this key sends a new request.
		BatchedImageRequest request = inFlightRequests.remove(cacheKey);

		if (request != null) {
			request.setError(error);
			batchResponse(cacheKey, request);
		}
	}

}
