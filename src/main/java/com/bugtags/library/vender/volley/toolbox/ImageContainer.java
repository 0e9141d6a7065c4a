/*
 * Holds what ImageLoader.get hands back: the bitmap, read through getBitmap, with the url, cache
 * key, listener and loader of that request.
 */
package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;

public class ImageContainer {
	Bitmap bitmap;

	final ImageListener listener;

	/**
	 * Null, like listener, when get found the bitmap in the cache.
	 */
	private final String cacheKey;

	private final String requestUrl;

	final ImageLoader loader;

	public ImageContainer(ImageLoader imageLoader, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener imageListener) {
		this.loader = imageLoader;
		this.bitmap = bitmap;
		this.requestUrl = requestUrl;
		this.cacheKey = cacheKey;
		this.listener = imageListener;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
