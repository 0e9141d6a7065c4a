package com.bugtags.library.vender.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;

/**
 * The containers waiting for one request in flight, and its bitmap or error when it ends.
 */
class BatchedImageRequest {
	/**
	 * Delivered to every container when no error was set.
	 */
	Bitmap mResponseBitmap;

	/**
	 * A non-null error makes delivery report it instead of the bitmap.
	 */
	private VolleyError error;

	/**
	 * Kept in the order the containers asked; delivery follows this order.
	 */
	final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

	BatchedImageRequest(ImageLoader imageLoader, Request request, ImageContainer container) {
		containers.add(container);
	}

	/**
	 * Adds a container that asks for the same key while the request is in flight.
	 */
	void addContainer(ImageContainer container) {
		containers.add(container);
	}

	void setError(VolleyError volleyError) {
		error = volleyError;
	}

	VolleyError getError() {
		return error;
	}
}
