package com.bugtags.library.vender.volley.toolbox;

/**
 * Delivers the batched responses: each waiting container gets its bitmap, or its listener the
 * error; then a new batch window may open.
 */
class BatchDeliveryRunnable implements Runnable {
	final ImageLoader loader;

	BatchDeliveryRunnable(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	@Override
	public void run() {
		// One request's outcome reaches all of its containers alike: every one gets the bitmap, or
		// every one gets the error.
		for (BatchedImageRequest request : loader.batchedResponses.values()) {
			for (ImageContainer container : request.containers) {
				// A container without a listener is skipped here, but it still leaves the batch
				// when the map is cleared below.
				if (container.listener == null) {
					continue;
				}
				if (request.getError() == null) {
					container.bitmap = request.mResponseBitmap;
					container.listener.onResponse(container, false);
				} else {
					container.listener.onErrorResponse(request.getError());
				}
			}
		}
		// Cleared after delivery, so a batch is never delivered twice.
		loader.batchedResponses.clear();
		loader.batchRunnable = null;
	}
}
