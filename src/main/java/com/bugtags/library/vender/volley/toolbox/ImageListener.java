package com.bugtags.library.vender.volley.toolbox;

import com.android.volley.Response.ErrorListener;

public interface ImageListener extends ErrorListener {
	/**
	 * get() calls this right away with isImmediate true, even when the bitmap is null.
	 */
	public abstract void onResponse(ImageContainer response, boolean isImmediate);
}
