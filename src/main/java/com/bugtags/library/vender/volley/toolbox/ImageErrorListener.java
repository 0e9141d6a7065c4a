package com.bugtags.library.vender.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The error listener of an image request: hands the error to the loader under its key.
 */
class ImageErrorListener implements Response.ErrorListener {
	final ImageLoader loader;

	final String cacheKey;

	/**
	 * The key stays with the listener so the loader can tell which request failed.
	 */
	ImageErrorListener(ImageLoader imageLoader, String key) {
		loader = imageLoader;
		cacheKey = key;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Passes the key given at construction, unchanged.
		loader.onGetImageError(cacheKey, error);
	}
}
