package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;

/**
 * One request in flight and every container waiting for its bitmap.
 */
class BatchedImageRequest {
	final ImageLoader loader;

	final Request request;

	Bitmap mResponseBitmap;

	private VolleyError error;

	final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

	BatchedImageRequest(ImageLoader imageLoader, Request request, ImageContainer container) {
		this.loader = imageLoader;
		this.request = request;
		containers.add(container);
	}

	/**
	 * Adds a container that asks for the same key while the request is in flight.
	 */
	void a(ImageContainer container) {
		containers.add(container);
	}

	void setError(VolleyError volleyError) {
		error = volleyError;
	}

	VolleyError getError() {
		return error;
	}
}
