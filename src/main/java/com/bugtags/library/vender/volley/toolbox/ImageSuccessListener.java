package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * The success listener of an image request: hands the bitmap to the loader under its key.
 */
class ImageSuccessListener implements Response.Listener<Bitmap> {
	final ImageLoader loader;

	final String cacheKey;

	/**
	 * The key stays with the listener so the loader can tell which request succeeded.
	 */
	ImageSuccessListener(ImageLoader imageLoader, String key) {
		loader = imageLoader;
		cacheKey = key;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		// Passes the key given at construction, unchanged.
		loader.onGetImageSuccess(cacheKey, bitmap);
	}
}
