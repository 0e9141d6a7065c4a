package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;

/**
 * The bitmap cache that ImageLoader reads before it sends a request and fills after a success.
 */
public interface ImageCache {
	public abstract Bitmap getBitmap(String cacheKey);

	/**
	 * Stored under the same key that getBitmap is later asked with.
	 */
	public abstract void putBitmap(String cacheKey, Bitmap bitmap);
}
